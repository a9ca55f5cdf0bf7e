/*
 * Lists SendRequest items on a menu-driven screen and routes its six commands. For a positive
 * mode, startTask clears the list and runs an NmsLoadTask in the background; otherwise it shows
 * this screen and clears busy. Handlers index items with getSelectedIndex, so items must stay
 * aligned with the list rows. While busy is set, every command except type 2 is ignored; type 2
 * hides the screen and drops its data. Subclasses supply loading, hiding and the current
 * descriptor.
 */
package unnamed;

public abstract class TaskController extends IndexedList implements EventListener {
   private static final MenuEntry showMapCommand;
   private static final MenuEntry defaultCommand;
   private static final MenuEntry openCommand;
   private static final MenuEntry newCommand;
   private static final MenuEntry deleteCommand;
   private static final MenuEntry deleteAllCommand;
   /**
    * Set to the most recently constructed controller and cleared by clearInstance.
    */
   static TaskController instance;
   SendRequest[] items;
   /**
    * Set by showWaiting; cleared when startTask shows the screen with a mode of 0 or less.
    */
   boolean busy;
   GeoPoint2 listener2;
   /**
    * A DialerScreen passed to startTask. The next edit of an editable item uses it once instead of
    * a new dialer.
    */
   private DialerScreen pendingCallback;

   public abstract boolean requestItem(MapDescriptor descriptor, SendRequest request);

   public abstract void hide();

   public abstract MapDescriptor getCurrentDescriptor();

   public static void clearInstance() {
      instance = null;
   }

   public TaskController() {
      // Passing null to onAction clears any loading toast.
      super(AppStrings.NmsLabel, 3);
      this.busy = false;
      this.onAction((LoadingToast)null);
      instance = this;
      this.setCommandListener(this);
      this.addCommand(defaultCommand);
      this.addCommand(openCommand);
      this.addCommand(showMapCommand);
      this.addCommand(newCommand);
      this.addCommand(deleteCommand);
      this.addCommand(deleteAllCommand);
   }

   public static TaskController getInstance() {
      return instance;
   }

   public void reload(int mode, boolean force) {
      this.startTask(mode, force, null);
   }

   public void startTask(int mode, boolean force, DialerScreen callback) {
      if (mode > 0) {
         this.clear();
         this.pendingCallback = callback;
         Dispatcher.execute(new NmsLoadTask(this, force, mode));
      } else {
         AppController.getDisplay().setCurrent(this);
         this.busy = false;
      }

   }

   /**
    * Replaces underscores by position: the first two become '.', the third stays '_', the fourth
    * becomes ':' and later ones are unchanged, so "a_b_c_d_e_f" becomes "a.b.c_d:e_f".
    */
   String fixSeparators(String text) {
      int count = 0;
      StringBuffer buffer = new StringBuffer(text);

      for(int i = 0; i < buffer.length(); ++i) {
         char c = buffer.charAt(i);
         if (c == '_') {
            switch(count) {
            case 0:
            case 1:
               buffer.setCharAt(i, '.');
               break;
            case 2:
               buffer.setCharAt(i, '_');
               break;
            case 3:
               buffer.setCharAt(i, ':');
            }

            ++count;
         }
      }

      return buffer.toString();
   }

   public void showWaiting() {
      this.clear();
      this.addItem(AppStrings.PleaseWaitMessage, IconCache.getIcon("hourglass.svg"));
      // reload(0) clears busy, so busy is set afterwards to block commands while the wait row is
      // shown.
      this.reload(0, true);
      this.busy = true;
   }

   public void resetState() {
      this.setTitle(AppStrings.NmsLabel);
      this.reload(36863, true);
   }

   @Override
   public void onEvent(MenuEntry command, NotificationTarget target) {
      int selected = this.getSelectedIndex();
      int type = command.getItemId();
      if (type == 2) {
         this.items = null;
         this.listener2 = null;
         this.onAction((LoadingToast)null);
         this.hide();
      } else if (!this.busy) {
         if (this.items != null && selected != -1 && command == openCommand) {
            this.items[selected].setOpened(true);
            DialerScreen dialer = DialerScreen.getInstance(new StopResetAction(this));
            dialer.showCall(this.items[selected]);
            dialer.refreshLayout();
         } else if (command == newCommand) {
            DialerScreen dialer = DialerScreen.getInstance(new OwnerCloseAction(this));
            dialer.refreshLayout();
         } else if (command == deleteAllCommand) {
            // Deletes nothing when no items are loaded.
            for(int i = 0; this.items != null && i < this.items.length; ++i) {
               this.items[i].delete();
            }

            this.resetState();
         } else if (this.items != null && selected != -1 && (type == 4 || type == 1) && this.items[selected].isEditable()) {
            DialerScreen dialer;
            if (this.pendingCallback != null) {
               dialer = this.pendingCallback;
            } else {
               dialer = DialerScreen.getInstance(new SendResultAction(this), this.listener2);
            }

            dialer.showCall(this.items[selected]);
            dialer.refreshLayout();
            this.pendingCallback = null;
         } else if (type == 4 || type == 1) {
            if (this.items != null && selected != -1 && this.items.length > selected && this.items[selected].getResult() != null && this.items[selected].getResult().isValid()) {
               // Shows the wait row and blocks commands, then runs the result callback for the
               // selected index in the background.
               instance.showWaiting();
               CallbackHandler handler = new CallbackHandler(this, selected);
               Dispatcher.execute(new ResultCallback3(this, selected, handler));
            }
         } else if (command == deleteCommand && this.items != null && selected != -1 && this.items.length > selected) {
            this.items[selected].delete();
            this.items[selected] = null;
            // Builds an array one shorter without the selected slot, and the matching list row is
            // removed, which keeps items and rows aligned.
            SendRequest[] remaining = new SendRequest[this.items.length - 1];
            int next = 0;

            for(int i = 0; i < this.items.length; ++i) {
               if (i != selected) {
                  remaining[next] = this.items[i];
                  ++next;
               }
            }

            this.items = remaining;
            this.removeItem(selected);
            this.reload(0, true);
         }

      }
   }

   public void setListener(GeoPoint2 listener) {
      this.listener2 = listener;
   }

   static {
      showMapCommand = new MenuEntry(AppStrings.ShowMapLabel, 4, 2);
      defaultCommand = AppController.defaultColors;
      openCommand = new MenuEntry(AppStrings.OpenLabel, 8, 10);
      newCommand = new MenuEntry(AppStrings.NewTemplateLabel, 1, 11);
      deleteCommand = new MenuEntry(AppStrings.DeleteLabel, 8, 14);
      deleteAllCommand = new MenuEntry(AppStrings.DeleteAllLabel, 1, 15);
      instance = null;
   }
}
