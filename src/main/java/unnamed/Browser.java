package unnamed;

/**
 * Provides some simplistic message boxes.
 */
public class Browser {

  public final static Command styleInfo =
      new Command(Strings.NoLabel, 3, 2);

  public final static Command styleNav =
      new Command(Strings.YesLabel, 4, 1);

  public final static Command styleWarning =
      new Command(Strings.HelpTitle, 8, 4);

  public final static Command styleSuccess =
      new Command(Strings.ExitLabel, 7, 3);

  public final static Command styleCancel =
      new Command(Strings.CancelLabel, 8, 3);

  public final static Command styleHint = new Command(Strings.NextLabel,
      4, 1);

  public final static Command styleDefault = new Command(Strings.OkLabel,
      4, 1);
  public final static Command styleNone =
      new Command(Strings.LaterLabel, 1, 5);

  /**
   * Does nothing without a display. The alert closes after 10 seconds.
   */
  public static void showMapMessage(String title,String message) {
    Display display = AppContext2.getDisplay();
    if (display != null) {
	MessageBox alert = new MessageBox(title,message,
	    ImageLoader.getIcon(ImageLoader.platform.iconFolder, ResourceScope.Default, "ape.svg"),
	    SoundEffect.DIALOG);

	alert.setTimeout(10000);
	display.setCurrent(alert,display.getCurrent());
    }
  }
  
  public static void showLogo(String title,String message) {
    Display display = AppContext2.getDisplay();
    if (display != null) {
	MessageBox alert = new MessageBox(title,message,
	    ImageLoader.getIcon(ImageLoader.platform.iconFolder, ResourceScope.Default, "logo.svg"),
	    SoundEffect.DIALOG);

	display.setCurrent(alert,display.getCurrent());
    }  
  }

  /**
   * Assumes a display exists. The extra action uses priority 99, so it sorts after the default
   * command.
   */
  public static void showMessageWithAction(String title, String message, String lblAction, String cmdAction) {
    Display display = AppContext2.getDisplay();
    Displayable d = display.getCurrent();
    showWithStyles(title, message, new Command[] {
	styleDefault, new Command(lblAction, 4, 99) },
	new ActionRequestListener(d, cmdAction));
  }
  
  /**
   * Always goes through the UI thread without a toast.
   */
  public static void showDialog(String title, String message) {
      showDelayed(title,message,false);
  }
  
  public static void showDelayed(String title, String message, boolean toast) {
      if (AppContext2.getDisplay() != null) {
	AppContext2.postToUi(new ShowMessageTask(title,message,toast));
      }
  }

  public static void showPopup(String title,String message) {
    if (AppContext2.getDisplay() != null) {
      Displayable nextDisplayable = AppContext2.getDisplay().getCurrent();
      AppContext2.postToUi(new DialogTask(title,message,nextDisplayable));
    }
  }

  public static void showWithCurrentHandler(String title, String message) {
      if (AppContext2.getDisplay() != null) {
        Displayable d = AppContext2.getDisplay().getCurrent();
        showWithHandler(title,message,d,true,false);
      }
  }

  public static void showWithHandler(String title, String message, Displayable nextDisplayable,
      boolean back, boolean destroy) {
      showInternal(title, message, nextDisplayable, back, destroy,true);
  }

/**
 * Shows nothing when going back is requested but there is no screen to return to. A timeout of -2
 * keeps the box open until a command is chosen.
 */
private static void showInternal(String title, String message,
            Displayable nextDisplayable, boolean back, boolean destroy, boolean suppressingToast) {
        if (nextDisplayable != null || back==false) {
	MessageBox alert = new MessageBox(title,message, 
	    null ,
	    SoundEffect.DIALOG);

	if (back)
	  alert.addCommand(new Command(Strings.BackLabel, 8, 1));
	    // The listener is set even when no back command was added.
	    alert.setCommandListener(new NavigationCallback(destroy,nextDisplayable));

	    alert.setTimeout(-2);
	    AppContext2.getDisplay().setCurrent(alert,nextDisplayable);

	}
    }

  /**
   * Unlike the message box variants this assumes a display and keeps any earlier listener when the
   * given one is null.
   */
  public static void showListener(String title, String message,
      CommandListener cl) {
    FormBase frm = new FormBase(title);

    frm.append(message);

    frm.addCommand(styleDefault);

    if (cl != null)
      frm.setCommandListener(cl);
    AppContext2.getDisplay().setCurrent(frm);
  }

  /**
   * Hides the title bar and offers the yes and no commands.
   */
  public static void showAlertWithListener(String title, String message,
      CommandListener cl) {
    FormBase frm = new FormBase(title);

    frm.setTitleBar((TitleBar) null);

    frm.append(message);

    frm.addCommand(styleNav);
    frm.addCommand(Browser.styleInfo);

    if (cl != null)
      frm.setCommandListener(cl);

    AppContext2.getDisplay().setCurrent(frm);
  }

  public static void showConfirm(String title, String message,
		CommandListener cl) {
	    Display display = AppContext2.getDisplay();
	    if (display != null) {
	      MessageBox alert = new MessageBox(title,message, null ,
		  SoundEffect.DIALOG);

	      alert.addCommand(styleNav);
	      alert.addCommand(Browser.styleInfo);

	      if (cl != null)
		alert.setCommandListener(cl);
	      alert.setTimeout(-2);
	      AppContext2.getDisplay().setCurrent(alert,AppContext2.getDisplay().getCurrent());
	    }
  }

  /**
   * Assumes a display and sets the alert without a screen to return to.
   */
  public static void showRunnable(String title, String message, Runnable onOk) {

    MessageBox alert = new MessageBox(title,message, null ,
	SoundEffect.DIALOG);

    alert.addCommand(styleNav);
    alert.addCommand(Browser.styleInfo);

    alert.setCommandListener(new RunnableListener(onOk));

    alert.setTimeout(-2);
    AppContext2.getDisplay().setCurrent(alert);
  }

  public static void showWithStyles(String title, String message, Command [] cmdStyles,
      CommandListener cl) {
    Display display = AppContext2.getDisplay();
    if (display != null) {
      MessageBox alert = new MessageBox(title,message,  null ,
	  SoundEffect.DIALOG);

      for (int i=0;i<cmdStyles.length;i++)
	alert.addCommand(cmdStyles[i]);

      if (cl != null)
	alert.setCommandListener(cl);
      alert.setTimeout(-2);
      AppContext2.getDisplay().setCurrent(alert,AppContext2.getDisplay().getCurrent());
    }
  }
  
  /**
   * Builds and shows the dialog on the UI thread.
   */
  public static void showProgress(String title,Element [] jobs,ImageBitmap pic,
      CommandListener callback,ChildListener2 progFn,Command [] cmds) {

    AppContext2.postToUi(new RequestTask2(title,cmds,callback,progFn,pic,jobs));   
  }
  
  public static void showWithCallback(String title, String message, ResultCallback fun) {
      showWithCallbacks(title, message, new ChangeFlagListener(fun), fun);
}

public static void showWithCallbacks(String title, String message, CommandListener successCallback, ResultCallback failureCallback) {
    AppContext2.postToUi(new LogMessageTask(failureCallback,title,successCallback,message));
}
  
  public static void showChoices(final String title, final String[] choices,
	    final CommandListener callback, final ImageBitmap icon) {
  
	    AppContext2.postToUi(new EventDispatchTask(title,choices, icon,callback));
  }
  
  /**
   * Failures are logged and never passed to the caller.
   */
  public static void openPlatformUrl(String url) {
	    try {
		AppContext.getSession().getPlatform().platformRequest(url);
	    } catch (Exception e) {
	    	  Logger2.writeError("platformRequest",e);
	    }
  }
  
  /**
   * Without a pair listener the error is only logged.
   */
  public static void navigateTo(GeoPoint location1, GeoPoint location2) {
	
	    try {
		PairListener rnd = AppComponents.getInstance().getPairListener();
		if (rnd == null) {
		    throw new Exception("Navigation wird nicht unterstützt!");
		}
		rnd.onPair(location1,location2);
	    } catch (Exception e) {
	    	  Logger2.writeError("platformRequestGeo",e);
	    }
	   
  }

  public static Callback2 createLayout() {
	return new LayoutCallback();
  }
  
}
