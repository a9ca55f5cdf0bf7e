/*
 * A dialog base with two buttons, a LabeledEditField header and an optional MoveHandler item, and
 * it listens to its own items. Showing it records the screen the display had current in
 * savedTarget and then makes this dialog current. popScreen puts that saved screen back once.
 * onResult forwards to the onResultReceived hook, which subclasses override.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public abstract class BaseNavScreen extends OptionsDialog implements EventListener,ResultCallback2 {
	public static final MenuEntry defaultStyle = AppController.defaultColors;
	public static final MenuEntry secondaryStyle =new MenuEntry(AppStrings.OkLabel, 4, 0);
	private NotificationTarget savedTarget;
	private LabeledEditField header = null;


	/**
	 * Both buttons are added before any item. The MoveHandler row is added only when formLabel is
	 * non-null.
	 */
	public BaseNavScreen(String title, String headerTitle, String headerLabel, String formLabel, int inputFormat, int constraints){
		super(title);
	    addButton( defaultStyle);
	    addButton( secondaryStyle);
		header = new LabeledEditField(headerTitle,headerLabel,inputFormat, constraints);
		addItem(header);
		if(formLabel !=null)
			addItem(new MoveHandler(this,formLabel));
		setItemListener(this);

	}
	
	public BaseNavScreen(String title, String headerTitle, String headerLabel, int inputFormat, int constraints){
		this(title,headerTitle,headerLabel,null,inputFormat,constraints);
	}

	public BaseNavScreen(String title, String headerTitle, String headerLabel){
		// With no format given, this uses input format 128 and constraints 1.
		this(title,headerTitle,headerLabel,null,128,1);
	}
	
    public void updateButtons() {
		// Saved before switching so that popScreen can return to the screen that was current.
		savedTarget = AppController.getDisplay().getCurrent();
		AppController.getDisplay().setCurrent(this);        
    }


    /**
     * Callers show these screens with show(): they go through the display as updateButtons does (so
     * the next screen set closes them), and the display's own show of the dialog then shows it.
     */
    @Override
    public void show() {
        if (MIDlet.dialogTarget == this) {
            super.show();
        } else {
            updateButtons();
        }
    }

    public void popScreen() {
        // Clearing savedTarget makes a second call do nothing until updateButtons saves a screen
        // again.
        if(savedTarget != null) {
            AppController.getDisplay().setCurrent(savedTarget);
            savedTarget = null;
        }
    }

	public String getTitle() {
		// Returns the header field's current text, not the title passed to the base dialog.
		return header.getText();
	}
	
	@Override
	public void onResult(MenuEntry aKey, TabPanel value) {
		// The key and panel are ignored; subclasses react by overriding onResultReceived.
		onResultReceived();
	}

	public void onResultReceived() {
	}


}
