package unnamed;

/**
 * Aktualisiert beim Ausloesen die Buttons des Besitzers
 */
class TriggerHandler extends AbstractActionHandler
{
	final SoundRecordScreen owner;

	TriggerHandler(final SoundRecordScreen owner, String command)
	{
		super(command);
		this.owner = owner;
	}

	@Override
	protected void onTriggered()
	{
		// Each trigger refreshes the owner's buttons; the command only goes to the superclass.
		owner.updateButtons();
	}
}
