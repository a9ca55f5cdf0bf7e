/*
 * Holder of an id, name and value, bound to the FileBrowser owner given at construction.
 */
package unnamed;

class RecordEntry2 {
    final FileBrowser owner;
    public int id;
    public String name;
    public String value;

    public RecordEntry2(FileBrowser owner, int id, String name, String value) {
        this.owner = owner;
        this.id = id;
        this.name = name;
        this.value = value;
    }
}
