/*
 * Login form with a username field and a password field, prefilled from the stored LoginData or
 * left empty when none is stored. updateButtons records the screen shown before and then displays
 * this one. The save command stores the entered login. Every command ends in onLoginSaved, which
 * returns to the recorded screen, so updateButtons must run first.
 */
package unnamed;

public class LoginScreen extends OptionsDialog implements EventListener {
	private NotificationTarget caller;
    public static MenuEntry loginAction=new MenuEntry(AppStrings.SaveLabel, 0x04, 2);
    private LabeledEditField usernameField;
    private LabeledEditField passwordField;

    public LoginScreen() {
        super("Anmeldung");        
        LoginData login=LoginData.load();
        // No stored login yields empty fields instead of a null dereference below.
        if(login==null)
        	login=new LoginData("", "");
        addButton(AppController.defaultColors);
        addButton(loginAction);
        setItemListener(this);
        // input types: 1 = plain text, 129 = password text
        usernameField=new LabeledEditField("Benutzername", login.getUsername(), 50, 1);
        addItem(usernameField);
        passwordField=new LabeledEditField("Passwort", login.getPassword(), 50, 129);
        addItem(passwordField);
    }

    public void updateButtons() {
    	caller=AppController.getDisplay().getCurrent();
    	AppController.getDisplay().setCurrent(this);
    }

    public void onEvent(final MenuEntry cmd, final NotificationTarget sender) {
        if (cmd == LoginScreen.loginAction) {
        	try {
	        	LoginData login=new LoginData(usernameField.getText(),passwordField.getText());	        	
	           	LoginData.save(login);
	           	onLoginSaved(login);
        	} catch(Exception ex) {
				// A failed save is only logged. onLoginSaved then gets null, as for any command
				// other than save.
				Log2.logException("#Storing LoginData failed!",ex);
				onLoginSaved(null);        		
        	}
        } else {
        	onLoginSaved(null);
        }
    }
    
    protected void onLoginSaved(LoginData login) {
       	AppController.getDisplay().setCurrent(caller);
    }
}
