/**
 * Settings shared by the applet, its bridge to the page and the stream loader.
 */
class Config {
    /** 2: the GUI applet's API; any other value: JavaScript. */
    static int communicationMode;
    static boolean fallbackAppletEnabled, fallbackAppletSuppressed;
    static boolean useLevelIndicator = true;

    /** StreamPumpThread's result code when a stream's header cannot be parsed. */
    static final int headerErrorCode = -1;

    static int sampleRate, defaultSampleRate = 22050, bytesPerSample = 2, blockSize = 10240;
    /** Length in bytes of the stream being loaded; set by whoever starts a StreamPumpThread. */
    static int totalBytes;
    static double durationSeconds, secondsPerBlock;
    static int blocksPerSecond, displaySeconds, displayMinutes, displayHours;
}
