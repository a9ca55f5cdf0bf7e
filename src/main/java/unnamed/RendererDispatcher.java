package unnamed;

class RendererDispatcher extends EventSource {
	final Context3 renderer;

	RendererDispatcher(Context3 owner) {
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
