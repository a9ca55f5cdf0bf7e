/*
 * Checked exception built with no arguments, so every instance carries the same message and no
 * cause.
 */
package unnamed;

/**
 * Message comes from AppStrings.ErrorOperationFailedMessage.
 */
public class OperationException extends Exception
{
	public OperationException() {
		super(AppStrings.ErrorOperationFailedMessage);
	}
}
