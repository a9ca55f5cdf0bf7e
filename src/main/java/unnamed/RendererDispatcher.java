/*
 * Event source that forwards each dispatch to a StateVisitor's visit method, casting the listener
 * and the value; a wrong type raises ClassCastException.
 */
package unnamed;

class RendererDispatcher extends EventSource {
	final Context3 renderer;

	RendererDispatcher(Context3 owner) {
		super();
		renderer = owner;
	}

	@Override
	public void dispatch(BaseListener target, Placeholder ms, Object value) {
		applyTo( (StateVisitor)target, ms, (MetricSource)value );
	}

	public void applyTo(StateVisitor target, Placeholder ms, MetricSource value)
	{
		target.visit(ms, value);
	}
}
