/*
 * Routes screen changes to a DeviceScreen. setCurrent picks what to focus from the model's type
 * and records it in currentModel. setText later uses currentModel to show or clear a LoadingToast.
 * The screen also serves as the toggle listener when it implements Listener4.
 */
package unnamed;

public class NavigationController {
	public DeviceScreen view;
	private Listener4 toggleView;
	NotificationTarget currentModel;

	NavigationController(DeviceScreen viewObject) {
		view = viewObject;		
		currentModel = view.getFocusedView();
		if(view instanceof Listener4) {
			this.toggleView = (Listener4)view;
		}
    }

	public Listener4 getListener() {
		return toggleView;
	}

	public void setToggled(boolean toggled) {
		if(toggleView!=null)
			toggleView.onStateChanged(toggled);		
	}

	public void setCurrent(Object model) {
		// A NotificationTarget is focused directly. A CanvasLayer is focused through its stage,
		// but only when AppController.nestingDepth is zero or less. Anything else, including null,
		// releases the previous model with onAction(null) and falls back to the app canvas.
		if(model instanceof NotificationTarget) {
			NotificationTarget f = (NotificationTarget) model;
			view.setFocusedView(f);
			currentModel = f;
		} else if( model instanceof CanvasLayer && AppController.nestingDepth<=0) {
			// a canvas layer is shown through its stage
			CanvasLayer cl = (CanvasLayer) model;
			AppController.instance.canvas.popScreen();
			cl.onResize();
			view.setFocusedView((NotificationTarget) cl.getStage());
			currentModel = cl.getStage();
		} else {
			if(currentModel!=null)
				currentModel.onAction(null); // release previous
			view.setFocusedView((NotificationTarget) AppController.instance.canvas); // fallback to basic canvas
			currentModel = AppController.instance.canvas;
		}	
	}

	/**
	 * Shows the alert over next; next becomes current first when it is not already.
	 */
	public void setCurrent(NotificationTarget alert, NotificationTarget next) {
		// Both calls go through setCurrent(Object), so the alert ends up as currentModel.
		if (next != null && next != getCurrent()) {
			setCurrent(next);
		}
		setCurrent(alert);
	}

	public void setModelAt(TabPanel view2, NotificationTarget rec) {
		 // Unlike setCurrent, this makes rec the currentModel without any type checks.
		 view.setFocusedViewWithDialog(view2, rec);
		 currentModel = rec;	
	}

	/**
	 * Moves the input focus to the item of the form shown (J2ME Display.setCurrentItem).
	 */
	public void setCurrentItem(TabPanel item) {
		if (item != null && item.getView() != null) {
			item.getView().requestFocus();
		}
	}

	public NotificationTarget getCurrent() {
		return view.getFocusedView();
	}
	
	public DeviceScreen getView() {
		return view;
	}

	public void setText(String aText) {
		// A SilentTarget receives no toast. A null text passes null to clear it.
		if(currentModel!=null && !(currentModel instanceof SilentTarget)) {
			if(aText!=null) {
				currentModel.onAction( new LoadingToast(aText) );
			} else {
				currentModel.onAction(null);
			}
		}
		
	}



}
