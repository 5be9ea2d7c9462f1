/*
 * Derives lower-case lookup keys from resource paths.
 */
package unnamed;

public class Keys {
    /**
     * The name lower-cased, without folders and extension: "icons/Arrow.PNG" gives "arrow".
     */
    public static String keyOf(String name) {
        int start = name.lastIndexOf('/') + 1;
        int end = name.lastIndexOf('.');
        // A dot found only in a folder name, as in "a.b/c", or no dot at all puts end below start,
        // so the whole tail is kept.
        if (end < start) {
            end = name.length();
        }
        return name.substring(start, end).toLowerCase();
    }
}
