/*
 * Lazily creates one shared ServiceBridge as an AppPaymentFacade; reset drops it, so the next
 * getInstance builds a new one.
 */
package unnamed;

public class ServiceHolder
{
	private static ServiceBridge instance;

	public static ServiceBridge getInstance()
	{
		if (instance == null)
		{
			instance = new AppPaymentFacade();
		}
		return instance;
	}

	public static void reset()
	{
		instance = null;
	}
}
