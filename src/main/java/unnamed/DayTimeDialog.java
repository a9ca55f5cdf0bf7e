/*
 * prepare builds the AlertDialog once and resets the pickers to now on each call, and start can
 * only show what prepare built. Every seek bar change calls updateTime, which reads the year kept
 * by prepare, the month and day from the pickers and the progress, then passes the UTC result to
 * the subclass's onSunTimeChanged.
 */
package unnamed;

import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.midlet.MIDlet;

/**
 * Dialog that picks the day and the time of day for the sun position: pickers for day and month
 * and a seek bar over the 24 hours in 5-minute steps. Every change reports the chosen local time,
 * turned into UTC, to onSunTimeChanged.
 */
abstract class DayTimeDialog implements SeekBar.OnSeekBarChangeListener {
	SeekBar seekBar;
	private AlertDialog dialog;
	private ProgressAdapter dayPicker;
	private SeekBarListener monthPicker;
	private TextView timeText;
	private int year;

	/**
	 * Builds the dialog on the first call; every call sets it to the current date and time.
	 */
	public void prepare() {
		if (dialog == null) {
			// Day picker offers 1 to 31, matching Calendar.DAY_OF_MONTH.
			dayPicker = new ProgressAdapter(this, 1, 31);
			String[] months = new String[12];
			// DateFormatSymbols gives a thirteenth month entry, so only the first 12 are copied.
			// Index 0 is January, as in Calendar.MONTH.
			System.arraycopy(new DateFormatSymbols().getShortMonths(), 0, months, 0, 12);
			monthPicker = new SeekBarListener(this, months);
			timeText = new TextView(MIDlet.getContext());
			seekBar = new SeekBar(MIDlet.getContext());
			// 288 steps of 5 minutes, so progress runs 0 to 287, where 287 is 23:55.
			seekBar.setMax(24 * 12 - 1);
			seekBar.setOnSeekBarChangeListener(this);

			LinearLayout date = new LinearLayout(MIDlet.getContext());
			date.setOrientation(LinearLayout.HORIZONTAL);
			date.addView(label(AppStrings.DayLabel));
			date.addView(dayPicker);
			date.addView(label(AppStrings.MonthLabel));
			date.addView(monthPicker);

			LinearLayout root = new LinearLayout(MIDlet.getContext());
			root.setOrientation(LinearLayout.VERTICAL);
			root.setPadding(MIDlet.dp(5), 0, MIDlet.dp(5), MIDlet.dp(5));
			root.addView(date);
			root.addView(timeText);
			root.addView(seekBar);

			dialog = new AlertDialog.Builder(MIDlet.getContext()).setTitle(AppStrings.ShadowTimeLabel).setView(root).create();
		}
		Calendar now = Calendar.getInstance();
		// The year is not pickable and is kept here for updateTime.
		year = now.get(Calendar.YEAR);
		dayPicker.setIndex(now.get(Calendar.DAY_OF_MONTH));
		monthPicker.setIndex(now.get(Calendar.MONTH));
		// Set last so that, when the value changes, the report triggered by setProgress already
		// sees the new day and month. For 14:37 this is (14*60+37)/5 = 175, shown as 14:35.
		seekBar.setProgress((now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) / 5);
	}

	public void start() {
		dialog.show();
	}

	public void stop() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * progress counts 5-minute steps from midnight, so 150 is 12:30.
	 */
	static void updateTime(DayTimeDialog d, int progress) {
		int minutes = progress * 5;
		// Minutes under 10 get a leading zero: progress 61 gives 305 minutes, shown as 5:05.
		d.timeText.setText(AppStrings.TimeLabel + " " + minutes / 60 + ":" + (minutes % 60 < 10 ? "0" : "") + minutes % 60);
		Calendar local = Calendar.getInstance();
		// The picked values are read in the device's time zone. The month index passes straight
		// through because both use 0 for January.
		local.set(d.year, d.monthPicker.getIndex(), d.dayPicker.getIndex(), minutes / 60, minutes % 60, 0);
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// The same instant is read back in UTC. At UTC+2, 12:30 local becomes 10:30, and the date
		// can shift across midnight.
		utc.setTimeInMillis(local.getTimeInMillis());
		// Calendar months are 0-based, so one is added and the callback gets 1 to 12.
		d.onSunTimeChanged(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH) + 1, utc.get(Calendar.DAY_OF_MONTH),
				utc.get(Calendar.HOUR_OF_DAY), utc.get(Calendar.MINUTE));
	}

	public abstract void onSunTimeChanged(int year, int month, int day, int hour, int minutes);

	/**
	 * Called for user drags and for setProgress alike, so every change reaches onSunTimeChanged.
	 */
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		updateTime(this, progress);
	}

	public void onStartTrackingTouch(SeekBar bar) {
	}

	public void onStopTrackingTouch(SeekBar bar) {
	}

	private static TextView label(String text) {
		TextView view = new TextView(MIDlet.getContext());
		view.setText(text);
		return view;
	}
}
