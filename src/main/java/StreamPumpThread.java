import java.io.InputStream;

/**
 * Background thread that feeds audio data from an input stream into an
 * {@link AbstractBuffer}.
 *
 * <p>If a header is expected, the first 100 bytes are read and parsed to
 * determine the sampling frequency; the remaining bytes of that block are
 * written to the buffer.  Otherwise the default sampling frequency is used.
 * The audio data is then pumped in 300-byte chunks.</p>
 *
 * <p>On completion (EOF or error) the buffer's {@link AbstractBuffer#setEOF()}
 * method is called to signal that no more data will arrive.
 * {@link #resultCode} is set when the header cannot be parsed.</p>
 */
class StreamPumpThread extends Thread {

    StreamPlayer source;
    InputStream input;
    AbstractBuffer sink;
    public int resultCode = 0;
    boolean headerParsed = false;
    boolean hasHeader = false;

    /**
     * @param source     the owning {@link StreamPlayer}
     * @param input      stream to read audio data from
     * @param sink       buffer to write data into
     * @param hasHeader  true if the stream starts with a 100-byte header block
     */
    public StreamPumpThread(StreamPlayer source, InputStream input, AbstractBuffer sink, boolean hasHeader) {
        this.source = source;
        this.input = input;
        this.sink = sink;
        this.hasHeader = hasHeader;
        this.start();
    }

    /**
     * Thread body.  See class Javadoc for behaviour details.
     */
    public void run() {
        byte[] buf = new byte[300];

        sink.reset();
        Thread.currentThread().setPriority(Thread.currentThread().getPriority() + 1);

        try {
            if (hasHeader) {
                byte[] header = new byte[100];
                int bytesRead = 0;

                do {
                    bytesRead += input.read(header, bytesRead, 100 - bytesRead);
                } while (bytesRead < 100);

                HeaderBuilder parsedHeader = HeaderBuilder.parseHeader(header);
                if (parsedHeader == null) {
                    resultCode = Config.headerErrorCode;
                    headerParsed = false;
                    sink.setEOF();
                    return;
                }
                Config.sampleRate = parsedHeader.getSamplingFrequency();
                Config.durationSeconds = Config.totalBytes / ((double) Config.sampleRate * Config.bytesPerSample);
                Config.blocksPerSecond = Config.sampleRate * Config.bytesPerSample / Config.blockSize;
                Config.secondsPerBlock = 1.0 / Config.blocksPerSecond;
                Config.displaySeconds = (int) Config.durationSeconds % 60;
                Config.displayMinutes = (int) (Config.durationSeconds / 60.0) % 60;
                Config.displayHours = (int) (Config.durationSeconds / 3600.0);
                byte[] remainingHeader = new byte[100];
                System.arraycopy(header, parsedHeader.getHeaderSize(), remainingHeader, 0, 100 - parsedHeader.getHeaderSize());
                sink.write(remainingHeader, 100 - parsedHeader.getHeaderSize());
            } else {
                Config.sampleRate = Config.defaultSampleRate;
                Config.durationSeconds = Config.totalBytes / ((double) Config.sampleRate * Config.bytesPerSample);
                Config.blocksPerSecond = Config.sampleRate * Config.bytesPerSample / Config.blockSize;
                Config.secondsPerBlock = 1.0 / Config.blocksPerSecond;
                Config.displaySeconds = (int) Config.durationSeconds % 60;
                Config.displayMinutes = (int) (Config.durationSeconds / 60.0) % 60;
                Config.displayHours = (int) (Config.durationSeconds / 3600.0);
            }
            headerParsed = true;

            int chunkSize = input.read(buf, 0, 300);
            do {
                sink.write(buf, chunkSize);
                chunkSize = input.read(buf, 0, 300);
                Thread.yield();
            } while (chunkSize > 0);
        } catch (Exception exception) {
            // read or write failure ends the stream
        } finally {
            sink.setEOF();
        }
    }

}
