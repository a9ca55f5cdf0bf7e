package unnamed;

/**
 * No members. It only gives callers a distinct runtime type to catch.
 */
public class StoreFullException extends AppRuntimeException
{
}
