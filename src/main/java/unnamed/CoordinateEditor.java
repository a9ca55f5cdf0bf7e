/*
 * Lets the user enter a geographic position in one of several 1-based formats picked from a
 * chooser: degree notations 1 to 4, a UTM pair with a zone list (5), a Swiss grid pair (6) and one
 * MGRS text (7). attach, and onAttached for the chooser, call applyFormat. applyFormat parses the
 * current fields with the previous format, writes that point out in the new format and rebuilds
 * every child field, so typed values carry across format switches. getPosition and updatePosition
 * turn the fields into a GeoPoint2 through buildPosition, and acceptPosition lets subclasses
 * reject the result.
 */
package unnamed;

public class CoordinateEditor extends CollapsibleGroup implements ChildListener2 {
	/**
	 * Last result of updatePosition; it is null before any build and after a failed one, which
	 * makes getPosition build again.
	 */
	private GeoPoint2 position = null;
	/**
	 * Fallback for when the fields give no position, and the base that buildPosition copies before
	 * it sets latitude and longitude.
	 */
	private GeoPoint2 defaultPosition = null;
	private FieldGroup formatChoice = null;
	private FieldGroup zoneChoice = null;
	private LabeledEditField latField = null;
	private LabeledEditField lonField = null;
	private int zone = 0;
	/**
	 * Format that the current fields were built for; applyFormat has buildPosition read the fields
	 * with it before switching to the new index.
	 */
	private int format = 1; 

    public CoordinateEditor(GeoPoint2 defaultPosition) {
        super(AppStrings.CoordinatesLabel, new TabPanel[0]);
        this.defaultPosition = defaultPosition;
    }

	public GeoPoint2 getPosition() {
        // If this build fails too, the hint is shown and null is returned.
        if (position == null)
        	updatePosition();
		return position;
	}

	/**
	 * Converts the chooser's 0-based selection to the 1-based format index, giving 1 when there is
	 * no chooser yet or nothing is selected (selection below 0).
	 */
	private int currentFormat() {
		int x = 1;
		if (formatChoice != null) {
			int sel = formatChoice.getSelection();
			if (sel >= 0)
				x = sel + 1; 
		} 
		return x;
	}

	private String getFieldText(LabeledEditField field) {
		// With device flag 32 set, commas become periods so decimal input parses; without it the
		// text is returned unchanged.
		return DeviceInfo2.getInstance().hasFlag(32) ? field.getText().replace(',', '.') : field.getText(); 
	}

	// removes the first decimal point when the device only accepts digits
	private String decorateInput(String s) {
		// Strings of three characters or fewer pass unchanged; the parser puts a point back at a
		// fixed place when none is given, so in format 3 "47.5" is shown as "475" and still reads
		// back as 47.5.
		if (s != null && DeviceInfo2.getInstance().hasFlag(32) && s.length() > 3) {
			int pos = s.indexOf('.'); 
			if (pos != -1)
				s = s.substring(0, pos) + s.substring(pos + 1);
		}
		return s;
	}

	@Override
	public void onAttached(TabPanel item) {
		// The chooser item rebuilds all fields for the chosen format, then both coordinate labels
		// are refreshed through this same method on the new fields.
		if (item == formatChoice) {
			int fIndex = currentFormat();
			applyFormat(fIndex);
			onAttached(latField);
			onAttached(lonField);
		} else if (item == latField) {
			String val = null; 
			try {
				int fIndex = currentFormat();
				// Formats 5 to 7 get no degree preview, because convertString2Double parses only
				// formats 1 to 4.
				if (fIndex != 5 && fIndex != 6 && fIndex != 7) {
					val = getFieldText(latField); 
					double x = convertString2Double(val, fIndex);
					latField.setName(AppStrings.LatitudeNorthLabel + " " + GeoPoint2.convertValue2String(x, fIndex));
				}
			} catch (Exception e) {
				// Text that is too short or unparseable resets the label to its plain caption, and
				// a failure during that reset is ignored.
				Log2.debug("Latitude: setLabel" + e  + " val=" + val);
				try {
					latField.setName(AppStrings.LatitudeNorthLabel);
				} catch (Exception e1) {
					//ignored
				}
			}
		} else if (item == lonField) {
			try {
				int fIndex = currentFormat(); 
				if (fIndex != 5 && fIndex != 6 && fIndex != 7) {
					double x = convertString2Double(getFieldText(lonField), fIndex);
					lonField.setName(AppStrings.LongitudeEastLabel + " " + GeoPoint2.convertValue2String(x, fIndex));
				}
			} catch (Exception e) {
				Log2.debug("Longitude: setLabel" + e);
				
				try {
					lonField.setName(AppStrings.LongitudeEastLabel);
				} catch (Exception e1) {
					//ignored
				}
			}	        	
		}
	}

	// formats 5 and 6 use grid coordinates, 7 a single MGRS string, the others degree values
	private void applyFormat(int fIndex) {
		String lat = "";
		String lon = "";
		StringBuffer sb = new StringBuffer();
		
		// The existing fields are read with the old format, not fIndex, so switching from 3 to 1
		// turns "47.5" into "473000"; on failure, including the first attach when no fields exist,
		// the default position is used and the message in sb is dropped.
		GeoPoint2 presetValue = buildPosition(format, sb);
		if (presetValue == null)
			presetValue = defaultPosition;
		
		if (presetValue != null) {
			try { 
				// A formatting failure leaves both strings empty but keeps presetValue for the
				// zone preselection.
				String[] vals = formatPosition(presetValue, fIndex);
				lat = vals[0];
				lon = vals[1];
			} catch (Exception e) {
				Log2.logException("Prozessing presetValue", e);
            }
        }
		
		// The map target is fetched after the strings were formatted, so it only feeds the UTM
		// zone preselection below.
		if (presetValue == null) {
			try {
				presetValue = SessionManager.getSession().getSurface().getTarget();
			} catch (Exception e) {
				Log2.logException("Position von Karte holen fehlgeschlagen!", e);
			}
		}
		
		// Children are rebuilt from scratch after clear(), and the fields created below replace
		// the ones referenced so far.
		clear();
		this.formatChoice = new FieldGroup("Format", 4, GeoPoint2.formatNames, null);
		// The chooser is 0-based, so format 1 selects entry 0.
		this.formatChoice.setSelection(fIndex - 1, true);
		addChild(this.formatChoice);
		
		if (fIndex == 5) {
			this.latField = new LabeledEditField("N", decorateInput(lat), 13, 12290);
			this.lonField = new LabeledEditField("E", decorateInput(lon), 13, 12290);
			this.latField.setLayout(2048); 
			this.lonField.setLayout(2048);
			addChild(this.latField);
			addChild(this.lonField);
			// The zone list holds "1" to "60", so selection i means zone i + 1, which
			// buildPosition passes to the converter.
			String[] items = new String[60]; 
			for (int i = 0; i < 60; i++)
				items[i] = "" + (i + 1); 
			this.zoneChoice = new FieldGroup("Zone", 4, items, null); 
			this.zoneChoice.setLayout(2048);
			if (presetValue != null) {
				// The zone derived from the longitude is stored at index zone - 1, matching the +
				// 1 in buildPosition.
				int zone = UtmConverter.zoneOf(presetValue.getLongitude());
				this.zoneChoice.setSelection(zone - 1, true);
			}
			addChild(this.zoneChoice);
		} else if (fIndex == 6) {
			this.latField = new LabeledEditField("N", decorateInput(lat), 13, 12290);
			this.lonField = new LabeledEditField("E", decorateInput(lon), 13, 12290);
			this.latField.setLayout(2048); 
			this.lonField.setLayout(2048);
			addChild(this.latField);
			addChild(this.lonField);
		} else if (fIndex == 7) {
			this.latField = new LabeledEditField("Coord (MGRS).", decorateInput(lat), 20, 1);
			// The E field holds "-" but is never added, so its text is non-empty and the lonField
			// check in buildPosition lets the MGRS text through.
			this.lonField = new LabeledEditField("E", decorateInput("-"), 20, 1);
			this.latField.setLayout(2048); 
			this.lonField.setLayout(2048);
			addChild(this.latField);
		} else {
			String lLbl = "";
			String lnLbl = "";
			// A preview is built only when both strings have at least two characters.
			if (lat != null && lon != null && lat.length() > 1 && lon.length() > 1) {
				double x = convertString2Double(lat, fIndex);
				double y = convertString2Double(lon, fIndex);
				lLbl = " " + GeoPoint2.convertValue2String(x, fIndex);
				lnLbl = " " + GeoPoint2.convertValue2String(y, fIndex);        		
			}
			
			this.latField = new LabeledEditField(AppStrings.LatitudeNorthLabel + lLbl, decorateInput(lat), 13, 12290);
			this.lonField = new LabeledEditField(AppStrings.LongitudeEastLabel + lnLbl, decorateInput(lon), 13, 12290);
			this.latField.setLayout(2048); 
			this.lonField.setLayout(2048);
			addChild(this.latField);
			addChild(this.lonField);
		}
		
		// Set last so that the next buildPosition reads the new fields with the format they now
		// hold.
		format = fIndex;
		if (this.latField != null)
			AppController.getDisplay().setCurrentItem(this.latField);
	}

	@Override
	public void attach(OptionsDialog frame) {
		super.attach(frame);
		// Builds the first fields with GeoPoint2.EMPTY as the format index; on the first attach no
		// fields exist yet, so they are filled from defaultPosition.
		applyFormat(GeoPoint2.EMPTY);
	}

	// format 1: DDDMMSS, 2: DDDMM.mmmm, 3: DD.dddd, 4: DDDMMSS.ss
	private static double convertString2Double(String s, int format) {
		double x = 0;
        // Input is trimmed and commas become periods here too; an empty string fails at charAt(0),
        // and formats other than 1 to 4 match no case and yield 0.
        s = s.trim().replace(',', '.');
        int posPoint = s.indexOf('.');
        int l = s.length();
        boolean neg = (s.charAt(0) == '-');

        switch (format) {
            case 1: {
                if (posPoint >= 0) { 
                    throw new IllegalArgumentException(AppStrings.ErrorCoordinateDecimalSecondsMessage);
                }
                // At least one degree digit must come before MMSS, plus one character for a minus
                // sign.
                if (l < 5 && !neg || l < 6 && neg) { 
                    throw new IllegalArgumentException(AppStrings.ErrorCoordinateDdMmSsLengthMessage);
                }
                String sec = s.substring(l - 2);
                String min = s.substring(l - 4, l - 2);
                String deg = neg ? s.substring(1, l - 4) : s.substring(0, l - 4);
                // For example "472305" reads as 47 + 23/60 + 5/3600 = 47.38472.
                x = Double.valueOf(deg) + Double.valueOf(min) / 60.0d + Double.valueOf(sec) / 3600.0d;
                if (neg) 
					x *= -1.0d;
                break; }
            case 2: {
                if (l < 5 && !neg || l < 6 && neg) { 
                    throw new IllegalArgumentException(AppStrings.ErrorCoordinateDdMmDecimalLengthMessage);
                }
                // Without a point, one is put after DDMM (one place later after a minus sign):
                // "4723500" becomes "4723.500", which is 47 + 23.5/60 = 47.39167.
                if (posPoint < 0) {
                    int pos = neg ? 5 : 4;
					StringBuffer b = new StringBuffer(s);
                    b.insert(pos, '.');
                    s = b.toString();
                }
                posPoint = s.indexOf('.');
                // Minutes are the two digits before the point plus the fraction, and everything
                // before them is degrees.
                String min = s.substring(posPoint - 2); 
                String deg = neg ? s.substring(1, posPoint - 2) : s.substring(0, posPoint - 2);
                x = Double.valueOf(deg) + Double.valueOf(min) / 60.0d;
                if (neg) 
					x *= -1.0d;
                break; }
            case 3: {
                // Without a point, one is put after two digits (three with a sign), so "475"
                // becomes 47.5; there is no length check, so one-character input makes the insert
                // throw.
                if (posPoint < 0) {
                    int pos = neg ? 3 : 2;
					StringBuffer b = new StringBuffer(s);
                    b.insert(pos, '.');
                    s = b.toString();
                }
                x = Double.valueOf(s);
                break; }
            case 4: {
                if (l < 7 && !neg || l < 8 && neg) { 
                    throw new IllegalArgumentException(AppStrings.ErrorCoordinateDdMmSsSLengthMessage);
                }
                // A missing point goes after DDMMSS: "4723055" becomes "472305.5", read as 47 +
                // 23/60 + 5.5/3600.
                if (posPoint < 0) {
                    int pos = neg ? 7 : 6;
					StringBuffer b = new StringBuffer(s);
                    b.insert(pos, '.');
                    s = b.toString();
                }
                posPoint = s.indexOf('.');
                String sec = s.substring(posPoint - 2);
                String min = s.substring(posPoint - 4, posPoint - 2);
                String deg = neg ? s.substring(1, posPoint - 4) : s.substring(0, posPoint - 4);
                x = Double.valueOf(deg) + Double.valueOf(min) / 60.0d + Double.valueOf(sec) / 3600.0d;
                if (neg) 
					x *= -1.0d;
                break; }
        }
	    return x;
	}

	private static void appendTwoDigits(int val, StringBuffer buffer) {
		// Zero-pads values below 10 to two characters, so 5 becomes "05".
		if (val < 10) 
			buffer.append("0"); 
		buffer.append(String.valueOf(val));
	}
	
	private static double roundTo(double n, int decPoint) {
		double mul = 1.0;
    	for (int i = 0; i < decPoint; i++)
    		mul *= 10;
    	// Rounds half up by adding 0.5 before the long cast truncates, which holds for the
    	// non-negative values passed here; for example 47.123456 at 4 places gives 47.1235.
    	return ((long)(n * mul + 0.5)) / mul;
	}
	
	private static void appendRoundedValue(double n, int decPoint, StringBuffer buffer) {
		n = roundTo(n, decPoint);
    	// One leading zero keeps two integer digits, so 5.5 prints as "05.5"; String.valueOf
    	// decides how many decimals appear.
    	if (n < 10)
    		buffer.append("0"); 
		buffer.append(String.valueOf(n));
	}
	
	private static String[] formatPosition(GeoPoint2 position, int fIndex) {
		double[] res;
		String[] vals = new String[2];
		// Index 1 of the converter result fills the N field and index 0 fills the E field, both
		// cut to whole numbers by the int cast.
		if (fIndex == 5) {
			res = UtmConverter.latLonToUtm(position.getLatitude(), position.getLongitude());

			vals[0] = String.valueOf((int)res[1]);
			vals[1] = String.valueOf((int)res[0]);
		} else if (fIndex == 6) {
			res = SwissGridConverter.toSwissGrid(position.getLatitude(), position.getLongitude());

			vals[0] = String.valueOf((int)res[1]);
			vals[1] = String.valueOf((int)res[0]);
		} else if (fIndex == 7) {
			// MGRS uses only the first string, and the second stays empty.
			vals[0] = UtmConverter.toUtmReference(position.getLatitude(), position.getLongitude(), true, ' '); 
			vals[1] = "";
		} else {
			vals[0] = convertCoordinate2String(position.getLatitude(), fIndex);
			vals[1] = convertCoordinate2String(position.getLongitude(), fIndex);
		}
		return vals;
	}
	
	private static String convertCoordinate2String(double coordinate, int format) {
	    double x;
	    int deg;
	    double sec;
	    int min;
	    // Works on the absolute value and puts the minus sign back at the end, so degrees, minutes
	    // and seconds are all non-negative.
	    boolean neg = (coordinate < 0);

	    if (neg) 
			coordinate *= -1.0d;

	    StringBuffer buffer = new StringBuffer();
	    switch (format) {
	        case 3:
	            // Decimal degrees rounded to four places, so 47.38472 gives "47.3847".
	            return (neg ? "-" : "") + String.valueOf(roundTo(coordinate, 4));

	        case 2:
	            deg = (int)coordinate;
	            // Degrees are followed by minutes with four decimals: 47.391667 gives "47" +
	            // "23.5" = "4723.5", which format 2 parsing reads back.
	            x = (coordinate - deg) * 60.0d;
	            buffer.append(String.valueOf(deg));
	            appendRoundedValue(x, 4, buffer);
	            break;

	        case 1:
	            deg = (int)coordinate;
	            x = (coordinate - deg) * 60.0d;
	            min = (int)x;
	            // Seconds are truncated to whole numbers, not rounded, before padding.
	            sec = (x - min) * 60.0d;

	            buffer.append(String.valueOf(deg));
	            appendTwoDigits(min, buffer);
	            appendTwoDigits((int)sec, buffer);
	            break;

	        case 4:
	            deg = (int)coordinate;
	            x = (coordinate - deg) * 60.0d;
	            min = (int)x;
	            buffer.append(String.valueOf(deg));
	            appendTwoDigits(min, buffer);
	            // Seconds keep two decimals and are padded to two integer digits, so 5.5 gives
	            // "05.5".
	            appendRoundedValue((x - min) * 60.0d, 2, buffer);
	            break;

	        default:
	            // formatPosition handles formats 5 to 7 itself and never sends them here.
	            throw new IllegalArgumentException("convertCoordinate2String, unsupported format " + format);
	    }
	    if (neg) 
			buffer.insert(0, "-");
	    return buffer.toString();
	}


	private GeoPoint2 buildPosition(int fIndex, StringBuffer output) {
		double x;
		double y;
		
		// p starts at 0/0 and takes defaultPosition's values through copyFrom when one is set;
		// only latitude and longitude are replaced afterwards.
		GeoPoint2 p = new GeoPoint2(0d, 0d, -1.0f);
		if (defaultPosition != null)
			p.copyFrom(defaultPosition);
		// Both fields must be non-empty; otherwise ErrorNoValueMessage goes to output and null is
		// returned.
		if (latField != null && latField.getText().length() != 0) { 
			if (lonField != null && lonField.getText().length() != 0) { 
				if (fIndex == 5) {
					try {
						x = Float.valueOf(getFieldText(latField)).floatValue();
						y = Float.valueOf(getFieldText(lonField)).floatValue();
						// The E value goes first and the N value second, with the zone taken as
						// the 0-based list selection plus one.
						double[] geo = UtmConverter.utmToLatLon(y, x, zoneChoice.getSelection() + 1);
						p.setLatitude(geo[0]);
						p.setLongitude(geo[1]);
					} catch (Exception e) {
						if (output != null) 
							output.append(AppStrings.ErrorInvalidUtmMessage + "\n" + e.getMessage()); 
						p = null;
					}
				} else if (fIndex == 6) {
					try {
						x = Float.valueOf(latField.getText()).floatValue();
						y = Float.valueOf(lonField.getText()).floatValue();
						double[] geo = SwissGridConverter.toWgs84(y, x);
						p.setLatitude(geo[0]);
						p.setLongitude(geo[1]);
					} catch (Exception e) {
						if (output != null) 
							output.append(AppStrings.ErrorInvalidUtmMessage + "\n" + e.getMessage()); 
						p = null;
					}
				} else if (fIndex == 7) {
					try {
						// Only the MGRS text in latField is parsed; lonField holds the placeholder
						// set in applyFormat.
						double[] geo = UtmConverter.parseUtm(latField.getText());
						p.setLatitude(geo[0]);
						p.setLongitude(geo[1]);
					} catch (Exception e) {
						if (output != null) 
							output.append(AppStrings.ErrorInvalidUtmMessage + "\n" + e.getMessage()); 
						p = null;
					}
				} else {
					try {
						// A bad latitude returns at once, so only its error is reported; a bad
						// longitude reports its own error.
						p.setLatitude(convertString2Double(getFieldText(latField), fIndex));
					} catch (Exception e) {
						if (output != null) 
							output.append(StringUtil.format(AppStrings.ErrorInvalidWidthMessage, new String[]{getFieldText(latField)}) + "\n" + e.getMessage()); 
						p = null;
						return p; 
					}
					try {
						p.setLongitude(convertString2Double(lonField.getText(), fIndex));
					} catch (Exception e) {
						if (output != null) 
							output.append(StringUtil.format(AppStrings.ErrorInvalidLengthMessage, new String[]{lonField.getText()}) + "\n" + e.getMessage()); 
						p = null;
					}
				} 
			} else { 
				if (output != null) 
					output.append(AppStrings.ErrorNoValueMessage); 
				p = null; 
			} 
		} else { 
			if (output != null) 
				output.append(AppStrings.ErrorNoValueMessage); 
			p = null; 
		} 
		return p;
	}

	public boolean updatePosition() {
		StringBuffer msg = new StringBuffer();
		// position is overwritten even with null, so a failed build clears the previous result.
		position = buildPosition(currentFormat(), msg);
		if (position == null) {
        	Log2.showHint(msg.toString());
			return false;
		} else {
        	// position stays set even when acceptPosition rejects it; only the return value
        	// signals the rejection.
        	return acceptPosition(position);
		}
	}

	/**
	 * Hook for subclasses to reject a parsed position; by default every position is accepted.
	 */
	protected boolean acceptPosition(GeoPoint2 p) {
		return true;
	}

	public void setFieldsEnabled(boolean enabled) {
		if (formatChoice != null)
			formatChoice.setEnabled(enabled);
		if (latField != null)
			latField.setChecked2(enabled);
		if (lonField != null)
			lonField.setChecked2(enabled);
	}	
}
