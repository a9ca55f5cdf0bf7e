package unnamed;

/**
 * UI-Komponente zur Eingabe einer POS.
 */
public abstract class CoordinateField extends OptionsDialog implements EventListener, ChildListener2 {
    /** Command zum Zurückkehren ohne Änderungen. */
    public final static MenuEntry BACK_COMMAND = new MenuEntry(AppStrings.BackLabel, 2, 0);
    /** Command zum Zurückkehren mit Änderungen. */
    public final static MenuEntry OK_COMMAND = new MenuEntry(AppStrings.OkLabel, 4, 1);
    /** Ergebnis */
    private GeoPoint2 position = null;
    /** Ausgangsposition für die Formatierung */
    private GeoPoint2 initialPosition = null;

    /** Feld für Selektion des Formates */
    private FieldGroup formatField = null;
    /** Feld für Selektion des Zone */
    private FieldGroup zoneField = null;
    /** Feld für Eingabe Latitude */
    private LabeledEditField latField = null;
    /** Feld für Eingabe Longitude */
    private LabeledEditField lonField = null;
    /** Zusätzliche Felder */
    private LabeledEditField[] extraFields = null;

    /** Format Einheiten: DMMSS etc. */
    private int unitsIndex = 0;
    /** Aktuelle Selektierte Einheit */
    private int format = 1;

    /**
     * Konstruktor.
     *
     * @param name Eigenschaftsname
     * @param pos Ausgangsposition
     * @param fieldCount Zusätzliche Felder
     */
    public CoordinateField(String name, GeoPoint2 pos, int fieldCount) {
        super(name);

        initialPosition = pos;

        addButton(BACK_COMMAND);
        addButton(OK_COMMAND);

        setItemDecorator(this);
        setItemListener(this);

        extraFields = new LabeledEditField[fieldCount];

        // Initialisierung
        applyFormat(GeoPoint2.DEFAULT_FORMAT);
    }

    /**
     * Konstruktor
     *
     * @param name Eigenschaftsname
     * @param pos Ausgangsposition
     */
    public CoordinateField(String name, GeoPoint2 pos) {
        this(name, pos, 0);
    }

    /**
     * Gibt die zuletzt übernommene Position zurück.
     *
     * @return Ergebnis
     */
    public GeoPoint2 updateButtons() {
        return position;
    }

    /**
     * Formatierungseinheit prüfen.
     *
     * @return Selektierte Formatierung
     */
    private int currentFormat() {
        // Falls back to format 1 while the format field is missing or has no selection; format
        // numbers are the selected index plus one.
        int ret = 1;

        if (formatField != null) {
            int i = formatField.getSelected();

            if (i >= 0)
                ret = i + 1;
        }

        return ret;
    }

    private String fieldText(LabeledEditField field) {
        // With device flag 32 set, a comma typed as decimal separator is turned into a point
        // before parsing.
        return DeviceInfo2.getInstance().hasFlag(32) ? field.getText().replace(',', '.') : field.getText();
    }

    /**
     * Under flag 32, removes only the first point, and only from values longer than three
     * characters; null is returned unchanged.
     */
    private String removeDecimalPoint(String v) {
        if (v == null) return v;
        if (DeviceInfo2.getInstance().hasFlag(32)) {
            if (v.length() > 3) {
                int i = v.indexOf('.');
                if (i != -1) return v.substring(0, i) + v.substring(i + 1);
            }
        }
        return v;
    }

    /**
     * Anpassende der Beschriftung.
     *
     * @param comp Betroffene Komponente
     */
    @Override
    public void onAttached(TabPanel comp) {
        // Überprüfen wir ob das Feld welches sich geändert hat diese Klasse ist
        if (comp == formatField) {
            // The field list is rebuilt for the new format, so the labels of the new latitude and
            // longitude fields are refreshed right after.
            applyFormat(currentFormat());

            // Wir aktualisieren auch Longitude und Latitude label
            onAttached(latField);
            onAttached(lonField);
        } else {
            if (comp == latField) {
                String val = null;

                try {
                    // Formats 5, 6 and 7 show no parsed value in the label; for the others a parse
                    // failure is only logged and the plain label is restored.
                    int format = currentFormat();

                    // Wir zeigen das POS im Feld an
                    if (format != 5 && format != 6 && format != 7)
                        latField.setName(AppStrings.LatitudeNorthLabel + " " + GeoPoint2.formatCoordinate(parseCoordinate(val = fieldText(latField), format), format));
                } catch (Exception e) {
                    // Fehler ist nicht tragend!
                    Log2.logLine("Latitude: setLabel" + e + " val=" + val);

                    try {
                        latField.setName(AppStrings.LatitudeNorthLabel);
                    } catch (Exception e1) {
                    }
                }
            } else if (comp == lonField) {
                try {
                    int format = currentFormat();

                    // Wir zeigen das POS im Feld an
                    if (format != 5 && format != 6 && format != 7)
                        lonField.setName(AppStrings.LongitudeEastLabel + " " + GeoPoint2.formatCoordinate(parseCoordinate(fieldText(lonField), format), format));
                } catch (Exception e) {
                    // Fehler ist nicht tragend!
                    Log2.logLine("Longitude: setLabel" + e);

                    try {
                        lonField.setName(AppStrings.LongitudeEastLabel);
                    } catch (Exception e1) {
                    }
                }
            }
        }
    }

    /**
     * Setzen des Formates.
     *
     * @param format Neues Format
     */
    private void applyFormat(int format) {
        // Latitude & Longitude übernehmen
        String a = "";
        String b = "";

        // Zunächst wollen wir die aktuelle Position ermitteln
        StringBuffer msg = new StringBuffer();
        // Reads the fields with the previous format before the new one is applied, so typed values
        // carry over into the new format.
        GeoPoint2 pos = positionFromFields(this.format, msg);

        // Falls wir keine Position ermitteln konnten dann
        // nehmen wir die Ausgangsposition!
        if (pos == null) {
            pos = initialPosition;
        }

        if (pos != null) {
            try {
                String[] latLon = formatPositionParts(pos, format);
                a = latLon[0];
                b = latLon[1];
            } catch (Exception e) {
                Log2.writeError("Prozessing presetValue", e);
            }
        }

        if (pos == null) {
            try {
                // Only runs when neither fields nor initial position gave a position; the result
                // is used just for preselecting the UTM zone.
                pos = SessionManager.getSession().getSurface().getTarget();
            } catch (Exception e) {
                Log2.writeError("Position von Karte holen fehlgeschlagen!", e);
            }
        }

        clearItems();

        // Formatauswahl
        formatField = new FieldGroup("Format", 4, GeoPoint2.FORMAT_NAMES, null);
        // Format numbers start at 1 while the selection index starts at 0.
        formatField.setSelected(format - 1, true);
        addItem(formatField);
        if (format == 5) {
            // Formats 5 and 6 use the northing and easting strings from formatPositionParts, with
            // latitude field first.
            latField = new LabeledEditField("N", removeDecimalPoint(a), 13, 12290);
            lonField = new LabeledEditField("E", removeDecimalPoint(b), 13, 12290);

            latField.setLayout(2048);
            lonField.setLayout(2048);

            addItem(latField);
            addItem(lonField);

            // Zone labels run from "1" to "60", so selected index plus one is the zone number read
            // back in positionFromFields.
            String[] zones = new String[60];
            for (int i = 0; i < zones.length; i++) zones[i] = "" + (i + 1);
            zoneField = new FieldGroup("Zone", 4, zones, null);
            zoneField.setLayout(2048);

            if (pos != null) {
                int zone = UtmConverter.zoneOf(pos.getLongitude());
                zoneField.setSelected(zone - 1, true);
            }
            addItem(zoneField);
        } else if (format == 6) {
            latField = new LabeledEditField("N", removeDecimalPoint(a), 13, 12290);
            lonField = new LabeledEditField("E", removeDecimalPoint(b), 13, 12290);

            latField.setLayout(2048);
            lonField.setLayout(2048);

            addItem(latField);
            addItem(lonField);
        } else if (format == 7) {
            latField = new LabeledEditField("Coord (MGRS).", removeDecimalPoint(a), 20, 1);
            // Format 7 takes the whole reference in the latitude field; this longitude field is
            // created but never added.
            lonField = new LabeledEditField("E", removeDecimalPoint("-"), 20, 1);

            latField.setLayout(2048);
            lonField.setLayout(2048);

            addItem(latField);
        } else {
            String valA = "";
            String valB = "";

            // Strings of one character or less are not parsed for the label preview.
            if (a != null && b != null && a.length() > 1 && b.length() > 1) {
                valA = " " + GeoPoint2.formatCoordinate(parseCoordinate(a, format), format);
                valB = " " + GeoPoint2.formatCoordinate(parseCoordinate(b, format), format);
            }

            latField = new LabeledEditField(AppStrings.LatitudeNorthLabel + valA, removeDecimalPoint(a), 13, 12290);
            lonField = new LabeledEditField(AppStrings.LongitudeEastLabel + valB, removeDecimalPoint(b), 13, 12290);

            latField.setLayout(2048);
            lonField.setLayout(2048);

            addItem(latField);
            addItem(lonField);
        }

        // Stored only after the fields are rebuilt, because the start of this method reads the old
        // fields with the old format.
        this.format = format;

        if (extraFields != null)
            for (int i = 0; i < extraFields.length; i++) {
                if (extraFields[i] != null) {
                    // Extra fields are recreated with their title, text, width and input type so
                    // that they survive clearItems; null slots stay null.
                    extraFields[i] = new LabeledEditField(extraFields[i].getTitle(), extraFields[i].getText(), extraFields[i].getTextWidth(), extraFields[i].getInputType());

                    addItem(extraFields[i]);
                }
            }

        if (latField != null)
            AppController.getDisplay().setCurrentItem(latField);
    }

    /**
     * Parses a coordinate. The format must be either decimal degrees, dd mm, or dd mm ss (without separators).
     * Negative values start with '-'.
     *
     * @param input Eingabe-Zeichenkette
     * @param format Zugrundeliegendes Format
     * @return Degrees
     */
    private static double parseCoordinate(String input, int format) {
        // Remove whitespaces
        String str = input.trim().replace(',', '.');
        double ret = 0.0;

        // Suche nach dem ersten Punkt
        int pointIndex = str.indexOf('.');
        int len = str.length();
        // A leading '-' marks a negative value and is counted in every length check below.
        boolean neg = str.charAt(0) == '-';

        switch (format) {
            case 1:
                // Grad, Minuten und Sekunden ohne Dezimalpunkt
                // HDDDMMSS
                if (pointIndex >= 0) {
                    // Format 1 expects degrees, two minute and two second digits without a point,
                    // for example "470530" gives 47 + 5/60 + 30/3600 ≈ 47.0917.
                    throw new IllegalArgumentException(AppStrings.ErrorCoordinateDecimalSecondsMessage);
                }

                // Pre-Checks
                if ((!neg && len < 5) || (neg && len < 6)) {
                    throw new IllegalArgumentException(AppStrings.ErrorCoordinateDdMmSsLengthMessage);
                }

                String S = str.substring(len - 2);
                String M = str.substring(len - 4, len - 2);

                // Degree isolation
                String D = (neg) ? str.substring(1, len - 4) : str.substring(0, len - 4);
                ret = Double.valueOf(D).doubleValue() +
                        Double.valueOf(M).doubleValue() / 60.0 +
                        Double.valueOf(S).doubleValue() / 3600.0;

                if (neg) ret *= -1.0;

                break;

            case 2:
                // DezimalMinuten
                // HDDMM
                // Pre-Checks
                if ((!neg && len < 5) || (neg && len < 6)) {
                    throw new IllegalArgumentException(AppStrings.ErrorCoordinateDdMmDecimalLengthMessage);
                }

                // Check if pointIndex needs to be calculated
                if (pointIndex < 0) {
                    // An das Ende des Strings bzw. auf die selbe Position des
                    // Dezimalpunktes muss ein . eingefügt werden
                    pointIndex = (neg) ? 5 : 4;
                    StringBuffer sb = new StringBuffer(str);
                    sb.insert(pointIndex, '.');
                    str = sb.toString();
                }

                // The minutes are the two digits before the point plus all fraction digits.
                M = str.substring(pointIndex - 2);

                // Degree isolation
                D = (neg) ? str.substring(1, pointIndex - 2) : str.substring(0, pointIndex - 2);
                ret = Double.valueOf(D).doubleValue() +
                        Double.valueOf(M).doubleValue() / 60.0;

                if (neg) ret *= -1.0;

                break;

            case 3:
                // Dezimalgrad

                if (pointIndex < 0) {
                    // Wir haben keinen Punkt mitgegeben daher suchen wir den Index
                    pointIndex = (neg) ? 3 : 2;
                    StringBuffer sb = new StringBuffer(str);
                    sb.insert(pointIndex, '.');
                    str = sb.toString();
                }

                ret = Double.valueOf(str).doubleValue();
                break;

            case 4:
                // DezimalSekunden
                // HDDMMSS.SSSS
                // Pre-Checks
                if ((!neg && len < 7) || (neg && len < 8)) {
                    throw new IllegalArgumentException(AppStrings.ErrorCoordinateDdMmSsSLengthMessage);
                }

                // Check if pointIndex needs to be calculated
                if (pointIndex < 0) {
                    // An das Ende des Strings bzw. auf die selbe Position des
                    // Dezimalpunktes muss ein . eingefügt werden
                    pointIndex = (neg) ? 7 : 6;
                    StringBuffer sb = new StringBuffer(str);
                    sb.insert(pointIndex, '.');
                    str = sb.toString();
                }

                S = str.substring(pointIndex - 2);
                M = str.substring(pointIndex - 4, pointIndex - 2);

                // Degree isolation
                D = (neg) ? str.substring(1, pointIndex - 4) : str.substring(0, pointIndex - 4);
                ret = Double.valueOf(D).doubleValue() +
                        Double.valueOf(M).doubleValue() / 60.0 +
                        Double.valueOf(S).doubleValue() / 3600.0;

                if (neg) ret *= -1.0;

                break;
        }

        return ret;
    }

    /**
     * Apends two chars of i to buffer e.g. i=2 -&gt; buffer += "02"
     */
    private static void appendTwoDigits(int i, StringBuffer buffer) {
        if (i < 10) buffer.append("0");
        buffer.append(String.valueOf(i));
    }

    /**
     * Rundet auf die angegebene Anzahl Dezimalstellen.
     *
     * @param value Zu rundender Wert
     * @param decimals Anzahl Dezimalstellen
     * @return Gerundeter Wert
     */
    private static double roundTo(double value, int decimals) {
        double factor = 1.0;

        for (int i = 0; i < decimals; i++)
            factor *= 10.0;

        // Adds 0.5 and truncates, which rounds half up for non-negative values; for example
        // 12.34567 at 4 places gives 12.3457.
        return (double) ((long) (value * factor + 0.5)) / factor;
    }

    private static void appendRounded(double value, int decimals, StringBuffer buffer) {
        double val = roundTo(value, decimals);
        // Pads values below 10 to two integer digits, for example 5.5 becomes "05.5".
        if (val < 10.0) buffer.append("0");
        buffer.append(String.valueOf(val));
    }

    /**
     * Formatiert eine Position.
     *
     * @param position Position
     * @param format Festzulegendes Format
     * @return Formatierte Position
     */
    private static String[] formatPositionParts(GeoPoint2 position, int format) {
        String[] ret = new String[2];
        if (format == 5) {
            double[] coords = UtmConverter.latLonToUtm(position.getLatitude(), position.getLongitude());

            // Both grid formats put northing (index 1) first and easting (index 0) second,
            // truncated to whole units.
            ret[0] = String.valueOf((int) coords[1]);
            ret[1] = String.valueOf((int) coords[0]);
        } else if (format == 6) {
            double[] coords = SwissGridConverter.toSwissGrid(position.getLatitude(), position.getLongitude());

            ret[0] = String.valueOf((int) coords[1]);
            ret[1] = String.valueOf((int) coords[0]);
        } else if (format == 7) {
            ret[0] = UtmConverter.toUtmReference(position.getLatitude(), position.getLongitude(), true, ' ');
            ret[1] = "";
        } else {
            ret[0] = formatCoordinate(position.getLatitude(), format);
            ret[1] = formatCoordinate(position.getLongitude(), format);
        }

        return ret;
    }

    /**
     * Formatiert die angegebene Koordinate.
     *
     * @param latLon Koordinate
     * @param format Zugrundeliegendes Format
     * @return Formatierte Koordinate
     */
    private static String formatCoordinate(double latLon, int format) {
        double angle = latLon;
        StringBuffer str = new StringBuffer();
        // Sign is dropped for the digit conversion and restored at the end, so integer truncation
        // always rounds toward zero.
        boolean neg = (angle < 0.0);

        if (neg)
            angle *= -1.0;

        int degrees = 0;
        int minutes = 0;
        int seconds = 0;

        double remainderMinutes = 0.0;
        double remainderSeconds = 0.0;

        switch (format) {
            case 3:
                return neg ? "-" + String.valueOf(roundTo(angle, 4)) : String.valueOf(roundTo(angle, 4));

            case 1:
                // Grad, Minuten und Sekunden
                degrees = (int) angle;
                remainderMinutes = (angle - degrees) * 60.0;
                minutes = (int) remainderMinutes;
                remainderMinutes -= minutes;
                // Seconds are truncated, not rounded; 47.0917 gives "470530".
                seconds = (int) (remainderMinutes * 60.0);

                str.append(String.valueOf(degrees));
                appendTwoDigits(minutes, str);
                appendTwoDigits(seconds, str);
                break;

            case 2:
                // Grad und Dezimal-Minuten
                degrees = (int) angle;
                remainderMinutes = (angle - degrees) * 60.0;

                str.append(String.valueOf(degrees));
                appendRounded(remainderMinutes, 4, str);

                break;

            case 4:
                // Grad, Minuten und Dezimal-Sekunden
                degrees = (int) angle;
                remainderMinutes = (angle - degrees) * 60.0;
                minutes = (int) remainderMinutes;
                remainderMinutes -= minutes;
                remainderSeconds = remainderMinutes * 60.0;

                str.append(String.valueOf(degrees));
                appendTwoDigits(minutes, str);
                appendRounded(remainderSeconds, 2, str);

                break;

            default:
                throw new IllegalArgumentException("convertCoordinate2String, unsupported format " + format);
        }

        if (neg)
            str.insert(0, "-");

        return str.toString();
    }

    /**
     * Extrahiert die Position aus den angegebenen Feldern anhand des zugrundeliegenden Formates.
     *
     * @param format Zugrundeliegendes Format
     * @param results Speicherort für Fehler
     * @return Position
     */
    private GeoPoint2 positionFromFields(int format, StringBuffer results) {
        // Standardmäßig übernehmen wir die Ausgangsposition

        GeoPoint2 newPosition = new GeoPoint2(0.0, 0.0, -1f);

        if (initialPosition != null) {
            newPosition.copyFrom(initialPosition);
        }

        if (latField == null || latField.getText().length() == 0) {
            if (results != null) results.append(AppStrings.ErrorNoValueMessage);

            newPosition = null;
        } else {
            // Wir übernehmen die neue Position aus den angegebenen Feldern
            if (lonField == null || lonField.getText().length() == 0) {
                if (results != null) results.append(AppStrings.ErrorNoValueMessage);

                newPosition = null;
            } else {
                if (format == 5) {
                    try {
                        double northing = Float.valueOf(fieldText(latField)).floatValue();
                        double easting = Float.valueOf(fieldText(lonField)).floatValue();
                        // The selected zone index is used without a null check, so this path needs
                        // the zone field built by format 5.
                        int zone = zoneField.getSelected() + 1;

                        // Convert coordinate
                        double[] coord = UtmConverter.utmToLatLon(easting, northing, zone);

                        newPosition.setLatitude(coord[0]);
                        newPosition.setLongitude(coord[1]);
                    } catch (Exception e) {
                        newPosition = null;
                        if (results != null) results.append(AppStrings.ErrorInvalidUtmMessage + "\n" + e.getMessage());
                    }
                } else if (format == 6) {
                    try {
                        double northing = Float.valueOf(latField.getText()).floatValue();
                        double easting = Float.valueOf(lonField.getText()).floatValue();

                        // Convert coordinate
                        double[] coord = SwissGridConverter.toWgs84(easting, northing);

                        newPosition.setLatitude(coord[0]);
                        newPosition.setLongitude(coord[1]);
                    } catch (Exception e) {
                        newPosition = null;
                        if (results != null) results.append(AppStrings.ErrorInvalidUtmMessage + "\n" + e.getMessage());
                    }
                } else if (format == 7) {
                    try {
                        double[] coord = UtmConverter.parseUtm(latField.getText());

                        newPosition.setLatitude(coord[0]);
                        newPosition.setLongitude(coord[1]);
                    } catch (Exception e) {
                        newPosition = null;
                        if (results != null) results.append(AppStrings.ErrorInvalidUtmMessage + "\n" + e.getMessage());
                    }
                } else {
                    try {
                        newPosition.setLatitude(parseCoordinate(fieldText(latField), format));
                    } catch (Exception e) {
                        if (results != null) results.append(StringUtil.format(AppStrings.ErrorInvalidWidthMessage, new String[]{fieldText(latField)}) + "\n" + e.getMessage());

                        // An invalid latitude returns at once, so the longitude error is never
                        // appended in the same pass.
                        return null;
                    }

                    try {
                        newPosition.setLongitude(parseCoordinate(lonField.getText(), format));
                    } catch (Exception e) {
                        if (results != null) results.append(StringUtil.format(AppStrings.ErrorInvalidLengthMessage, new String[]{lonField.getText()}) + "\n" + e.getMessage());

                        newPosition = null;
                    }
                }
            }
        }

        return newPosition;
    }

    /**
     * Übernimmt die Position aus den Eingabefeldern.
     *
     * @return true, wenn eine gültige Position übernommen wurde
     */
    public boolean updatePosition() {
        StringBuffer msg = new StringBuffer();
        // The stored result is replaced even when reading fails, so a failed update leaves null.
        position = positionFromFields(currentFormat(), msg);

        if (position == null) {
            Log2.showHint(msg.toString());

            return false;
        } else {
            return acceptPosition(position);
        }
    }

    /**
     * Validates the position further.
     *
     * @param p Position
     * @return Ausgang
     */
    protected boolean acceptPosition(GeoPoint2 p) {
        // Subclasses may override this to reject a parsed position; the default accepts every
        // position.
        return true;
    }

    /**
     * Aktuelle Position zurücksetzen.
     */
    public void clearPosition() {
        position = null;
        // Adds this dialog to the display after the stored result is cleared.
        AppController.getDisplay().setCurrent(this);
    }

    /**
     * Callers show the form with show() (the search panel's empty name): it goes through the display,
     * so that Back's next screen closes it, and the display's own show of the dialog then shows it.
     * It goes there once the press that asked for it is done (the panel the press came from shows
     * itself again when the press ends).
     */
    @Override
    public void show() {
        if (javax.microedition.midlet.MIDlet.dialogTarget == this) {
            super.show();
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> AppController.getDisplay().setCurrent(this));
        }
    }
}
