package unnamed;

/**
 * Message comes from AppStrings.OperationErrorMessage.
 */
public class OperationException extends Exception
{
	public OperationException() {
		super(AppStrings.OperationErrorMessage);
	}
}
