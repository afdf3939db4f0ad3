/*
 * Opens a named file for reading as a PrivilegedExceptionAction; run() returns a new
 * FileInputStream, or throws FileNotFoundException when the file cannot be opened.
 */
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.PrivilegedExceptionAction;

class InputStreamOpener implements PrivilegedExceptionAction {
    private final TempFileBuffer buffer;
    private final String filename;
    InputStreamOpener(TempFileBuffer owner, String path) {
        this.buffer = owner;
        this.filename = path;
    }
    public Object run() throws FileNotFoundException {
        return new FileInputStream(this.filename);
    }
}
