package unnamed;

class RendererDispatcher extends EventSource {
	final GestureTarget renderer;

	RendererDispatcher(GestureTarget owner) {
		super();
		renderer = owner;
	}

	@Override
	public void dispatch(DispatchTarget target, Placeholder ms, Object value) {
		applyTo( (MetricTarget)target, ms, (MetricSource)value );
	}

	public void applyTo(MetricTarget target, Placeholder ms, MetricSource value)
	{
		target.setMetric(ms, value);
	}
}
