/*
 * Runs as a PrivilegedAction that replaces the destination file with a byte-for-byte copy of the
 * source file. run deletes any existing destination, creates it fresh and marks it for deletion
 * when the JVM exits, then streams the source into it. It returns Boolean.TRUE on success, or null
 * when the old file can't be removed, the new one can't be created, or an I/O error occurs.
 * getStatus reports the same outcome from the copied field once run has finished.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.PrivilegedAction;

class CopyFileTask implements PrivilegedAction
{
    private String sourcePath, destPath;
    private boolean copied = false;

    public CopyFileTask(String source, String destination) {
        sourcePath = source;
        destPath = destination;
    }

    public Object run() {
        // Reset first so that a repeated run which fails reports false through getStatus.
        copied = false;
        try {
            File file = new File(destPath);
            if (file.exists()) {
                boolean removed = file.delete();
                if (!removed) {
                    System.out.println(decode("")+destPath+decode(""));
                    return null;
                }
            }
            boolean created = file.createNewFile();
            // Registered before the creation check, so the destination is removed at JVM exit
            // whatever the outcome of the copy.
            file.deleteOnExit();
            if (!created) {
                System.out.println(decode("")+destPath);
                return null;
            }
            FileInputStream fis = new FileInputStream(sourcePath);
            FileOutputStream fos = new FileOutputStream(file);
            // The buffer holds 102,400 bytes, and only numBytesRead bytes are written each pass.
            // For example, a 250,000-byte source takes reads of 102,400, 102,400 and 45,200.
            byte[] byteArray = new byte[1024 * 100];
            int numBytesRead;
            while ((numBytesRead = fis.read(byteArray)) != -1) {
                fos.write(byteArray, 0, numBytesRead);
            }
            fis.close();
            fos.close();
            // Set only after both streams have closed without an exception.
            copied = true;
        } catch (IOException ioe) {
            return null;
        }
        return new Boolean(copied);
    }

    public boolean getStatus() {
        return copied;
    }

    // Undoes the per-position XOR applied to this class's string literals
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 85; break;
                case 1: key = 30; break;
                case 2: key = 76; break;
                case 3: key = 21; break;
                default: key = 127; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
