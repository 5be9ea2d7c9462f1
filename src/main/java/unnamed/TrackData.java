/*
 * Pairs a public, mutable track index with a closed flag that is fixed at construction.
 */
package unnamed;

/**
 * The track that track points belong to.
 */
public class TrackData {
    public int index;
    private final boolean closed;

    public TrackData(int index, boolean closed) {
        this.index = index;
        this.closed = closed;
    }

    public boolean isClosed() {
        return closed;
    }
}
