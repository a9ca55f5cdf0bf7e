/*
 * Static helpers for a singly linked chain threaded through the inherited next field, with keys
 * matched by reference, not equals.
 */
package unnamed;

public class ChainNode extends LinkedItem {

    public final Object key;

    public ChainNode(Object key) {
        this.key = key;
    }

    /**
     * Returns the first node whose key is the same reference, or null when none matches or head is
     * null.
     */
    public static ChainNode find(ChainNode head, Object key) {
        ChainNode node = head;

        while (node != null) {
            if (node.key == key) {
                return node;
            }

            node = (ChainNode) node.next;
        }

        return null;
    }

    /**
     * Returns the new head: head.next when head matches, otherwise head with the first match
     * unlinked; head must be non-null.
     */
    public static ChainNode remove(ChainNode head, Object key) {
        if (head.key == key) {
            return (ChainNode) head.next;
        } else {
            ChainNode prev = head;
            ChainNode node = (ChainNode) head.next;

            while (node != null) {
                if (node.key == key) {
                    // Linking the predecessor to the node after the match unlinks only the match.
                    prev.next = node.next;
                    break;
                }

                prev = node;
                node = (ChainNode) node.next;
            }

            return head;
        }
    }
}
