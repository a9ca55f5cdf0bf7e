/*
 * ViewportPanel with fixed settings 2, 17 and 150 whose workers are KeyFilterTask.
 */
package unnamed;

public class OverlayLayer extends ViewportPanel {

	public OverlayLayer(Context3 model) {
		super(model, 2, 17, 150);
	}

	@Override
	protected TileLoadTask createWorker() {
		return new KeyFilterTask(this);
	}
}
