package unnamed;

/**
 * The pack that image entries belong to.
 */
public class ResourcePack {
}
