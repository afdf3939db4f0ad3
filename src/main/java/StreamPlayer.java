/**
 * The player that owns a {@link StreamPumpThread}; the thread only keeps it.
 */
class StreamPlayer {
}
