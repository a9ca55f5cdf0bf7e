/*
 * Singleton that registers body, activity and output-unit settings with PropertyStore and receives
 * their changes as their StringCallback3. Each accepted key is read as an int and either copied
 * into a Counters field or turned into an output Sample. After that, the cached ConfigView is
 * dropped and the statistic panel is reset. initSettings runs once from getInstance and calls
 * accept right after registering most keys, so stored or default values are loaded at start.
 */
package unnamed;

public class SettingsManager implements StringCallback3 {
    private static SettingsManager instance = null;

    private static String ZERO_VALUE = "0";
    private static String ONE_VALUE = "1";
    private static String defaultKey = AppStrings.MaleLabel;

    /**
     * Lists the output types offered under UnitLabel. Each id must equal its array position, which
     * getOutputType checks, and the labels become the choice entries in this order.
     */
    private static Sample[] OUTPUT_TYPES = {
            new Sample(0, AppStrings.CaloriesLabel, AppStrings.CaloriesDescription, "statistic_cal.svg", 1.0d, 1),
            new Sample(1, AppStrings.BeerCountLabel, AppStrings.BeerCountDescription, "ape.svg", 180d, 10),
            new Sample(2, AppStrings.AppleJuiceCountLabel, AppStrings.AppleJuiceCountDescription, "ape.svg", 230d, 10),
            new Sample(3, AppStrings.WienerCountLabel, AppStrings.WienerCountDescription, "ape.svg", 322d, 10),
            new Sample(4, AppStrings.FrankfurterCountLabel, AppStrings.FrankfurterCountDescription, "ape.svg", 270d, 10)
    };

    public Sample outputType;
    /**
     * Holds the int values of the activity, weight, fitness and gender settings in retries, total,
     * warnings and errors; getConfig builds the overlay from it.
     */
    public Counters store = new Counters();
    private ConfigView config;

    /**
     * Starts with output type 0. For id 0 the checks in getOutputType pass, and any exception
     * would be ignored.
     */
    private SettingsManager() {
        try { outputType = getOutputType(0); } catch (Exception e) { }
    }

    @Override
    public void accept(String key) {
        try {
            // A failure anywhere in this block lands in the catch and skips the refresh. A key
            // with no branch below, such as height or age, still clears the config and refreshes
            // the statistic.
            int keyValue = PropertyStore.getInstance().getInt(key);

            if (key.equals(AppStrings.ActivitySettingLabel)) {
                store.retries = keyValue;

            } else if (key.equals(AppStrings.BodyWeightLabel)) {
                store.total = keyValue;

            } else if (key.equals(AppStrings.FitnessLabel)) {
                store.warnings = keyValue;

            } else if (key.equals(AppStrings.GenderSettingLabel)) {
                store.errors = keyValue;

            } else if (key.equals(AppStrings.UnitLabel)) {
                // The int value selects a Sample by id, so 1 gives OUTPUT_TYPES[1]. A value of 5
                // or more throws and leaves outputType unchanged.
                outputType = getOutputType(keyValue);
            }

            // reset cached config and recalculate statistic
            clearConfig();
            // Runs after clearConfig, so the next getConfig builds from the updated store.
            refreshStatistic();
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Built lazily from store and kept until clearConfig, which accept calls on every handled
     * change.
     */
    public ConfigView getConfig() {
        if (config == null) {
            config = OverlayFactory.create(store);
        }
        return config;
    }

    public void clearConfig() {
        config = null;
    }

    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                    // Runs inside the lock right after construction, so the accept calls it makes
                    // work on a constructed instance.
                    instance.initSettings();
                }
            }
        }
        return instance;
    }

    public void initSettings() {
        try {
            RangeValidator validNumbers = new RangeValidator(0, 100000, false);
            Choice genderChoice = new Choice(new String[]{AppStrings.MaleLabel, AppStrings.FemaleLabel});
            Choice activityChoice = new Choice(new String[]{AppStrings.HikingActivityLabel, AppStrings.RunningLabel,
                    AppStrings.MountainBikeLabel, AppStrings.CyclingLabel});
            Choice fitnessChoice = new Choice(new String[]{AppStrings.VeryAthleticLabel,
                    AppStrings.AthleticLabel, AppStrings.UnathleticLabel});

            // Registers the key with its default before accept reads it back; fitness, gender,
            // weight and unit follow the same pattern.
            PropertyStore.getInstance().setItemPolicy(AppStrings.ActivitySettingLabel, ZERO_VALUE,
                    new DescriptorInfo(
                            512,
                            3, 2,
                            AppStrings.ActivitySettingLabel, AppStrings.ActivitySettingDescription,
                            activityChoice, this));
            accept(AppStrings.ActivitySettingLabel);

            PropertyStore.getInstance().setItemPolicy(AppStrings.FitnessLabel, ONE_VALUE,
                    new DescriptorInfo(
                            512,
                            3, 2,
                            AppStrings.FitnessLabel, AppStrings.FitnessDescription,
                            fitnessChoice, this));
            accept(AppStrings.FitnessLabel);

            PropertyStore.getInstance().setItemPolicy(AppStrings.GenderSettingLabel, defaultKey,
                    new DescriptorInfo(
                            512,
                            3, 2,
                            AppStrings.GenderSettingLabel, AppStrings.GenderSettingDescription,
                            genderChoice, this));
            accept(AppStrings.GenderSettingLabel);

            PropertyStore.getInstance().setItemPolicy(AppStrings.BodyWeightLabel, "75",
                    new DescriptorInfo(
                            512,
                            3, 2,
                            AppStrings.BodyWeightLabel, AppStrings.BodyWeightDescription,
                            validNumbers, this));
            accept(AppStrings.BodyWeightLabel);

            // Height and age are registered with this callback but are not read here, and accept
            // has no branch for them.
            PropertyStore.getInstance().setItemPolicy(AppStrings.BodyHeightLabel, "180",
                    new DescriptorInfo(
                            512,
                            3, 2,
                            AppStrings.BodyHeightLabel, AppStrings.BodyHeightDescription,
                            validNumbers, this));

            PropertyStore.getInstance().setItemPolicy(AppStrings.AgeLabel, "25",
                    new DescriptorInfo(
                            512,
                            3, 2,
                            AppStrings.AgeLabel, AppStrings.AgeDescription,
                            validNumbers, this));

            PropertyStore.getInstance().setItemPolicy(AppStrings.UnitLabel, "0",
                    new DescriptorInfo(
                            512,
                            3, 2,
                            AppStrings.UnitLabel, AppStrings.UnitDescription,
                            buildOutputTypes(), this));
            accept(AppStrings.UnitLabel);
        } catch (Exception e) {e.printStackTrace();}
    }

    private void refreshStatistic() {
        // Looks up the panel at PreviousSegmentStatistic.distanceLimit; when there is none, the
        // change stops here.
        StatisticValue statistic = MapController2.getInstance().panelAt(PreviousSegmentStatistic.distanceLimit);
        if (statistic != null) {
            statistic.reset();
            statistic.notifyChange();
            MapController2.getInstance().clear();
        }
    }

    /**
     * An id at or past the array length throws with a message, while a negative id fails at the
     * array access instead.
     */
    private static Sample getOutputType(int id) throws Exception {
        if (OUTPUT_TYPES.length <= id) {
            throw new Exception("Output-Type is out of range:" + id);
        }
        Sample result = OUTPUT_TYPES[id];
        if (result.getId() != id) {
            throw new Exception("Output-Type mismatch expected: " + id + " actual: " + result.getId());
        }
        return result;
    }

    private static Choice buildOutputTypes() {
        String[] outputLabels =  new String[OUTPUT_TYPES.length];

        for (int i = 0; i < outputLabels.length; i++) {
            outputLabels[i] = OUTPUT_TYPES[i].getLabel();
        }

        return new Choice(outputLabels);
    }
}
