/*
 * Accepts file names ending in AudioConfig.fileSuffix; DirectoryLister uses it to choose entries.
 */
import java.io.File;
import java.io.FilenameFilter;

class SuffixFilter implements FilenameFilter {
    public boolean accept(File dir, String name) {
        return name.endsWith(AudioConfig.fileSuffix);
    }
}
