/*
 * Runtime exception type with no members beyond those of AppRuntimeException.
 */
package unnamed;

public class PlaceholderRecord extends AppRuntimeException {

}
