/*
 * Acts as a byte buffer backed by one temporary file and alternates between a writing mode and a
 * reading mode. Every file operation runs through AccessController.doPrivileged with
 * InputStreamOpener, OutputStreamOpener and StreamDeleter, and the write directory comes from
 * UserDirResolver at construction. write switches to writing and the read methods switch to
 * reading when needed, so callers can interleave them. Each switch closes the current stream and
 * opens the other, and a new read stream starts at byte 0. I/O errors are printed and turned into
 * 0 results or null streams rather than thrown.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.AccessController;

class TempFileBuffer extends AbstractBuffer {
    final String fileName = decode("]b\u0011<UiW!gGbB");
    int limit;
    String userDir;
    FileInputStream readStream;
    FileOutputStream writeStream;
    private static final int STATE_READING = 0,STATE_WRITING = 1;
    /**
     * Counts the bytes accepted by write since construction or reset, and size returns this count
     * rather than the file length.
     */
    int bytesWritten = 0;
    int state = STATE_READING;
    public TempFileBuffer(int sizeLimit) {
        limit = sizeLimit;
        bytesWritten = 0;
        state = STATE_READING;
        try {
            userDir = (String) AccessController.doPrivileged(new UserDirResolver(this));
        } catch (java.security.PrivilegedActionException pae) {
            System.out.println(decode("")+pae);
        }
        // The constructor starts in reading mode with no stream open, so this first switch opens
        // the write stream and leaves the buffer in writing mode.
        switchMode();
    }

    /**
     * Leaving reading mode closes the read stream and opens a write stream. Leaving writing mode
     * flushes and closes the write stream and opens a read stream from the start. If an
     * IOException occurs, the method returns early and state keeps its old value.
     */
    private void switchMode() {
        try {
            if (state == STATE_READING) {
                if (readStream != null) {
                    readStream.close();
                }
                readStream = null;
                writeStream = openOutputStream();
                state = STATE_WRITING;
            } else if (state == STATE_WRITING) {
                if (writeStream != null) {
                    writeStream.flush();
                    writeStream.close();

                }
                writeStream = null;
                readStream = openInputStream();
                state = STATE_READING;
            }
        } catch (java.io.IOException ioe) {
            return;
        }
    }

    public int write(byte[] array, int length) { // Append
        if (state == STATE_READING) switchMode();
        try {
            if (array.length < length) {
                System.out.println(array.length);
                System.out.println(length);
            }
            // Writes exactly length bytes from the start of array and flushes them, so a read
            // stream opened later sees them.
            writeStream.write(array, 0, length);
            writeStream.flush();
            // Counted only on success. After an IOException, 0 is returned and the count is
            // unchanged.
            bytesWritten += length;
            return length;
        } catch (java.io.IOException ioe) {
            System.out.println(decode("")+ioe);
        }
        return 0;
    }    
    public int read() {
        int data = 0;
        try {
            if (state == STATE_WRITING) switchMode();                   
            // Returns the next byte as 0 to 255, or -1 at end of file. After an IOException, the
            // result is 0.
            data = readStream.read();
        } catch (java.io.IOException ioe) {
            System.out.println(decode("")+ioe);
        }
        return(data);
    }
    public int read(byte[] array) {
        int bytesRead = 0;
        if (state == STATE_WRITING) switchMode();                   
        try {                                                    
            bytesRead = readStream.read(array);                         
        } catch (java.io.IOException ioe) {                      
            System.out.println(decode("")+ioe);                
        }                                                        
        return bytesRead;                                               
    }
    /**
     * In writing mode this switches to reading, which opens a read stream at byte 0. In reading
     * mode it assigns a newly opened read stream directly.
     */
    public synchronized void restart() {
        if (state == STATE_WRITING) {
            switchMode();
            return;
        }
        readStream = openInputStream();
    }
    /**
     * Ends with an empty file, a new write stream, writing mode and a count of 0.
     */
    public void reset() {
        try {
            if (readStream != null) {
                readStream.close();
            }
            if (writeStream != null) {
                writeStream.close();
            }
            deleteTempFiles();
            state = STATE_WRITING;
            bytesWritten = 0;
            writeStream = openOutputStream();            
        } catch (java.io.IOException ioe) {
            System.out.println(decode("")+ioe);
        }
    }
    public void close() {
        try {
            if (writeStream != null) {
                writeStream.flush();
                writeStream.close();
            }
            if (readStream != null) {
                readStream.close();
            }
        } catch (java.io.IOException ioe) {
            System.out.println(decode("")+ioe);
        }
    }
    public void deleteAll() {
        close();
        deleteTempFiles();
    }
    /**
     * Opens a new read stream, which replaces the field, skips to position and loops because read
     * may return fewer bytes than asked. For example, position 100 and length 50 on a 120-byte
     * file copy bytes 100 to 119 and leave the last 30 array entries at 0.
     */
    public byte[] getBuffer(int position, int length) {
        byte[] array = new byte[length];        
        try {
            readStream = openInputStream();
            int n = 0;
            readStream.skip(position);
            while (n != length) {
                int read = readStream.read(array, n, length - n);
                if (read == -1) break;
                n += read;
            } 
        } catch (java.io.IOException ioe) {
            System.out.println(decode("")+ioe);
        }
        return(array);
    }
    public long skip(long n) {
        long skipped = 0;
        // Works only in reading mode; in writing mode it returns 0 without switching modes.
        if (state != STATE_READING) return 0;
        try {
            skipped = readStream.skip(n);
        } catch (java.io.IOException ioe) {
            System.out.println(decode("")+ioe);
        }
        return skipped;
    }    
    public int size() {
        return bytesWritten;
    }
    public void setEOF() { }
    /**
     * The path is AudioConfig.tempDir, or AudioConfig.defaultDir when that is null, followed by
     * fileName. A failed open gives null.
     */
    private FileInputStream openInputStream() {
        String name = (AudioConfig.tempDir == null ? AudioConfig.defaultDir : AudioConfig.tempDir)+fileName;
        FileInputStream fis = null;
        try {
            fis = (FileInputStream) AccessController.doPrivileged(new InputStreamOpener(this, name));
        } catch (java.security.PrivilegedActionException pae) {
            System.out.println(decode("")+pae);
        }
        return fis;
    }
    private FileOutputStream openOutputStream() {
        // Writes under the directory that UserDirResolver resolved in the constructor.
        String name = userDir+fileName;
        FileOutputStream fos = null;
        try {
            fos = (FileOutputStream) AccessController.doPrivileged(new OutputStreamOpener(this, name));
        } catch (java.security.PrivilegedActionException pae) {
            System.out.println(decode("")+pae);
        }
        return fos;
    }
    private void deleteTempFiles() {
        String name = (AudioConfig.tempDir == null ? AudioConfig.defaultDir : AudioConfig.tempDir)+decode("]b\u0011<UiW!gGbB");
        try {
            AccessController.doPrivileged(new StreamDeleter(this, name));
        } catch (java.security.PrivilegedActionException pae) {
            System.out.println(decode("")+pae);
        }
    }
    public void dump() {
        System.out.println(decode("")+bytesWritten);
    }
    // Undoes the per-position XOR applied to this class's string literals
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 15; break;
                case 1: key = 50; break;
                case 2: key = 83; break;
                case 3: key = 73; break;
                default: key = 51; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
