/*
 * Runs as a privileged action that creates the given directory, along with any missing parents,
 * unless it already exists, and prints a message naming it in either case. run returns null on
 * every path and prints failures instead of throwing them, so a caller learns the result only from
 * the file system.
 */
import java.io.File;
import java.security.PrivilegedAction;

class DirectoryCreator implements PrivilegedAction {
    private File directory;
    private boolean flag;

    public DirectoryCreator(File directory) {
        this.directory = directory;
    }

    public Object run() {
        try {
            if (directory.exists()) {
                System.out.println(decode("")+directory.getName()+decode(""));
                return null;
            }
            directory.mkdirs();
            System.out.println(decode("")+directory.getName()+decode(""));
        } catch (Exception e) {
            System.out.println(decode("")+e);
        }
        return null;
    }

    // Undoes the per-position XOR applied to this class's string literals
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 21; break;
                case 1: key = 38; break;
                case 2: key = 37; break;
                case 3: key = 44; break;
                default: key = 127; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
