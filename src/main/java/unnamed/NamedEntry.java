package unnamed;

/**
 * Maps a name to a code.
 */
public class NamedEntry {

    /** The name represented by this entry */
    public String name = null;

    /** The code associated with the name */
    public short code = 0;

    /**
     * Creates a new NamedEntry instance with the given name.
     *
     * @param name The name to assign
     */
    public NamedEntry(String name) {
        // The code stays 0 until the caller assigns it, and the name is stored as given, including
        // null.
        this.name = name;
    }
}
