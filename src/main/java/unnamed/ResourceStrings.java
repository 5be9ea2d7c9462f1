/*
 * Returns "#" plus the id, so get(1017) gives "#1017".
 */
package unnamed;

/**
 * The app's string table. Its texts are not among the sources, so each id stands for itself.
 */
public class ResourceStrings {
    public static String get(int id) {
        return "#" + id;
    }
}
