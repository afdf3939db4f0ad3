/**
 * Reads the RIFF/WAVE header at the start of a stream.
 */
class HeaderBuilder {
    private int samplingFrequency, headerSize;

    /**
     * @param block the first bytes of a stream
     * @return the header, or null when the block is not RIFF/WAVE or holds no "data" chunk
     */
    static HeaderBuilder parseHeader(byte[] block) {
        if (!tag(block, 0).equals("RIFF") || !tag(block, 8).equals("WAVE")) {
            return null;
        }
        HeaderBuilder header = new HeaderBuilder();
        int pos = 12;
        // pos below 12 means a negative or overflowing chunk size moved it back, so parsing stops;
        // fewer than 8 bytes left cannot hold a chunk header.
        while (pos >= 12 && pos + 8 <= block.length) {
            String chunkId = tag(block, pos);
            int chunkSize = littleEndian(block, pos + 4);
            pos += 8;
            if (chunkId.equals("data")) {
                // Samples start right after the data chunk's 8-byte header: 12 + (8 + 16) + 8 = 44
                // for a 16-byte fmt chunk.
                header.headerSize = pos;
                return header;
            }
            // The rate sits at bytes 4 to 7 of the fmt body, so those bytes must be in the block.
            if (chunkId.equals("fmt ") && pos + 8 <= block.length) {
                header.samplingFrequency = littleEndian(block, pos + 4);
            }
            pos += chunkSize + (chunkSize & 1); // chunks are word aligned
        }
        return null;
    }

    private static String tag(byte[] block, int pos) {
        return new String(block, pos, 4);
    }

    private static int littleEndian(byte[] block, int pos) {
        return (block[pos] & 0xFF) | (block[pos + 1] & 0xFF) << 8
                | (block[pos + 2] & 0xFF) << 16 | (block[pos + 3] & 0xFF) << 24;
    }

    /** @return the sampling frequency of the "fmt " chunk, in Hz */
    int getSamplingFrequency() {
        return samplingFrequency;
    }

    /** @return where the samples of the "data" chunk start */
    int getHeaderSize() {
        return headerSize;
    }
}
