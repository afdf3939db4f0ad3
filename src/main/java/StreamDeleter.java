/*
 * Runs as a privileged exception action that closes the owning TempFileBuffer's read and write
 * streams and then deletes the file at the given path, returning Boolean whether the delete
 * succeeded. Closing comes first because an open stream can stop a file from being deleted on some
 * platforms. TempFileBuffer.deleteTempFiles builds the path and runs this action through
 * AccessController.doPrivileged.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.PrivilegedExceptionAction;

class StreamDeleter implements PrivilegedExceptionAction { 
    private final TempFileBuffer buffer;
    private final String filename;
    StreamDeleter(TempFileBuffer owner, String path) {
        this.buffer = owner;
        this.filename = path;
    }
    public Object run() throws FileNotFoundException { 
        try {
            if (this.buffer.readStream != null) this.buffer.readStream.close();
            if (this.buffer.writeStream != null) this.buffer.writeStream.close();
        } catch (IOException ioe) {
            System.out.println(decode(""));
        }
        File deleteTarget = new File(this.filename);
        boolean status = deleteTarget.delete();
        return new Boolean(status);
    }

    // Undoes the per-position XOR applied to this class's string literals
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 9; break;
                case 1: key = 55; break;
                case 2: key = 127; break;
                case 3: key = 80; break;
                default: key = 66; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
