/*
 * Changes its layers only when the job has a finished result; otherwise a layout pass leaves
 * everything as it is. The bundle's position and layers are set before updateBuffers runs.
 */
package unnamed;

/**
 * Draws the labels the throttled job has placed: each frame it takes the job's finished bundle,
 * if any, and uploads its text and symbol layers for the bundle's map position.
 */
class ThrottledView extends AbstractLayerRenderer {
	final ThrottledJob job;

	ThrottledView(ThrottledJob job) {
		this.job = job;
	}

	@Override
	public synchronized void layout(RenderLayer viewport) {
		ServiceBundle bundle = (ServiceBundle) job.takeResult();
		// Without a new result the layers uploaded last stay as they are.
		if (bundle == null) {
			return;
		}
		position.copyFrom(bundle.first);
		cache.setSecondaryLayers(bundle.second);
		updateBuffers();
	}
}
