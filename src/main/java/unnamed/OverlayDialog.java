/*
 * A dialog that keeps a copy of its title and on hide marks itself invisible and releases its
 * content.
 */
package unnamed;

public class OverlayDialog extends OptionsDialog{
	private static final TextItem titleItem= new TextItem(AppStrings.CancelLabel, 3, 1, -1);
	private static OverlayDialog instance = null ;
	private SynchronizedSwapper content;
	/**
	 * Despite the name, this only clears the static instance reference.
	 */
	public static void updateButtons() {
		instance=null;

	}
	private boolean visible;
	private String title2;

	@Override
public void setTitleText(String title)  {
		this.title2=title;
	super.setTitleText(title);
	}
	@Override
	public void hide() {
		visible=false;
		// Releases the swapper only if this dialog holds it.
		content.releaseIfOwner();
	
	}
	protected OverlayDialog() {
		super(null);
	}


}
