/*
 * Immutable record entry built from a TileSpec. The superclass gets the spec's layer, start zoom
 * and position, naming, size, tileY and indices. This class keeps the extra flag, style flags,
 * both element arrays, and tileX as count.
 */
package unnamed;

public class LayoutBundle extends RecordEntry {
    public final boolean visible;
    public final byte style;
    public final Element[] items;
    public final int count;
    public final Element[] extraItems;

    LayoutBundle(TileSpec desc) {
        super(desc.layer, desc.config.startZoom, desc.config.startPosition, desc.name, desc.id, desc.size,
                desc.tileY, desc.config.language, desc.config.name, desc.config.description, desc.indices);
        this.visible = desc.config.hasExtra;
        this.style = desc.flags;
        this.items = desc.elements;
        this.count = desc.tileX;
        this.extraItems = desc.extraElements;
    }
}
