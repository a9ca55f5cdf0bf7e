package unnamed;

/**
 * Layer renderer that draws by handing off to the outer renderer's static renderLayer.
 */
class DelegatingRenderer extends LayerRenderer {
	final OuterRenderer outer;

	DelegatingRenderer(OuterRenderer outer, boolean enabled) {
		super(enabled);
		this.outer = outer;
	}

	@Override
	protected void buildLayer(int x, int y, boolean flag, GraphicsCanvas canvas) {
		OuterRenderer.renderLayer(this.outer, x, y, canvas);
	}
}
