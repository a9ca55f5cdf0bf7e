/*
 * Pairs a primary and a secondary VersionInfo2 in a LayerBase.
 */
package unnamed;

public class LayerPair extends LayerBase {
    private VersionInfo2 primary;
    private VersionInfo2 secondary;

    public LayerPair(VersionInfo2 primary, VersionInfo2 secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
