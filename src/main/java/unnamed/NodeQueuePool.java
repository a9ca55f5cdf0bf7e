/*
 * Pool that makes NodeQueue buffers, each built with 2048, for BufferPoolBase through create.
 */
package unnamed;

final class NodeQueuePool extends BufferPoolBase {
	@Override
	protected LinkedItem create() {
		return newBuffer();
	}

	protected NodeQueue newBuffer() {
		return new NodeQueue(2048);
	}
}
