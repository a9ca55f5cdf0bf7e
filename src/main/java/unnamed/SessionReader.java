/*
 * Reads saved handlers from a binary channel. The constructor first reads a parameter set; then
 * each load reads a null marker, an entry header that selects the handler type, and that handler's
 * data, optionally attaching a parser built from a second channel.
 */
package unnamed;

public class SessionReader
{
    private BinaryReader reader;
    private RouteFinder fallbackReader;
    public ParamSet dispatcher;
    private Interpolator2 callback;

    public SessionReader(ByteChannel channel, ByteChannel fallbackChannel)
    {
        dispatcher = new ParamSet();

        reader = new BinaryReader(channel);
        // Read in the constructor, before any load, because the parameter set sits at the front of
        // the stream.
        dispatcher.read(reader);

        if (fallbackChannel != null)
            fallbackReader = new RouteFinder(fallbackChannel);
    }

    public BaseTask2 load()
    {
        BaseTask2 handler;
        // A true marker means the slot holds no handler, and nothing more is read for it.
        if (reader.readBoolean())
            // This is a placeholder for a null value, which may exist in the input stream
            handler = null;
        else
        {
            NumberedEntry entry = new NumberedEntry();
            entry.read(reader);
            // createHandler returns null for an entry time other than 0, 1, 3, 5 or 8.
            handler = createHandler(entry);

            // Read in the saved data of this handler from the input stream
            handler.process(reader, callback);
            // A failed build is only printed, leaving the handler's parser as it was, so loading
            // continues.
            if (fallbackReader != null)
            {
                try
                {
                    handler.parser = fallbackReader.build();
                }
                catch (Exception bex)
                {
                    System.out.println("WARNING: " + bex.getMessage());
                    bex.printStackTrace();
                }
            }
        }

        return handler;
    }

    /**
     * Applies to handlers loaded after this call; earlier loads used the previous callback, which
     * starts as null.
     */
    public void setCallback(Interpolator2 callback2)
    {
        callback = callback2;
    }

    private static BaseTask2 createHandler(NumberedEntry entry)
    {
        BaseTask2 handler = null;
        switch (entry.time)
        {
        case 0:
            handler = new EmptyRenderer(entry);
            break;
        case 1:
            handler = new MapViewHolder(entry);
            break;
        case 3:
        case 5:
            handler = new PolyLineRecord(entry);
            break;
        case 8:
            handler = new MultiPoint(entry);
            break;
        }

        return handler;
    }
}
