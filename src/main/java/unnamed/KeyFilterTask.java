/*
 * Rewrites each tile's element list: an element whose key is one of the five listed keys is
 * replaced by that key's tileInfo, and all other elements pass through unchanged.
 */
package unnamed;

class KeyFilterTask extends TileLayerRenderer {

    /**
     * Keys are compared with ==, so a match needs the element key to be the same String instance
     * as the literal.
     */
    private static final ItemHolder[] KEYS = new ItemHolder[]{
            new ItemHolder("name"),
            new ItemHolder("addr:housenumber"),
            new ItemHolder("ref"),
            new ItemHolder("height"),
            new ItemHolder("min_height")
    };

    /**
     * One result list is cleared and refilled on every call, so a returned list is valid only
     * until the next prepareTile.
     */
    private final ItemList4 result = new ItemList4();

    public KeyFilterTask(ViewportPanel parentPanel) {
        super(parentPanel);
    }

    @Override
    protected ItemList4 prepareTile(ItemList4 input) {
        Element[] elements = input.items;
        result.clearItems();
        int count = input.size;

        for (int i = 0; i < count; i++) {
            Element element = elements[i];
            boolean keep = false;

            for (ItemHolder key : KEYS) {
                if (element.key == key.name) {
                    result.add(key.tileInfo);
                    keep = true;
                    break;
                }
            }

            if (!keep) {
                result.add(element);
            }
        }

        return result;
    }
}
