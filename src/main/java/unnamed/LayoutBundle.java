package unnamed;

/**
 * Immutable record of one bundle's layout; everything except the layout fields is handed to
 * RecordEntry from the request's options.
 */
public class LayoutBundle extends RecordEntry {
    public final boolean visible;
    public final byte style;
    public final Element[] items;
    public final int count;
    public final Element[] extraItems;

    LayoutBundle(TileRequest desc) {
        super(desc.source, desc.options.flag, desc.options.typeRef, desc.timestamp, desc.size,
                desc.url, desc.path, desc.options.label, desc.options.source, desc.options.url, desc.flag);
        this.visible = desc.options.visible;
        this.style = desc.style;
        this.items = desc.items;
        this.count = desc.count;
        this.extraItems = desc.extraItems;
    }
}
