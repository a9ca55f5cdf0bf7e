package unnamed;

/*
 * Helper class to simplify removing the file: prefix from URLs
 */
public class UrlPathHelper {

    private String url;

    private int prefixLength;
    
    public UrlPathHelper(String url) {
        this.url = StringUtil.normalize(url);
        // length of the normalized url, stripped from later urls as prefix
        String tmp = normalizeFileUrl(this.url);
        this.prefixLength = tmp.length();
        }

    /*
     * Returns normalized url string
     */
    public String getUrl() {
        return url;
    }

    /*
     * Returns the part of the given url after the prefix of this helper's url.
     */
    public String stripFilePrefix(String aUrl) {
    	// need to normalize this too
    	aUrl = normalizeFileUrl(aUrl);
    	// Throws if the normalized argument is shorter than the prefix.
    	return aUrl.substring(prefixLength);
    }
    
    /*
     * Removes the file: prefix and the slashes following it.
     */
    public static String normalizeFileUrl(String _url) {
    	if (_url.startsWith("file:")) {
    		int idx = 5, lastslash = 4, tlen = _url.length();
    		for(; idx < tlen && _url.charAt(idx)=='/'; idx++) {
    			lastslash = idx;	
    		}    		
    		if (lastslash>0) {
    			if (lastslash + 1 < tlen) {
    				_url = _url.substring(lastslash+1);
    			} else {
    				_url = "";
    			}
    		}
    	} 
    	return _url;
    }
    
}
