package unnamed;

/**
 * Keeps the fixed model and a view that subclasses assign.
 */
public abstract class BaseComponent {

	protected final GestureTarget model;

	public BaseComponent(GestureTarget model) {
		this.model = model;
	}
	
	protected View2 view;
	private boolean visible = true;
	
	public View2 getView()
	{
		return view;
	}
	
	public GestureTarget getModel()
	{
		return model;
	}
}
