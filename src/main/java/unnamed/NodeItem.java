package unnamed;

/**
 * An item of NodeQueue's hash buckets: each bucket is a chain of these linked through next.
 */
public class NodeItem extends LinkedItem {
}
