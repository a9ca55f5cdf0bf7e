/*
 * Static helpers that build message boxes or option dialogs and hand them to AppController's
 * display. Most check for a display and do nothing without one, but showAlertWithListener,
 * showListener, showRunnable and showMessageWithAction call it directly. Some build on the
 * caller's thread, others post a task via AppController.postToUi. The MenuEntry constants are
 * shared button entries, and boxes with timeout -2 stay open until a command is chosen.
 */
package unnamed;

/**
 * Provides some simplistic message boxes.
 */
public class Dialogs {

  /**
   * The label differs from the field name: this entry carries No and is the second button of the
   * yes/no boxes below.
   */
  public final static MenuEntry styleInfo =
      new MenuEntry(AppStrings.NoLabel, 3, 2);

  /**
   * Carries the Yes label and is added first in the yes/no boxes.
   */
  public final static MenuEntry styleNav =
      new MenuEntry(AppStrings.YesLabel, 4, 1);

  public final static MenuEntry styleWarning =
      new MenuEntry(AppStrings.HelpTitle, 8, 4);

  public final static MenuEntry styleSuccess =
      new MenuEntry(AppStrings.ExitLabel, 7, 3);

  public final static MenuEntry styleCancel =
      new MenuEntry(AppStrings.CancelLabel, 8, 3);

  public final static MenuEntry styleHint = new MenuEntry(AppStrings.NextLabel,
      4, 1);

  /**
   * The OK entry, used by showListener and showMessageWithAction.
   */
  public final static MenuEntry styleDefault = new MenuEntry(AppStrings.OkLabel,
      4, 1);
  public final static MenuEntry styleNone =
      new MenuEntry(AppStrings.LaterLabel, 1, 5);

  public final static MenuEntry closeCommand =
      new MenuEntry(AppStrings.CloseLabel, 2, 1);

  /**
   * Does nothing without a display. The alert closes after 10 seconds.
   */
  public static void showMapMessage(String title,String message) {
    // The display is fetched once, and nothing is shown when there is none.
    NavigationController display = AppController.getDisplay();
    if (display != null) {
	// Uses the toolbar icon ape.svg in its default state.
	MessageBox alert = new MessageBox(title,message,
	    IconCache.getIcon(IconCache.platform.toolbarIcon, ButtonState.Default, "ape.svg"),
	    SoundEffect.DIALOG);

	alert.setTimeout(10000);
	// The screen now showing is handed over together with the alert.
	display.setCurrent(alert,display.getCurrent());
    }
  }
  
  /**
   * Like showMapMessage but with logo.svg, and no timeout is set, so the box keeps MessageBox's
   * own timeout.
   */
  public static void showLogo(String title,String message) {
    NavigationController display = AppController.getDisplay();
    if (display != null) {
	MessageBox alert = new MessageBox(title,message,
	    IconCache.getIcon(IconCache.platform.toolbarIcon, ButtonState.Default, "logo.svg"),
	    SoundEffect.DIALOG);

	display.setCurrent(alert,display.getCurrent());
    }  
  }

  /**
   * Assumes a display exists. The extra action uses priority 99, so it sorts after the default
   * command.
   */
  public static void showMessageWithAction(String title, String message, String lblAction, String cmdAction) {
    NavigationController display = AppController.getDisplay();
    // The current screen becomes the target of cmdAction through ActionRequestListener.
    NotificationTarget d = display.getCurrent();
    showWithStyles(title, message, new MenuEntry[] {
	styleDefault, new MenuEntry(lblAction, 4, 99) },
	new ActionRequestListener(d, cmdAction));
  }
  
  /**
   * Always goes through the UI thread without a toast.
   */
  public static void showDialog(String title, String message) {
      showDelayed(title,message,false);
  }
  
  public static void showDelayed(String title, String message, boolean toast) {
      if (AppController.getDisplay() != null) {
	// The display is checked only when posting. ShowMessageTask runs later on the UI thread.
	AppController.postToUi(new ShowMessageTask(title,message,toast));
      }
  }

  public static void showPopup(String title,String message) {
    if (AppController.getDisplay() != null) {
      // The current screen is captured on the calling thread, before the task runs.
      NotificationTarget nextDisplayable = AppController.getDisplay().getCurrent();
      AppController.postToUi(new DialogTask(title,message,nextDisplayable));
    }
  }

  public static void showWithCurrentHandler(String title, String message) {
      if (AppController.getDisplay() != null) {
        NotificationTarget d = AppController.getDisplay().getCurrent();
        // Back is offered and the box returns to the current screen. With no current screen,
        // showInternal shows nothing.
        showWithHandler(title,message,d,true,false);
      }
  }

  public static void showWithHandler(String title, String message, NotificationTarget nextDisplayable,
      boolean back, boolean destroy) {
      // Forwards with suppressingToast set to true.
      showInternal(title, message, nextDisplayable, back, destroy,true);
  }

  public static void showInfo(String title, String message) {
      // Goes through the UI thread like showDialog.
      showDialog(title, message);
  }

  public static void showError(String title, String message) {
      // Unlike showInfo, this builds the box at once on the calling thread with a back command.
      showWithCurrentHandler(title, message);
  }

  public static void showError(String title, String message, NotificationTarget nextDisplayable,
      boolean back, boolean destroy) {
      // Does the same as showWithHandler.
      showInternal(title, message, nextDisplayable, back, destroy, true);
  }

/**
 * Shows nothing when going back is requested but there is no screen to return to. A timeout of -2
 * keeps the box open until a command is chosen.
 */
private static void showInternal(String title, String message,
            NotificationTarget nextDisplayable, boolean back, boolean destroy, boolean suppressingToast) {
        // With back false the box always shows. With back true and no next screen, nothing
        // happens.
        if (nextDisplayable != null || back==false) {
	MessageBox alert = new MessageBox(title,message, 
	    null ,
	    SoundEffect.DIALOG);

	if (back)
	  alert.addButton(new MenuEntry(AppStrings.BackLabel, 8, 1));
	    // The listener is set even when no back command was added.
	    alert.setCallback(new NavigationCallback(destroy,nextDisplayable));

	    // The destroy flag and the next screen go to NavigationCallback, which handles the chosen
	    // command.
	    alert.setTimeout(-2);
	    // The display is not null-checked here.
	    AppController.getDisplay().setCurrent(alert,nextDisplayable);

	}
    }

  /**
   * Unlike the message box variants this assumes a display and keeps any earlier listener when the
   * given one is null.
   */
  public static void showListener(String title, String message,
      EventListener cl) {
    // An OptionsDialog form rather than a MessageBox, offering OK only.
    OptionsDialog frm = new OptionsDialog(title);

    frm.addText(message);

    frm.addButton(styleDefault);

    if (cl != null)
      frm.setItemListener(cl);
    AppController.getDisplay().setCurrent(frm);
  }

  /**
   * Hides the title bar and offers the yes and no commands.
   */
  public static void showAlertWithListener(String title, String message,
      EventListener cl) {
    OptionsDialog frm = new OptionsDialog(title);

    frm.setTitleText(null);

    frm.addText(message);

    // Yes comes first, then No.
    frm.addButton(styleNav);
    frm.addButton(Dialogs.styleInfo);

    if (cl != null)
      frm.setItemListener(cl);

    AppController.getDisplay().setCurrent(frm);
  }

  public static void showConfirm(String title, String message,
		EventListener cl) {
	    NavigationController display = AppController.getDisplay();
	    if (display != null) {
	      // Same buttons as showAlertWithListener, but as a MessageBox that stays until a command
	      // is chosen.
	      MessageBox alert = new MessageBox(title,message, null ,
		  SoundEffect.DIALOG);

	      alert.addButton(styleNav);
	      alert.addButton(Dialogs.styleInfo);

	      if (cl != null)
		alert.setCallback(cl);
	      alert.setTimeout(-2);
	      AppController.getDisplay().setCurrent(alert,AppController.getDisplay().getCurrent());
	    }
  }

  /**
   * Assumes a display and sets the alert without a screen to return to.
   */
  public static void showRunnable(String title, String message, Runnable onOk) {

    MessageBox alert = new MessageBox(title,message, null ,
	SoundEffect.DIALOG);

    alert.addButton(styleNav);
    alert.addButton(Dialogs.styleInfo);

    // onOk is wrapped in RunnableListener, and the box itself does not decide which button runs
    // it.
    alert.setCallback(new RunnableListener(onOk));

    alert.setTimeout(-2);
    AppController.getDisplay().setCurrent(alert);
  }

  public static void showWithStyles(String title, String message, MenuEntry [] cmdStyles,
      EventListener cl) {
    NavigationController display = AppController.getDisplay();
    if (display != null) {
      MessageBox alert = new MessageBox(title,message,  null ,
	  SoundEffect.DIALOG);

      // Buttons are added in array order.
      for (int i=0;i<cmdStyles.length;i++)
	alert.addButton(cmdStyles[i]);

      if (cl != null)
	alert.setCallback(cl);
      alert.setTimeout(-2);
      AppController.getDisplay().setCurrent(alert,AppController.getDisplay().getCurrent());
    }
  }
  
  /**
   * Builds and shows the dialog on the UI thread.
   */
  public static void showProgress(String title,TabPanel [] jobs,BitmapHolder pic,
      EventListener callback,ChildListener2 progFn,MenuEntry [] cmds) {

    AppController.postToUi(new RequestTask2(title,cmds,callback,progFn,pic,jobs));   
  }

  public static void scheduleTask(String title,TabPanel [] jobs,BitmapHolder pic,
      EventListener callback,ChildListener2 progFn,MenuEntry [] cmds) {
    // Does exactly what showProgress does.
    showProgress(title, jobs, pic, callback, progFn, cmds);
  }
  
  public static void showWithCallback(String title, String message, CallbackRunner fun) {
      // fun is used twice: wrapped in ChangeFlagListener as the success listener, and passed as is
      // for failure.
      showWithCallbacks(title, message, new ChangeFlagListener(fun), fun);
}

public static void showWithCallbacks(String title, String message, EventListener successCallback, CallbackRunner failureCallback) {
    // LogMessageTask takes its arguments in a different order from this method: failure callback
    // first, then title, success listener and message.
    AppController.postToUi(new LogMessageTask(failureCallback,title,successCallback,message));
}
  
  public static void showChoices(final String title, final String[] choices,
	    final EventListener callback, final BitmapHolder icon) {
  
	    AppController.postToUi(new EventDispatchTask(title,choices, icon,callback));
  }
  
  /**
   * Failures are logged and never passed to the caller.
   */
  public static void openPlatformUrl(String url) {
	    try {
		// Any exception here is caught and logged, including one from a missing session.
		SessionManager.getSession().getMidlet().platformRequest(url);
	    } catch (Exception e) {
	    	  Log2.writeError("platformRequest",e);
	    }
  }
  
  /**
   * Without a pair listener the error is only logged.
   */
  public static void navigateTo(GeoPoint2 location1, GeoPoint2 location2) {
	
	    try {
		// The body sensor service answers the pair request. When it is absent, the thrown
		// exception only carries the failure to the log.
		PairListener rnd = AppComponents.getInstance().getBodySensorService();
		if (rnd == null) {
		    throw new Exception("Navigation wird nicht unterstützt!");
		}
		// The two points keep their order.
		rnd.onPair(location1,location2);
	    } catch (Exception e) {
	    	  Log2.writeError("platformRequestGeo",e);
	    }
	   
  }

  public static Callback2 createLayout() {
	// Returns a new LayoutCallback on every call.
	return new LayoutCallback();
  }
  
}
