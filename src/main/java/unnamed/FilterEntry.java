package unnamed;

/**
 * Named map filter; an entry with no filter matches nothing.
 */
public class FilterEntry {
    public boolean enabled;
    final MultiMapManager manager;
    public String name;
    public Matcher filter;
    public MapFileReader reader;

    public FilterEntry(MultiMapManager manager, String name, Matcher filter, MapFileReader reader) {
        this.manager = manager;
        this.name = name;
        this.filter = filter;
        this.reader = reader;
    }

    public boolean matches(Matcher value) {
        return (this.filter != null) ? filter.matches(value) : false;
    }

}
