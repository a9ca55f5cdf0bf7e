/*
 * A config category of type 15 whose static lastPriority holds the most recent constructor value.
 * On input, if baseValue still equals -3000000 and a track is selected, it scores that track's
 * visited points against a freshly cleared config. It stores the score, floored at 0, as
 * baseValue, updates the value and clears the config again.
 */
package unnamed;

public class TimedRefresh extends BaseConfigCategory {

	  public static int lastPriority=-3000000;

	public TimedRefresh(int defaultpriority) {
		super(defaultpriority,4);
		TimedRefresh.lastPriority=defaultpriority;
	}
	
	public void handleInput(Marker3 managedForm, int i) {
		SettingsManager ch = SettingsManager.getInstance();
		PositionEditor ch2 = SessionManager.getSession().getPositionEditor();
		if (baseValue == -3000000) {
			Track tk=ch2.getSelectedTrack(); //current track
			if (tk!=null) {
				ch.clearConfig();
	
				int value=getScore(tk.distanceTracker.visitPoints(ch.getConfig()),ch);
				if (value<0)
					this.baseValue = 0;
				else
					this.baseValue = value;

				updateValue();
				ch.clearConfig();
			}
		} 
	}


	
	public int getDefaultType() {
		return 15;
	}
}
