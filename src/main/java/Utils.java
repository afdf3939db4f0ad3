import java.io.File;

class Utils {
    /** @return the lower-case text after the last dot of the file's name, or null */
    static String getExtension(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot + 1).toLowerCase();
    }
}
