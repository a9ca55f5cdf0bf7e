/*
 * A fixed set of three provider choices, each labelled with an AppStrings constant. toString
 * returns that label, so the instances display directly. VALUES lists them in the order NETWORK,
 * GPS, FUSED.
 */
package unnamed;

public class ProviderType  {
    public static final ProviderType NETWORK = new ProviderType(AppStrings.HikingLabel);
    public static final ProviderType GPS   = new ProviderType(AppStrings.BikeLabel);
    public static final ProviderType FUSED   = new ProviderType(AppStrings.AutoLabel);

    public static final ProviderType[] VALUES = {
            NETWORK,
            GPS,
            FUSED
    };

    private String label;

    private ProviderType(String label) {
        this.label = label;
    }

    public String getName() {
        return label;
    }

    @Override
    public String toString() {
        return getName();
    }
}
