/*
 * Key and display label of one dialog field whose value is stored.
 */
package unnamed;

/**
 * A field of a server dialog (TextContainer): its value is stored under "dialog name.key" on OK.
 */
interface Labeled {
	String getKey();

	String getLabel();
}
