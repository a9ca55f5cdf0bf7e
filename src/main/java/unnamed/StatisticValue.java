/*
 * Base for a statistic. It holds an int value where -3000000 means unset, a divisor that scales
 * the stored integer, names, an optional icon, and a PropertyMap read from and written to
 * PropertyStore. Subclasses feed fixes through handleInput and then call notifyIfChanged or one of
 * its aliases. That call tells the listener, with priority 0, only when the value differs from the
 * last one notified. format, getIntValue and getFloatValue divide by the divisor when it is above
 * 1 and treat the unset value specially.
 */
package unnamed;

/**
 * Base class for statistic values.
 */

public abstract class StatisticValue {
	/**
	 * format returns this text while no value is set.
	 */
	protected final String emptyValue = "   --:--   ";
	private int divisor =1;	
	protected static final PanelSource sharedGroup = MapController2.getInstance();
	private PriorityListener listener;
	private int lastNotified;
	
	private BitmapHolder icon;
	protected boolean dirty = false;
	/**
	 * -3000000 marks an unset value. reset restores it, and the numeric getters return 0 for it.
	 */
	protected int value =-3000000;
	private String fullName;
	private String shortName;
	private String description;
	private boolean enabled;
	private int key =-3000000;
	public int type;
	public PropertyMap storedValue;
	protected StatisticValue(int key,String aFullName, String description, int aType) {
		this.key = key;
		this.fullName=aFullName;
		this.description = description;
		this.enabled = true;
		dirty=true;
        // type is assigned before getStorageKey is called below, because the key depends on it.
        type = aType;
		// The short name is the first line that splitLines returns for 40 and 99. An empty result
		// keeps the full name.
		String[] array = StringUtil.splitLines(fullName, 40, 99);
		if(array.length >0) {
			shortName=array[0];
		} else {				
			shortName=fullName;
		}
		if (key == -3000000) {
			Log2.logWarning("ERROR: No key value was assigned to the StatisticValue! : " + aFullName);
		}
		try {
			String str1 = PropertyStore.getInstance().getString(getStorageKey());
			// A stored string starting with true or false is cleared in the store. The PropertyMap
			// is still built from the string that was read.
			if (str1 != null && (str1.startsWith("true") || str1.startsWith("false"))) {
				PropertyStore.getInstance().setString(getStorageKey(), "");
			}
			// Any exception here leaves storedValue null. persist then fails inside its own try
			// and saves nothing.
			storedValue = new PropertyMap(str1);
		} catch (Exception e) {
		}
	}
	

    public void update(GeoPoint2 here, int bearing) {
        // do nothing
    }

    public String[] getOptions() {
		return new String[0];
    }
    
    public String getDisplayUnit() {
    	return "";
    }
    
	public abstract void handleInput(Marker3 fix, int interval);

	public void persist() {
		try {
			String str = storedValue.toString();
			PropertyStore.getInstance().setString(getStorageKey(), str); 
		} catch (Exception ioe) {			
		}		
	}
	
	public void setListener(PriorityListener priorityListener) {
		listener = priorityListener;
	}


	public int getDefaultType() {
		return PriorityItem.defaultPriority;
	}


	/**
	 * Notifies the listener about the status update
	 *
	 */
	public void notifyIfChanged() {
		// lastNotified starts at 0. An unset value, -3000000, therefore notifies on the first
		// call, while a value of 0 does not.
		if(listener!=null && value != lastNotified) {
			
			lastNotified = value;
			listener.onPriorityChanged(0);
		}
	}

	// the names the statistics call notifyIfChanged by
	public void refreshValue() { notifyIfChanged(); }
	public void updateValue() { notifyIfChanged(); }
	public void notifyChanged() { notifyIfChanged(); }
	public void notifyChange() { notifyIfChanged(); }
	public void notifyUpdate() { notifyIfChanged(); }
	public void refresh() { notifyIfChanged(); }
	public void publish() { notifyIfChanged(); }
	public void applyValue() { notifyIfChanged(); }
	public void commit() { notifyIfChanged(); }
	public void recalculate() { notifyIfChanged(); }
	public void markDirty() { notifyIfChanged(); }
	public void fireUpdate() { notifyIfChanged(); }
	public void computeValue() { notifyIfChanged(); }
	public void readValue() { notifyIfChanged(); }

	/**
	 * Formats the value divided by the divisor, with at most two decimals
	 */
	public String format() {		
		// Example: value 12345 with divisor 100 gives "123.45". Without a divisor above 1, the raw
		// integer is printed.
		if(value != -3000000) {			
			int div = getDivisor();
			if(div>1) {
				String res = String.valueOf((float)value/(float)div);
				int idx  = res.indexOf('.');
				int digits2 = String.valueOf(div).length()-1;
				if(idx!=-1) {
					// Keeps at most two digits after the point by cutting, not rounding. For
					// example, value 1239 with divisor 1000 gives 1.239, cut to "1.23".
					if(res.length()-(idx)>2){
						res = res.substring(0,idx+3);						
					}
				} else {
					res+=".";
					for(int i=0;i<digits2;i++) {
						res+="0";
					}
				}
				return res;
			} else {
				return String.valueOf(value);
			}
		} else {
			return emptyValue;
		}
		
	}
    
	/**
	 * Returns the integer representation of the value
	 * @return
	 */
	public int getIntValue() {
		if(value != -3000000) {
			int div = getDivisor();
			// Integer division truncates, so value 1299 with divisor 100 gives 12.
			return div>1 ? value/div : value;
		}
		return 0;
	}
	
	/**
	 * Returns the float representation of the value
	 * @return
	 */
	public float getFloatValue() {
		
		if(value != -3000000) {
			
			int div = getDivisor();
			return div>1 ? (float)value/(float)div : value;
		}
		return 0;		

	}

	public void reset() {
		this.value = -3000000;
		this.dirty =true;
	}

	public String getDescription() {
		return description;
	}


	public String getShortName() {		
		return fullName;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isDirty() {
		return dirty;
	}

	public int getDivisor() {		
		return divisor;
	}
	
	public synchronized BitmapHolder getIcon() {
		return icon;
	}

	  public int getType() {
	        return type;
	    }
	  
    /**
     * Building the key for storage.
     * 
     * @return
     */
    private String getStorageKey() {
        // Type 4 appends the type number to getShortName's result: a type 4 value named Speed is
        // stored under "Speed4". All other types use the name alone.
        return type==3 ? getShortName() 
                  : type==4 ? getShortName() + Integer.toString(getType()) 
                       : getShortName();
    }
    
	/**
	 * Constructor that also loads an icon
	 * @param key
	 * @param aFullName
	 * @param description
	 * @param iconId
	 * @param aType
	 */
	protected StatisticValue(int key,String aFullName, String description,String iconId, int aType) {
		this(key, aFullName, description,aType);
		// The icon uses the list icon size and the Default state. It is loaded after the stored
		// value has been read.
		icon = IconCache.getIcon((IconCache.platform.listIcon),ButtonState.Default, iconId);
	}


	/**
	 * Constructor that also loads an icon and sets the divisor
	 * @param key
	 * @param aFullName
	 * @param description
	 * @param iconId
	 * @param aType
	 * @param divisor
	 */
	protected StatisticValue(int key,String aFullName, String description,String iconId, int aType ,int divisor ) {
		this(key, aFullName, description,iconId, aType);
		// The divisor is set after the chained constructors finish; none of them read it.
		this.divisor=divisor;
	}

	/**
	 * Constructor that sets the divisor and loads an icon
	 * @param key
	 * @param aFullName
	 * @param description
	 * @param divisor
	 * @param icon
	 * @param aType
     */
	protected StatisticValue(int key,String aFullName, String description, int divisor, String icon, int aType ) {
		this(key, aFullName, description,aType);
		this.divisor=divisor;
		this.icon = IconCache.getIcon((IconCache.platform.listIcon),ButtonState.Default, icon);
	}


	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("name   :").append(fullName).append("\n");
		buf.append("short  :").append(shortName).append("\n");
		buf.append("desc   :").append(description).append("\n");
		buf.append("enabled:").append(enabled).append("\n");
		return buf.toString();
	}
	
}
