/*
 * Derives a fixed set of image targets, each a PointTarget with two sizes and a fit mode, from
 * five base measures in one call to create. The wide, square, small and large banners scale from
 * contextHeight without boxing, while mediumBanner combines contextSize and fixedBannerWidth.
 */
package unnamed;

public class IconSizes {
    public PointTarget thumbIcon;
    public PointTarget largeBanner;
    public PointTarget mediumBanner;
    public PointTarget markerIcon;
    public PointTarget toolbarIcon;
    public PointTarget listIconCentered;
    public PointTarget squareBanner;
    public PointTarget listIcon;
    public PointTarget wideBanner;
    public PointTarget smallBanner;
    public PointTarget smallCenteredIcon;

    public static IconSizes create(int contextSize, int listIconSize, int fixedBannerWidth, int bigCtxSize, int contextHeight) {
        IconSizes icons = new IconSizes();
        icons.toolbarIcon = new PointTarget(contextSize, contextSize, ImageFitMode.Box);
        icons.listIcon = new PointTarget(listIconSize, listIconSize, ImageFitMode.Box);
        icons.listIconCentered = new PointTarget(listIconSize, listIconSize, ImageFitMode.NoBoxCenter);
        // Takes 70% of the list icon size, truncated, so 48 gives 33.
        icons.smallCenteredIcon = new PointTarget((int) (listIconSize * 0.7), (int) (listIconSize * 0.7), ImageFitMode.NoBoxCenter);
        icons.mediumBanner = new PointTarget(contextSize, fixedBannerWidth, ImageFitMode.Box);
        icons.thumbIcon = new PointTarget(bigCtxSize, bigCtxSize, ImageFitMode.Box);
        icons.markerIcon = new PointTarget(listIconSize, listIconSize, ImageFitMode.Box);
        icons.wideBanner = new PointTarget((int) (contextHeight * 0.62), contextHeight, ImageFitMode.NoBox);
        icons.squareBanner = new PointTarget(contextHeight, contextHeight, ImageFitMode.NoBox);
        // Repeats wideBanner's truncated 0.62 step, then takes 60% of that, so contextHeight 100
        // gives 62 and then 37.
        icons.smallBanner = new PointTarget((int) ((int) (contextHeight * 0.62) * 0.6), (int) ((int) (contextHeight * 0.62) * 0.6), ImageFitMode.NoBox);
        icons.largeBanner = new PointTarget(2*contextHeight, 2*contextHeight, ImageFitMode.NoBox);
        return icons;
    }

    /**
     * Private, so instances come only from create.
     */
    private IconSizes() { }
}
