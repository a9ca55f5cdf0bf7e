package unnamed;

/**
 * Keeps a single KeyStreamCipher and re-initialises it only when the mode,
 * key or length changed since the last call.
 */
public class CachedBuffer
{
    // Reusable cipher instance to avoid per-call allocations.
    protected KeyStreamCipher cache= null;

    // Cached key data for change detection.
    protected int lastKey= -1;
    protected byte[] lastData= null;
    protected int lastSize= 0;

    /**
     * Constructs a new CachedBuffer instance with the specified mode and key parameters.
     *
     * @param mode The mode (1, 3 or 4).
     * @param key The key byte array.
     * @param offset Not used.
     * @param length The key length.
     */
    public CachedBuffer(int mode, byte[] key, int offset, int length)
    {
        this.cache= new KeyStreamCipher();
        try
        {
            // A failing setup is swallowed, so a constructed buffer may hold a cipher without a
            // key.
            this.processMode(mode, key, offset, length);
        }
        catch (Exception e)
        {
            // Ignored; the cipher simply stays uninitialised.
        }
    }

    /**
     * Checks if the key parameters have changed and updates cached values accordingly.
     *
     * @param mode The mode.
     * @param key The key byte array.
     * @param length The key length.
     * @return {@code true} if the key has changed; {@code false} otherwise.
     */
    private boolean updateKey(int mode, byte[] key, int length)
    {
        // Mode and length are compared first; the array contents are checked only when both match.
        boolean keyChanged= lastKey != mode || lastSize != length;
        if (!keyChanged)
        {
            keyChanged= !java.util.Arrays.equals(lastData, key);
        }
        if (keyChanged)
        {
            this.lastKey= mode;
            // The caller's array is kept by reference, so changing it later goes unseen by the
            // next comparison.
            this.lastData= key;
            this.lastSize= length;
        }
        return keyChanged;
    }

    /**
     * Initializes or returns the cached KeyStreamCipher based on the input mode.
     *
     * @param mode The mode to apply.
     * @param key The key byte array.
     * @param offset Not used.
     * @param length The key length.
     * @return the cipher for the mode, or {@code null} for an unknown mode.
     */
    protected KeyStreamCipher processMode(int mode, byte[] key, int offset, int length)
    {
        boolean keyChanged= updateKey(mode, key, length);
        KeyStreamCipher keyStream= cache;
        switch (mode)
        {
            case 1:
                if (keyChanged)
                {
                    // Mode 1 ignores the given key and always derives from no key material.
                    keyStream.initKey(KeyMaskUtil.deriveKeys(null, 0).data, 0);
                }
                break;
            case 4:
                if (keyChanged)
                {
                    keyStream.initKey(KeyMaskUtil.deriveKeys(key, length).data, 0);
                }
                break;
            case 3:
                // Mode 3 returns whatever the license manager wraps around the cached cipher, not
                // necessarily the cache itself.
                keyStream= (KeyStreamCipher)LicenseManager.getInstance().decodeWith(cache, key);
                break;
            default:
                // Unknown modes return null, though the key state has already been recorded.
                keyStream= null;
                break;
        }
        return keyStream;
    }
}
