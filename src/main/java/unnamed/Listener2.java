/*
 * Two callbacks, each handed the ObjectSerializer3 that raised it.
 */
package unnamed;

interface Listener2 {

    void onObjectEvent(ObjectSerializer3 source, Object obj, IntSource src);

    void onNamedEvent(ObjectSerializer3 source, String name, Object target, KeyValueWriter writer);
}
