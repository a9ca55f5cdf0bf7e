/*
 * A pool whose create hook yields a fresh PackedKey through the overridable createDefault.
 */
package unnamed;

final class DefaultFactory extends BufferPoolBase {

	@Override
	protected LinkedItem create() {
		return createDefault();
	}

	protected PackedKey createDefault() {
		return new PackedKey();
	}
}
