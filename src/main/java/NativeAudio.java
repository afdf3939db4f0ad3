/**
 * Switch of the native audio path. 0 selects the Java code path,
 * which is the one in use.
 */
class NativeAudio {
    static int C = 0;
}
