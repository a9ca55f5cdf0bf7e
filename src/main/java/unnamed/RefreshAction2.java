/*
 * On reset, applies the app's full-display flag to the main canvas and makes that canvas the
 * current display.
 */
package unnamed;

class RefreshAction2 extends ValueHolder2
{
	final ListSelectionHandler owner;
	RefreshAction2(ListSelectionHandler owner) {
		this.owner = owner;
	}

  @Override
  public void reset() {
	AppController.getInstance().canvas.setFullscreen(AppController.fullDisplay);
	AppController.getDisplay().setCurrent(AppController.getInstance().canvas);
  }
}
