/*
 * Checks the two audio buffers and the stream loader against one fixed 1000-byte pattern: each
 * test fills a buffer, reads it back byte by byte until read() gives -1, and compares the bytes
 * with the pattern. The loader tests build a RIFF/WAVE stream in memory and check the rate and
 * lengths that the loader writes into Config's static fields. Config and AudioConfig are static
 * and shared, so a test that changes AudioConfig.tempDir puts it back after it runs.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The buffers that hold audio, and the thread that loads a stream into them. */
public class AudioBuffersTest {
    private static final byte[] SAMPLES = new byte[1000];
    static {
        for (int i = 0; i < SAMPLES.length; i++) {
            // The cast keeps only the low 8 bits, so the values wrap and vary from byte to byte;
            // for example, i = 40 gives 280, which is stored as 24.
            SAMPLES[i] = (byte) (i * 7);
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void useTheUsersFolderAgain() {
        // tempDir is static, and the rule deletes its folder after the test, so the path is
        // cleared here before the next test can use it.
        AudioConfig.tempDir = null;
    }

    private static byte[] readUntilEnd(AbstractBuffer buffer) {
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        // Stops at the first -1; the tests call this only once the end of the stream is marked, by
        // setEOF or by the loader.
        for (int b = buffer.read(); b != -1; b = buffer.read()) {
            read.write(b);
        }
        return read.toByteArray();
    }

    @Test
    public void byteRingBufferHoldsWhatFitsAndReadsItAgain() {
        ByteRingBuffer buffer = new ByteRingBuffer(null, 1, 1200);
        assertEquals(1000, buffer.write(SAMPLES, 1000));
        // 1000 bytes are already held, and 201 more would make 1201, which is over the capacity of
        // 1200. The test expects the whole write to be refused with -1 rather than a partial
        // write.
        assertEquals(-1, buffer.write(SAMPLES, 201));
        buffer.setEOF();
        assertArrayEquals(SAMPLES, readUntilEnd(buffer));

        buffer.restart();
        assertArrayEquals(SAMPLES, readUntilEnd(buffer));
        assertEquals(1000, buffer.size());
        assertArrayEquals(new byte[] {SAMPLES[10], SAMPLES[11]}, buffer.getBuffer(10, 2));

        PrintStream originalOut = System.out;
        ByteArrayOutputStream dumped = new ByteArrayOutputStream();
        System.setOut(new PrintStream(dumped, true));
        try {
            buffer.dump();
        } finally {
            System.setOut(originalOut);
        }
        // After all 1000 bytes are read, nothing is left to read and both positions are at 1000.
        assertEquals("count=0 writePos=1000 readPos=1000 size=1000", dumped.toString().trim());

        buffer.reset();
        assertEquals(0, buffer.size());
        assertEquals(1200, buffer.write(new byte[1200], 1200));
        buffer.read();
        assertEquals(-1, buffer.write(SAMPLES, 1)); // the byte read is not free at the end
    }

    @Test
    public void tempFileBufferKeepsTheAudioInItsFile() throws Exception {
        // The trailing separator is needed because the buffer's file name is added to tempDir to
        // form RPBuffer.tmp in this folder.
        AudioConfig.tempDir = folder.getRoot().getPath() + File.separator;
        File file = new File(folder.getRoot(), "RPBuffer.tmp");
        TempFileBuffer buffer = new TempFileBuffer(0);
        buffer.write(SAMPLES, 600);
        buffer.write(new byte[] {SAMPLES[600], SAMPLES[601]}, 2);
        assertEquals(602, buffer.size());
        // The file's length equals the total of both writes, which shows the second write appends
        // after the first.
        assertEquals(602, file.length());

        assertEquals(SAMPLES[0] & 0xFF, buffer.read());
        // One byte was read and 100 more are skipped, so the next read returns byte 101.
        assertEquals(100, buffer.skip(100));
        assertEquals(SAMPLES[101] & 0xFF, buffer.read());
        buffer.restart();
        assertEquals(SAMPLES[0] & 0xFF, buffer.read());
        assertArrayEquals(new byte[] {SAMPLES[599], SAMPLES[600], SAMPLES[601]}, buffer.getBuffer(599, 3));
        // Byte 602 lies past the end of the data, so its place in the result stays 0 and the array
        // still has the requested length of 2.
        assertArrayEquals(new byte[] {SAMPLES[601], 0}, buffer.getBuffer(601, 2));

        buffer.reset();
        assertEquals(0, buffer.size());
        buffer.write(SAMPLES, 10);
        assertEquals(10, file.length());
        buffer.deleteAll();
        assertFalse(file.exists());
    }

    private static byte[] wave(int sampleRate) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes(), 0, 4);
        // The RIFF size covers everything after this field: 4 bytes for "WAVE", 24 for the fmt
        // chunk, 8 for the data chunk's header, and then the samples.
        writeInt(out, 36 + SAMPLES.length);
        out.write("WAVEfmt ".getBytes(), 0, 8);
        writeInt(out, 16);
        writeInt(out, 1 | 1 << 16); // PCM, mono
        writeInt(out, sampleRate);
        // This is the byte rate, 2 bytes per mono 16-bit frame; for example, a rate of 500 gives
        // 1000.
        writeInt(out, sampleRate * 2);
        writeInt(out, 2 | 16 << 16); // block align, bits per sample
        // The data chunk starts at offset 36 (12 + 24), so the samples begin at offset 44.
        out.write("data".getBytes(), 0, 4);
        writeInt(out, SAMPLES.length);
        out.write(SAMPLES, 0, SAMPLES.length);
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        for (int i = 0; i < 4; i++) {
            // ByteArrayOutputStream.write(int) keeps only the low byte, so shifts of 0, 8, 16 and
            // 24 write the value in little-endian order.
            out.write(value >> 8 * i);
        }
    }

    private static StreamPumpThread load(byte[] stream, AbstractBuffer buffer, boolean hasHeader) throws Exception {
        // The loader takes the stream's length from this static field, so the field has to be set
        // before the thread is created.
        Config.totalBytes = SAMPLES.length;
        StreamPumpThread pump = new StreamPumpThread(null, new ByteArrayInputStream(stream), buffer, hasHeader);
        // The timeout keeps a stuck loader from hanging the test; the assertions that follow then
        // show the failure.
        pump.join(5000);
        return pump;
    }

    @Test
    public void streamLoadingTakesTheRateFromTheHeaderOrTheDefault() throws Exception {
        ByteRingBuffer buffer = new ByteRingBuffer(null, 1, 2000);
        StreamPumpThread pump = load(wave(500), buffer, true);
        assertTrue(pump.headerParsed);
        // 1000 bytes divided by 500 Hz × 2 bytes per sample gives 1.0 second.
        assertEquals(500, Config.sampleRate);
        assertEquals(1.0, Config.durationSeconds, 1e-9);
        assertEquals(1, Config.displaySeconds);
        assertArrayEquals(SAMPLES, readUntilEnd(buffer));

        load(SAMPLES, buffer, false);
        // With no header the default of 22050 Hz is used, so 1000 bytes last 1000 / 44100 s, about
        // 0.023 s.
        assertEquals(22050, Config.sampleRate);
        assertEquals(1000 / 44100.0, Config.durationSeconds, 1e-9);
        assertArrayEquals(SAMPLES, readUntilEnd(buffer));
    }

    @Test
    public void streamLoadingEndsTheBufferOnABadHeader() throws Exception {
        byte[] stream = wave(8000);
        // Offset 8 holds the "WAVE" tag.
        stream[8] = 'X'; // not WAVE
        ByteRingBuffer buffer = new ByteRingBuffer(null, 1, 2000);
        StreamPumpThread pump = load(stream, buffer, true);
        assertEquals(Config.headerErrorCode, pump.resultCode);
        // The buffer has ended with no samples, so the first read already gives -1.
        assertEquals(-1, buffer.read());

        byte[] noData = wave(8000);
        // Offset 36 is the id of the data chunk. With the id changed, HeaderBuilder.parseHeader
        // finds no "data" chunk and returns null.
        noData[36] = 'x'; // the samples' chunk is no "data" chunk
        assertEquals(Config.headerErrorCode, load(noData, buffer, true).resultCode);
    }
}
