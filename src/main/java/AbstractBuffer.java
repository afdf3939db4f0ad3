/**
 * Base of the buffers that hold audio: {@link ByteRingBuffer} keeps it in
 * memory, {@link TempFileBuffer} in a temporary file.
 * {@link StreamPumpThread} loads a stream into either.
 */
abstract class AbstractBuffer {
    int id, capacity, readPos, writePos, size;
    volatile int count; // bytes left to read
    volatile boolean eof;
    byte[] data;
    boolean debug;

    public abstract int write(byte[] array, int length);

    public abstract int read();

    public abstract void reset();

    public abstract void setEOF();

    public abstract void restart();

    public abstract byte[] getBuffer(int offset, int length);

    public abstract int size();

    public abstract void dump();
}
