package unnamed;

/**
 * Layer renderer that draws by handing off to the outer renderer's drawScale.
 */
class DelegatingRenderer extends LayerRenderer {
	final OuterRenderer outer;

	DelegatingRenderer(OuterRenderer outer, boolean enabled) {
		super(enabled);
		this.outer = outer;
	}

	@Override
	protected void buildLayer(int x, int y, boolean flag, GraphicsCanvas canvas) {
		this.outer.drawScale(x, y, canvas);
	}
}
