/*
 * Runs as a privileged action that collects the names in a directory that SuffixFilter accepts,
 * meaning names ending in AudioConfig.fileSuffix. run stores those names for getList and returns
 * null. When the path is missing or is not a directory, it prints a message naming the path and
 * leaves the list unset.
 */
import java.io.File;
import java.security.PrivilegedAction;

class DirectoryLister implements PrivilegedAction {
    private File directory;
    /**
     * Stays null until run finds an existing directory. File.list can also return null on an I/O
     * error.
     */
    private String[] entries;
    private boolean success = false;

    public DirectoryLister(File directory) {
        this.directory = directory;
    }

    public Object run() {
        try {
            if (directory.exists()) {
                if (directory.isDirectory()) {
                    entries = directory.list(new SuffixFilter());
                } else {
                    System.out.println(decode("")+directory.getName()+decode(""));
                    success = false;
                }
            } else {
                System.out.println(decode("")+directory.getName()+decode(""));
                success = false;
            }
        } catch (Exception e) {
            // Catching Exception covers a SecurityException from the existence checks or the
            // listing.
            System.out.println(decode("")+e);
            success = false;
        }
        return null;
    }

    public String[] getList() {
        return entries;
    }

    // Undoes the per-position XOR applied to this class's string literals
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 97; break;
                case 1: key = 33; break;
                case 2: key = 113; break;
                case 3: key = 1; break;
                default: key = 116; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
