/*
 * Rating prompt dialog together with a counter stored under "VOTING" that decides when to show it.
 * The dialog offers no, later and yes buttons, or a single OK when not voting, and then lists the
 * changelog.
 */
package unnamed;

import java.util.Arrays;
import java.util.Hashtable;

public class RateAppForm extends OptionsDialog implements EventListener {
   /**
    * Reads the stored count, where -1 means prompting is off, and returns true when the count is a
    * multiple of 3 before storing count+1. Stored 0 gives true and stores 1, 1 gives false, and 3
    * gives true again. reset counts from 0, and any exception leaves the result false.
    */
   public static boolean countVote(boolean reset) {
      boolean result = false;
      try {
         int count = PropertyStore.getInstance().getInt("VOTING");
         if (count != -1) {
            count = reset ? 0 : count;
            result = (count % 3) == 0;
            count++;
            PropertyStore.getInstance().setString("VOTING", String.valueOf(count));
         }
      } catch (Exception e) {
      }
      return result;
   }

   public static void disableVoting(boolean disable) {
      try {
         // Stores -1 whatever the argument, which countVote treats as switched off.
         PropertyStore.getInstance().setString("VOTING", String.valueOf(-1));
      } catch (Exception e) {
      }
   }

   public static final MenuEntry CLOSE_COMMAND = new MenuEntry(AppStrings.NoLabel, 2, 0);
   public static final MenuEntry RATE_COMMAND = new MenuEntry(AppStrings.YesLabel, 4, 1);
   public static final MenuEntry LATER_COMMAND = new MenuEntry(AppStrings.LaterLabel, 1, 2);
   public static final MenuEntry EXIT_COMMAND = new MenuEntry(AppStrings.OkLabel, 4, 0);

   public RateAppForm(boolean voting) {
      super(AppStrings.RatingLabel, voting ? AppStrings.RateAppPromptMessage : null);
      setIconFrom(IconCache.loadIcon("ape_blue.png"));
      setItemListener(this);
      if ( voting ) {
         addButton(CLOSE_COMMAND);
         addButton(LATER_COMMAND);
         addButton(RATE_COMMAND);
      } else {
         addButton(EXIT_COMMAND);
      }

      Hashtable versions = VersionInfo.getChangelog();
      Object[] keys = versions.keySet().toArray();
      Arrays.sort(keys);
      // The keys are sorted in ascending string order and walked from the end, so the version name
      // that sorts last is shown first.
      for (int i = keys.length - 1; i >= 0; i--) {
         String name = (String) keys[i];
         addItem(new TextItemView(AppStrings.VersionInfoLabel + " " + name));
         addText((String) versions.get(name));
      }
   }

   @Override
   public void onEvent(MenuEntry command, NotificationTarget listener) {
      AppController.refreshCanvas();
      // Rate and close both stop future prompts; later leaves the counter running, so the prompt
      // returns at the next multiple of three.
      if (command == RATE_COMMAND) {
         Dialogs.openPlatformUrl("market://details?id=com.example.app");
         disableVoting(true);
      } else if ( command == CLOSE_COMMAND ) {
         disableVoting(true);
      }
   }
}
