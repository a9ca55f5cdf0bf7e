package unnamed;

import java.io.IOException;

class CachedFileLoader extends MapTileLayer {


    /**
     * Held here but not read anywhere in this class.
     */
    final MultiSourceDirectory primary;
    final MultiSourceDirectory fallback;

    /**
     * The base directory goes to the superclass; fb and cacheLayer become primary and fallback.
     */
    CachedFileLoader(final MultiSourceDirectory fb, final MultiSourceDirectory base, final MultiSourceDirectory cacheLayer) throws IOException {
        super(base);
        primary = fb;
        fallback = cacheLayer;
    }

    /**
     * Delegates the check to the fallback directory.
     *
     * @param s the name to check
     * @param t the flag passed on to the fallback directory
     *
     * @return the fallback directory's result
     */
    @Override
    protected boolean acceptMap(final String s, final boolean t) {
        return fallback.isAllowed(s, t);
    }

}
