/*
 * List dialog that offers three track names built from the first suggested title. attachListener
 * records the current screen and shows the dialog. When a row is chosen, its text becomes a file
 * name, is numbered until no .trk file of that name exists in the tracks folder, and goes to
 * onSaved. Every command then returns to the recorded screen.
 */
package unnamed;

/**
 * Dialog to store tracks under an iteratively numbered name, e.g. myaddress.trk, myaddress(1).trk etc. 
 */
abstract class TrackSaveDialog extends IndexedList implements EventListener {	
	private NotificationTarget caller;
	
	/** Constructor
	 * @param suggestedTitles */
    public TrackSaveDialog(TitledItem[] suggestedTitles) {
        super(AppStrings.ChooseTrackNameLabel,1);
        setVisibility(AccessRule.VISIBLE);
        setCommandListener(this);
        // suggestedTitles must hold at least one entry; only the first one is used.
        addRow(sanitize(suggestedTitles[0].getTitle()), AppStrings.CurrentAddressLabel);
        addRow(TrackFiles.timestampFileName()+" "+sanitize(suggestedTitles[0].getTitle()), AppStrings.TrackNameLabel);
        addRow(TrackFiles.timestampFileName(), AppStrings.DateOnlyLabel);
        
    }
    
    private void addRow(String name,String label) {
		MenuItem2 item=new MenuItem2(name,IconCache.getIcon(IconCache.platform.listIcon,ButtonState.Default,"track.svg"),label);
		resolveIndex(item);    	
    }
    
    public void onEvent(final MenuEntry item, final NotificationTarget sender) {
        if (item == selectCommand) {
        	try {
	        	String name=getEnteredName();
	        	String fileName=uniqueTrackPath(normalizeName(name));
	        	onSaved(fileName);
        	} catch(Exception e) {
        		// On a failure the error is only logged and onSaved is not called. The dialog
        		// still closes below.
        		Log2.logException(AppStrings.ErrorAutoTrackNameUseFailedMessage,e);
        	}
        }        
        detachListener();
    }
    
    /** The name of the row chosen. */
    private String getEnteredName() {
        return getItemText(getSelectedIndex());
    }

    /**
     * A file name from the chosen text: the characters a file name may not hold, and '#' (it
     * starts a track's statistics in its name), become '_'.
     */
    private static String normalizeName(String name) {
        StringBuffer result = new StringBuffer(name.trim());
        for (int i = 0; i < result.length(); i++) {
            if ("\\/:*?\"<>|#".indexOf(result.charAt(i)) != -1) {
                result.setCharAt(i, '_');
            }
        }
        return result.toString();
    }

    private static String sanitize(String s) {
    	// The second pass catches pairs that only meet once the first pass drops characters. For
    	// example, "Main 12, x" becomes "Main , x" after the first pass, then "Main, x" after the
    	// second.
    	return filterChars(filterChars(s));
    }  

	private static String filterChars(String a) {
		char lastC,nextC;
		lastC=nextC='Z';
		StringBuffer result = new StringBuffer();
		final int len = a.length();
		char c;
	
		loop: for (int i = 0; i < len; i++) {
			c = a.charAt(i);
			if ('0' <= c && c <= '9') {
				// digits are dropped
				continue loop;
			} else if (c == '-' || c == '/') {
				// hyphens/slashes are dropped
				continue loop;
			} else if (UmlautChecker.isGermanLetter(c)) {	
				// German letters
			} else if (c >= 127 || c < 20) {
				// Other chars than normal English letters 
				continue loop;
			}
			// nextC is the next character before filtering, and at the last character it keeps its
			// earlier value. With the checks below, ", ," shrinks to ",".
			if((i+1)<len)
				nextC=a.charAt(i+1);
			// Suppress immediately repeated ",", ",,", " ,"
			if (c == ' ' && nextC==','
					|| c == ' ' && nextC==' '
					|| c == ',' && lastC==',') {
				continue loop;
			}
			result.append(c);
			lastC=c;
		}
		return result.toString();
	}
    
    private static String uniqueTrackPath(String baseName) {
		String dir=SessionManager.getSession().getSetting("tracks");
		int index = 0;
		String result = baseName;
		// Tries base, then base(1), base(2) and so on. For example, if a.trk and a(1).trk exist,
		// "a" yields "a(2)". At most 9999 numbered names are tried, and the last one is
		// base(9999).
		while ((index < 9999) && (FileUtil.exists(FileUtil.join(dir, result + ".trk")))) {
			result = baseName + "(" + (index + 1) + ")";
			index = index + 1;
		}
		return result;    	
    }

	public void attachListener() {
		caller=AppController.getDisplay().getCurrent();
		AppController.getDisplay().setCurrent(this);			
	}
	
	public void detachListener() {
		AppController.getDisplay().setCurrent(caller);			
	}
	
	/**
	 * Callback
	 * @param trackFile
	 */
	protected abstract void onSaved(String trackFile);
}
