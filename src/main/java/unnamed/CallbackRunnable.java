/*
 * Packages an event with its listener so that run delivers that event through onMessage.
 */
package unnamed;

class CallbackRunnable implements Runnable
{
	final UiManager owner;
	final Listener3 target;
	final Event argument;

	CallbackRunnable(UiManager owner1, Listener3 listener, Event evt)
	{
		owner = owner1;
		target = listener;
		argument = evt;
	}

	public void run()
	{
		target.onMessage(argument);
	}
}
