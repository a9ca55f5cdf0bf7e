/*
 * Named filter tied to a map manager and reader. matches reports whether its filter intersects a
 * given record source, and returns false when there is no filter.
 */
package unnamed;

public class FilterEntry {
    public boolean enabled;
    final MultiMapManager manager;
    public String name;
    public RecordSource filter;
    public MapFileReader reader;

    public FilterEntry(MultiMapManager manager, String name, RecordSource filter, MapFileReader reader) {
        this.manager = manager;
        this.name = name;
        this.filter = filter;
        this.reader = reader;
    }

    public boolean matches(RecordSource value) {
        return (this.filter != null) ? filter.intersects(value) : false;
    }

}
