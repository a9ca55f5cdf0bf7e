package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Hashtable of string properties with typed getters.
 *
 */
public class DescriptorReader  extends Hashtable {
	public DescriptorReader(int capacity) {
		super(capacity);
	}
	
	public DescriptorReader() {
		super();
	}
	
	/**
	 * Create from a Concatenated String: key=value;key2=Value2;
	 * @param type
	 */
	public DescriptorReader(String type) {
		// Blank segments are skipped, so a trailing ';' is fine. Any other segment must parse via
		// putEntry or the constructor throws.
		String[] pairs = StringUtil.split(type,';',999);
		for (int i = 0; i < pairs.length; i++) {
			if (pairs[i].trim().length() > 0)
				this.putEntry(pairs[i]);
		}
	}
	
	/**
	 * Throws when the key is missing. getStringOrEmpty returns "" instead.
	 */
	public String getString(final String key) {
		Object v=get(key);
		if(v==null)
			throw new RuntimeException(AppStrings.PropertyLabel+" \""+key+"\" "+AppStrings.NotFoundMessage+"!");
		return v.toString();
	}
	
	public String getStringOrEmpty(final String key) {
		Object v=get(key);
		return v==null?"":v.toString();
	}
	
	public boolean hasKey(String key) {
		return get(key)!=null;
	}
	
	/**
	 * "#ff" and "0xff" both give 255, and everything else is read as decimal. Uppercase "0X" is
	 * not accepted as hex.
	 */
	private static int parseNumber(String v) {
		if(v.startsWith("#"))
			return Integer.parseInt(v.substring(1), 16);
		else if(v.startsWith("0x"))
			return Integer.parseInt(v.substring(2),16);
		else
			return Integer.parseInt(v);
	}
	
	/**
	 * Throws both for a missing key and for an unparsable value.
	 */
	public int getIntRequired(final String key) {
		String v=getString(key);
		try{
			return parseNumber(v);
		} catch(Exception ex) {
			throw new RuntimeException(AppStrings.PropertyLabel+" \""+key+"\" "+AppStrings.NotIntegerMessage+"!");
		}
	}
	
	public int getInt(final String key) {
		return getIntDefault(key,0);
	}
	
	/**
	 * A missing, empty or unparsable value gives def.
	 */
	public int getIntDefault(final String key,int def) {
		String v=getStringOrEmpty(key);
		if(v==null||v.length()==0)
			return def;
		try{
			return parseNumber(v);
		} catch(Exception ex) {
			return def;
		}
	}
	
	/**
	 * Only "true", in any letter case, counts as true.
	 */
	public boolean getBoolean(final String key) {
		String v=getStringOrEmpty(key);
		if(v==null||v.length()==0)
			return false;
		return v.toLowerCase().equals("true");
	}
	
	/**
	 * Decimal only, without the '#' and "0x" forms that ints accept. A bad value gives 0.
	 */
	public long getLong(final String key) {
		long def=0;
		String v=getStringOrEmpty(key);
		if(v==null||v.length()==0)
			return def;
		try{
			return Long.parseLong(v);
		} catch(Exception ex) {
			return def;
		}
	}
	
	public double getDoubleDefault(final String key,double def) {
		String v=getStringOrEmpty(key);
		if(v==null||v.length()==0)
			return def;
		try{
			return Double.parseDouble(v);
		} catch(Exception ex) {
			return def;
		}
	}
	
	/**
	 * Parses with StringUtil.parseInt, not parseNumber, and throws when the key is missing.
	 */
	public int evalInt(final String key) throws Exception{
		String v=getString(key);
		return StringUtil.parseInt(v);
	}

	/**
	 * The text with each "${key}" replaced by this key's value ("" when missing); the values of a
	 * server dialog ("dialog.key") go into the texts of its tasks this way.
	 */
	public String parse(String source) {
		if (source == null)
			return null;
		StringBuffer out = new StringBuffer();
		int pos = 0;
		int start;
		while ((start = source.indexOf("${", pos)) >= 0) {
			int end = source.indexOf('}', start + 2);
			if (end < 0)
				break;
			out.append(source.substring(pos, start));
			out.append(getStringOrEmpty(source.substring(start + 2, end)));
			pos = end + 1;
		}
		out.append(source.substring(pos));
		return out.toString();
	}

	/**
	 * Deserialzie from concatened String, Separator: '=' 
	 * @param pair
	 */
	public void putEntry(String pair) {
		// Anything other than exactly two parts throws. Only the key is trimmed: "a = b" stores
		// key "a" with value " b".
		String[] e = StringUtil.split(pair,'=');
		if (e.length != 2)
			throw new IllegalArgumentException(
					"MyHashtable.setValueString(\"" + pair
							+ "\") missing \"=\"?");
		this.put(e[0].trim(), e[1]);
	}
	
	/**
	 * Order follows Hashtable enumeration, not insertion. The result ends with ';', which the
	 * String constructor skips.
	 */
	public String toString() {
        StringBuffer buf=new StringBuffer();        
        Enumeration keys=keys();
        while(keys.hasMoreElements()) {
            Object key=keys.nextElement();
            buf.append(key+"="+get(key)+";");            
        }
	
		return buf.toString();
	}
 
	/**
	 * Writes all entries as key=value lines.
	 * @param out
	 * @throws IOException
	 */
	public void saveTo(OutputStreamWriter out) throws IOException{
		// Writes CRLF line ends. The writer is neither flushed nor closed here.
		Enumeration keys=keys();
		while(keys.hasMoreElements()) {
			Object key=keys.nextElement();
			String line=key+"="+get(key);
			out.write(line,0,line.length());
			String lineEnd="\r\n";
			out.write(lineEnd,0,lineEnd.length());
		}		
	}
	
	/**
	 * Reads key/value pairs from the stream; read errors are passed on unchecked.
	 * @param in
	 */
	public void loadFrom(InputStream in) {
		PairReader r=new PairReader(in);
		try{
			// A null pair marks the end of input.
			String[] nv=r.readPair();
			while(nv!=null) {
				put(nv[0],nv[1]);
				nv=r.readPair();
			}
		} catch(IOException ex) {
			throw rethrow(ex);
		}
	}
	
	/** The key's value, null when the key is missing. */
	public String getValue(final String key) {
		Object v=get(key);
		return v==null?null:v.toString();
	}

	/** Reads key/value pairs from the stream, as loadFrom. */
	public void read(InputStream in) {
		loadFrom(in);
	}

	/**
	 * The cast to an erased type parameter lets a checked exception escape unwrapped. The method
	 * never returns normally.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
