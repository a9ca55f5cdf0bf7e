/*
 * Bridge from the date-time dialog to the zoom presenter: each time change the dialog raises is
 * passed on to the presenter's view through setDateTime.
 */
package unnamed;

class ZoomAnimation extends DayTimeDialog{
	
	// fields -------------------------------------------------------------------------------------
	
	final ZoomControlPresenter outer;

	
	// constructors -------------------------------------------------------------------------------

	ZoomAnimation(final ZoomControlPresenter outer){
		// outer is set once and is the presenter whose view receives every change.
		this.outer = outer;
	}

	
	// DayTimeDialog overrides --------------------------------------------------------------------
		
	@Override
	public void onSunTimeChanged(final int year,
			final int month,
			final int day,
			final int hour,
			final int minutes){
		// Any exception from the host is logged and swallowed, so it never propagates back into
		// the dialog that raised the event.
		try{
			outer.view.setDateTime(year, month, day, hour, minutes);
		}catch(final Exception e){
	        Log2.writeError("#processDateTimeEvent", e);
		}
	}
		
}
