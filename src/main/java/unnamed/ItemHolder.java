/*
 * Pairs a name with a new Element built from that name and null.
 */
package unnamed;

class ItemHolder {
    Element tileInfo;
    String name;
    
    public ItemHolder(String name)
    {
        this.name = name;
        tileInfo = new Element(name, null);
    }
    
}
