/*
 * Declares readiness and error checks plus accessors for detail and summary cursors.
 */
package unnamed;

public interface ItemSource
{
    boolean isReady();
    boolean hasError();
    Cursor2 getDetails();
    Cursor2 getSummary();
}
