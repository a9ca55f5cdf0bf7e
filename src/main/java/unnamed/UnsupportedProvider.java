/*
 * Placeholder provider: construction always throws, lookups return null or false, and get rethrows
 * a checked exception without declaring it.
 */
package unnamed;

public class UnsupportedProvider extends AbstractLayerFactory implements Lookup, Provider
{
	public UnsupportedProvider(Lookup provider, String address, Interpolator2 param) throws Exception
	{
		super();
		throw new Exception("Not implemented!");
	}

	public ResourceProvider2 findByName(String name)
	{
		return null;
	}

	public boolean acceptsCategory(LineStyle category)
	{
		return false;
	}

	public boolean acceptsKey(FillStyle key)
	{
		return false;
	}

	public BaseItem get()
	{
		throw sneakyThrow(new Exception("Not implemented!"));
	}

	/** Throws the given checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast is erased, so the checked exception passes unchecked; the RuntimeException
		// return type lets callers write throw.
		throw (T)thrown;
	}
}
