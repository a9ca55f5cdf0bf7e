/*
 * Keeps one shared palette: a fixed list of built-in colours followed by user colours, held in one
 * Vector and mirrored into an array for readers. The constructor loads the defaults, then merges a
 * saved list from the property store key color.usercolors. Adding or removing a colour rebuilds
 * the array and writes the visible entries back under the same key. Colours are looked up either
 * by a "#" colour string or by a decimal index into the array.
 */
package unnamed;

import java.util.Vector;

public class ColorPalette {
    private static ColorPalette instance = null;

    /**
     * Built-in entries are created with false as their third argument; only entries whose visible
     * flag is set are written out by serializeUserColors.
     */
    public static final ColorLabel shadowColor = new ColorLabel(-1594875664, AppStrings.ColorMagenta, false);
    public static final ColorLabel borderColor = new ColorLabel(-1594876157, AppStrings.ColorRed, false);
    public static final ColorLabel buttonColor = new ColorLabel(-1610612496, AppStrings.ColorBlue, false);
    public static final ColorLabel textColor = new ColorLabel(-1605632252, AppStrings.ColorGreen, false);
    public static final ColorLabel highlightColor = new ColorLabel(-1594232829, AppStrings.ColorYellow, false);
    public static final ColorLabel backgroundColor = new ColorLabel(-165092, AppStrings.ColorOrange, false);
    public static final ColorLabel blackColor = new ColorLabel(-16777216, AppStrings.ColorBlack, false);
    public static final ColorLabel transparentColor = new ColorLabel(-1, AppStrings.ColorWhite, false);
    public static final ColorLabel linkColor = new ColorLabel(-16735512, AppStrings.ColorTurquoise, false);
    public static final ColorLabel gridColor = new ColorLabel(-6694422, AppStrings.ColorLightTurquoise, false);
    public static final ColorLabel separatorColor = new ColorLabel(-4856291, AppStrings.ColorYellowGreen, false);
    public static final ColorLabel warningColor = new ColorLabel(-6075996, AppStrings.ColorPurple, false);
    /**
     * ORing with 0xff000000 forces the top eight bits of the timeout value on, whatever it held.
     */
    public static final ColorLabel accentColor = new ColorLabel(AppController.timeoutMs | 0xff000000, AppStrings.MenuLabel, false);
    public static final ColorLabel defaultColor = shadowColor;

    /**
     * Snapshot array rebuilt from userColors after each change; getColors hands it out directly.
     */
    private ColorLabel[] colors;
    /**
     * Holds the built-in colours as well as user colours, in insertion order and without equal
     * duplicates.
     */
    private Vector userColors = new Vector();

    private ColorPalette() {
        resetColors();
        // A missing, empty or malformed saved list is logged, and the palette keeps the defaults
        // already loaded.
        try {
            String colorStr = PropertyStore.getInstance().getString("color.usercolors");
            if (colorStr != null && colorStr.length() > 0) {
                loadUserColors(colorStr);
            }
        } catch (Exception e) {
            Log2.writeError("#getUserColors", e);
        }
    }

    public static ColorPalette getInstance() {
        if (instance == null) {
            instance = new ColorPalette();
        }
        return instance;
    }

    public boolean addUserColor(ColorLabel color) {
        // Returns false when an equal colour is already present; the array is rebuilt and the list
        // saved either way.
        boolean added = addColorIfAbsent(color);
        rebuildColors();
        try {
            String colorStr = serializeUserColors();
            // An empty result is not written, so the stored list is left as it was.
            if (colorStr.length() > 0) {
                PropertyStore.getInstance().setString("color.usercolors", colorStr);
            }
        } catch (Exception e) {
            Log2.writeError("#setUserColors", e);
        }
        return added;
    }

    public boolean removeUserColor(ColorLabel color) {
        // Removal is saved at once, including when no visible colours remain.
        boolean removed = userColors.removeElement(color);
        rebuildColors();
        try {
            PropertyStore.getInstance().setString("color.usercolors", serializeUserColors());
        } catch (Exception e) {
            Log2.writeError("#setUserColors", e);
        }
        return removed;
    }

    public ColorLabel[] getColors() {
        return colors;
    }

    public ColorLabel getColor(String param) {
        // A "#" string is parsed, and the first palette entry with that value is returned; when
        // none matches, a new label named by the formatted value is returned and not added.
        if (param.startsWith("#")) {
            int colorValue = ColorLabel.parseColor(param);
            ColorLabel[] colors = getColors();
            for (int i = 0; i < colors.length; i++) {
                if (colors[i].color == colorValue) {
                    return colors[i];
                }
            }
            return new ColorLabel(colorValue, ColorLabel.formatColor(colorValue));
        }
        // Any other string must be a decimal index; a non-numeric one makes parseInt throw
        // NumberFormatException.
        return getInstance().getColorAt(Integer.parseInt(param));
    }

    private ColorLabel getColorAt(int index) {
        // Only the upper bound is checked here: for example, with 13 colours, index 13 returns
        // defaultColor.
        if (index < colors.length) {
            return colors[index];
        }
        return defaultColor;
    }

    private void resetColors() {
        // Clears every entry, user colours included, before re-adding the built-in list.
        userColors.removeAllElements();
        ColorLabel[] defaults = new ColorLabel[] {
            shadowColor,
            borderColor,
            buttonColor,
            textColor,
            highlightColor,
            backgroundColor,
            blackColor,
            transparentColor,
            linkColor,
            gridColor,
            separatorColor,
            warningColor,
            accentColor
        };
        addAllColors(defaults);
    }

    private boolean addColorIfAbsent(ColorLabel color) {
        if (userColors.contains(color)) {
            return false;
        }
        userColors.addElement(color);
        return true;
    }

    private void addAllColors(ColorLabel[] newColors) {
        for (ColorLabel color : newColors) {
            addColorIfAbsent(color);
        }
        rebuildColors();
    }

    /**
     * Assigns a new array rather than filling the old one, so an array that getColors returned
     * earlier keeps its old contents.
     */
    private void rebuildColors() {
        int size = userColors.size();
        String[] names = new String[size];
        int[] values = new int[size];
        ColorLabel[] result = new ColorLabel[size];
        for (int i = 0; i < size; i++) {
            result[i] = (ColorLabel) userColors.elementAt(i);
        }
        colors = result;
    }

    private String serializeUserColors() {
        StringBuffer buffer = new StringBuffer();
        // Walks the rebuilt array, so it reflects the current order of userColors.
        for (int i = 0; i < colors.length; i++) {
            ColorLabel color = colors[i];
            if (color.visible) {
                color.appendTo(buffer);
            }
        }
        return buffer.toString();
    }

    private void loadUserColors(String data) {
        // Resets first, so the saved entries follow the defaults and any that equal a default are
        // dropped as duplicates.
        resetColors();
        String[] entries = StringUtil.split(data, ';', 9999);
        for (int i = 0; i < entries.length; i++) {
            // Each ';'-separated entry is split once on ','. For example, "255,Mine" gives value
            // 255 with label Mine; a bad number throws and the exception reaches the constructor.
            String[] pair = StringUtil.split(entries[i], ',', 2);
            int colorValue = Integer.parseInt(pair[0]);
            String label = pair[1];
            addColorIfAbsent(new ColorLabel(colorValue, label));
        }
        // If an entry throws, this line is not reached, so entries parsed before it sit in
        // userColors but not in colors until the next rebuild.
        rebuildColors();
    }
}
