/*
 * Opens a named file for writing as a PrivilegedExceptionAction; run() returns a new
 * FileOutputStream, which creates the file or empties an existing one.
 */
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.PrivilegedExceptionAction;

class OutputStreamOpener implements PrivilegedExceptionAction {
    private final TempFileBuffer buffer;
    private final String filename;
    OutputStreamOpener(TempFileBuffer owner, String path) {
        this.buffer = owner;
        this.filename = path;
    }
    public Object run() throws FileNotFoundException {
        return new FileOutputStream(this.filename);
    }
}
