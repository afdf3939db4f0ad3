/**
 * Where recordings and the temporary audio file live.
 */
class AudioConfig {
    static String fileSuffix = ".mp3";
    /** Folder of the temporary audio file, ending in the separator; the user's folder when null. */
    static String tempDir = null;
    static String defaultDir = PathUtil.findUserDir();
}
