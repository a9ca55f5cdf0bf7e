/*
 * Abstract statistic whose short name, description, divisor, score and icon are read from the
 * settings singleton's current output type on every call, so they follow changes to that setting;
 * the options and unit are fixed localized strings.
 */
package unnamed;

public abstract class BaseConfigCategory extends StatisticValue
{
    public static int baseValue = -3000000;

    protected BaseConfigCategory(int value, int index)
    {
        super(value, "", "", "", index, 10);
        // Static field, so each construction overwrites it for all instances; the most recently
        // built one wins.
        baseValue = value;
    }

    public String[] getOptions()
    {
        return new String[] {
            AppStrings.ActivityLabel,
            AppStrings.FitnessLabel,
            AppStrings.SectionLabel,
            AppStrings.AgeLabel,
            AppStrings.HeightLabel,
            AppStrings.BodyWeightLabel,
            AppStrings.UnitLabel
        };
    }

    public String getDisplayUnit()
    {
        return AppStrings.PersonalDataLabel;
    }

    public String getShortName()
    {
        return SettingsManager.getInstance().outputType.getLabel();
    }

    public String getDescription()
    {
        return SettingsManager.getInstance().outputType.getKind();
    }

    public int getDivisor()
    {
        return SettingsManager.getInstance().outputType.getWeight();
    }

    protected int getScore(int type, SettingsManager data)
    {
        // Scales through the singleton's output type; the data argument is not consulted.
        return (int)SettingsManager.getInstance().outputType.scaledValue(type);
    }

    public synchronized BitmapHolder getIcon()
    {
        return IconCache.getIcon(IconCache.platform.listIcon,
                                 ButtonState.Default,
                                 SettingsManager.getInstance().outputType.getSource());
    }
}
