/*
 * Base for components that pair a model fixed at construction with a view that subclasses assign.
 */
package unnamed;

public abstract class BaseComponent {

	protected final Context3 model;

	public BaseComponent(Context3 model) {
		this.model = model;
	}
	
	protected View2 view;
	private boolean visible = true;
	
	public View2 getView()
	{
		return view;
	}
	
	public Context3 getModel()
	{
		return model;
	}
}
