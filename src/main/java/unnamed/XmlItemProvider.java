/*
 * Parses an XML stream with SAX and groups the parsed entries by id into line items. Each entry
 * passed to addEntry is added to its id's list, and the count for its style name goes up by one.
 * Once parsing ends, flushItems turns every id's entries into one StatusItem with a point per
 * entry and the style found by the first entry's style name. get then returns the items one by one
 * and null at the end.
 */
package unnamed;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Loads XML entries from a url and groups the entries with the same id into items.
 */
public class XmlItemProvider extends ItemSourceBase implements Provider {
	/**
	 * Filled only by flushItems; get starts enumerating it on its first call.
	 */
	public Vector results = new Vector();
	/**
	 * Maps each entry id to the Vector of its entries in arrival order; flushItems casts every key
	 * to Long.
	 */
	private Hashtable entriesByKey = new Hashtable();
	private Hashtable countByName = new Hashtable();
	double maxValue;
	double minValue;
	double sumValue;
	StringBuffer textBuffer = null;

	private Lookup tagPool;
	ParsedEntry entry;

	private Enumeration enumeration;

	Interpolator2 listener;
	
	public XmlItemProvider(Lookup tagPool,String url,Interpolator2 listener) {
		this.tagPool = tagPool;
		this.listener=listener;
		new StreamProcessor2(this,url).load();
	}

	@Override
	public BaseItem get() {
		// The enumeration is created once, so items are handed out only once and later calls keep
		// returning null.
		if (enumeration == null) {
			enumeration = results.elements();
		}

		return enumeration.hasMoreElements() ? (BaseItem)enumeration.nextElement() : null;
	}

	protected void addEntry(ParsedEntry entry) {
		Vector entries = (Vector)entriesByKey.get(entry.id);
		
		if(entries == null){
			entries = new Vector();
			
			entriesByKey.put(entry.id, entries);
		}
		
		String name = entry.styleName;
		
		Integer value = (Integer)countByName.get(name);
		int count = value != null ? value.intValue() : 0;
		// For example, two entries styled "road" leave a count of 2 under "road".
		countByName.put(name, ++count);
		
		entries.addElement(entry);
	}
	
	private BaseItem buildItem(Vector entries) {
		
		StatusItem item = null;
		// An empty list gives null, which flushItems skips; a single entry still becomes an item
		// with one point.
		int size = entries.size();
		
		if (size > 0) {
			if (size == 1) {
				System.out.println("Single Point????");
			}
			
			// Style and data come from the first entry; later entries add only their coordinates.
			String name = ((ParsedEntry) entries.elementAt(0)).styleName;
			PointPosition[] pts = new PointPosition[size];

			for (int i = 0; i < size; i++) {
				pts[i] = new PointPosition(((ParsedEntry)entries.elementAt(i)).coordinates);
			}

			item = new StatusItem();
			item.data=((ParsedEntry) entries.elementAt(0)).data;
			item.points = pts;
			// The style is looked up in the tag pool by the entry's style name.
			item.style = StyleSheet.getLineStyleThrow(tagPool, name);
		}

		return item;
	}

	
	
	private void flushItems(){
		// Hashtable key order is undefined, so results are not ordered by id: ids 7, 7 and 9 give
		// two items in either order, and the item for 7 has two points.
		Enumeration ids = entriesByKey.keys();
		
		while(ids.hasMoreElements()){
			Long key = (Long)ids.nextElement();
			Vector entries = (Vector)entriesByKey.get(key);
			
			BaseItem item = buildItem(entries);
			
			if(item != null){
				results.addElement(item);
			}
		}
	}
	
	void parseStream(InputStream aStream) {

		try {
			// get a factory
			SAXParserFactory spf = SAXParserFactory.newInstance();
			try {
				// External entities are turned off where the parser allows it, so the document
				// cannot pull in outside content.
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// the parser does not support these features
			}
			// get a new instance of parser
			SAXParser sp = spf.newSAXParser();
			// parse the file and also register this class for call backs
			sp.parse(aStream, new EntryXmlHandler(this));
			// group the parsed entries into items
			flushItems();
		} catch (Throwable t) {
			// rethrow throws and never returns; its return type only lets the compiler accept this
			// throw statement.
			throw rethrow(t);
		}
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets any Throwable, checked or not, pass out of a method that
		// declares none.
		throw (T) thrown;
	}

}
