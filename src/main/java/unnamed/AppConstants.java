/*
 * Parallel tables: the label at index i of a names array goes with the value at index i of the
 * matching steps array. Static fields are initialized in textual order, so sportNames must stay
 * above the icon and bit tables that size themselves from its length. A sport type is a number
 * from 0 to 11 that picks the label, the icon file and a single type bit. searchUrl is read once,
 * when the class is first used.
 */
package unnamed;

/**
 * Fixed choices of the tour search and the tour sport types: the labels (from AppStrings, so the
 * class is first used after the UI language is loaded), the values each choice stands for, the
 * sport-type icons and the tour server address.
 */
public class AppConstants {
    /** Search modes with the place name search (SearchScreen mode 1): 0/1 by position, 2 tour name, 3 place name. */
    public static String[] primaryNames = new String[]{AppStrings.CurrentMapPositionLabel, AppStrings.CurrentGpsPositionLabel, AppStrings.TourNameLabel, AppStrings.TourPlaceNameLabel};
    /** Search modes of the other screens (no place lookup). */
    public static String[] shortNames = new String[]{AppStrings.CurrentMapPositionLabel, AppStrings.CurrentGpsPositionLabel, AppStrings.TourNameLabel};
    /** Difficulties; the value is the highest tour difficulty (MapSheetInfo.xIndex) shown, 0 = any. */
    public static String[] secondaryNames = new String[]{AppStrings.AnyDifficultyLabel, AppStrings.EasyLabel, AppStrings.MediumLabel, AppStrings.HardLabel};
    /**
     * The index equals the value: Easy at index 1 gives 1.
     */
    public static int[] difficultySteps = new int[]{0, 1, 2, 3};
    /** Search radius in km. */
    public static String[] tertiaryNames = new String[]{AppStrings.Distance5KmLabel, AppStrings.Distance20KmLabel, AppStrings.Distance50KmLabel, AppStrings.Distance100KmLabel};
    /**
     * Index 2, the 50 km label, gives 50.
     */
    public static int[] distanceSteps = new int[]{5, 20, 50, 100};
    /** Longest duration in minutes (MapSheetInfo.seconds holds minutes); more than 4 h = no limit. */
    public static String[] quaternaryNames = new String[]{AppStrings.Duration1HLabel, AppStrings.Duration2HLabel, AppStrings.Duration4HLabel, AppStrings.DurationOver4HLabel};
    /**
     * The over-4-h label maps to 0, which counts as no limit.
     */
    public static int[] sizeSteps = new int[]{60, 120, 240, 0};
    /** Sort orders as MapSheetInfo.compareBy numbers them: 0 none, 1 name, 2 difficulty, 3 ascent, 4 experience value. */
    public static String[] quinaryNames = new String[]{AppStrings.AnyDifficultyLabel, AppStrings.NameFilterLabel, AppStrings.DifficultyFilterLabel, AppStrings.AscentFilterLabel, AppStrings.ExperienceValueLabel};

    /** Sport types, indexed by a tour's type (MapSheetInfo.scaleExp, Track.selectedIndex). */
    private static String[] sportNames = new String[]{AppStrings.HikingActivityLabel, AppStrings.MountainBikeLabel, AppStrings.CyclingLabel, AppStrings.SkiTourLabel, AppStrings.NordicWalkingLabel, AppStrings.RidingLabel, AppStrings.TobogganingLabel, AppStrings.SnowshoeingLabel, AppStrings.SnowboardLabel, AppStrings.ClimbingLabel, AppStrings.ViaFerrataLabel, AppStrings.RunningLabel};
    /**
     * With 12 sport types this gives sport_0.svg to sport_11.svg.
     */
    private static String[] sportIcons = iconFiles(sportNames.length);
    /** [0] the sport-type labels, [1] their icon files. */
    public static String[][] allIconFiles = new String[][]{sportNames, sportIcons};
    /**
     * Holds the same two arrays as allIconFiles, so a change to an element shows in both.
     */
    public static String[][] basicIconFiles = new String[][]{sportNames, sportIcons};
    /** The type bit of each sport type (as MapSheetInfo.scale = 1 << scaleExp). */
    public static int[] bitFlags = typeBits(sportNames.length);

    /** The tour server's search address: setting "tour.search.url", by default the search host's tour search. */
    public static String searchUrl = PropertyStore.getInstance().getStringOrDefault("tour.search.url", "http://search.service.example/tours/search");

    private static String[] iconFiles(int n) {
        String[] files = new String[n];
        for (int i = 0; i < n; i++) {
            files[i] = "sport_" + i + ".svg";
        }
        return files;
    }

    private static int[] typeBits(int n) {
        int[] bits = new int[n];
        for (int i = 0; i < n; i++) {
            // Type 3 gives 1 << 3 = 8; the 12 types use bits 0 to 11.
            bits[i] = 1 << i;
        }
        return bits;
    }

    public static BitmapHolder loadIcon(int type) {
        // Out-of-range types, negative ones included, give null instead of throwing.
        if (type < 0 || type >= sportIcons.length) {
            return null;
        }
        return IconCache.getIcon(sportIcons[type]);
    }

    public static String getLabel(int type) {
        // Uses the same range check as loadIcon.
        if (type < 0 || type >= sportNames.length) {
            return null;
        }
        return sportNames[type];
    }
}
