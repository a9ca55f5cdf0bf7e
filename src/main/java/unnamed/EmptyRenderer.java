/*
 * Renderer whose process step ignores its reader and tesselation input entirely.
 */
package unnamed;

public class EmptyRenderer extends BaseTask2 {
	@Override
	public void process(BinaryReader ds, Interpolator2 tesselation) {
		// nothing
	}

	public EmptyRenderer(NumberedEntry info) {
		super(info);
	}
}
