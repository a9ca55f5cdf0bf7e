/*
 * Holds one arrow-style selector inside a collapsible options group. The constructor only records
 * the style from the source's settings, or none when the source is null. The selector is created
 * from a copy of all arrow styles when the group is attached to a dialog, and the recorded style
 * is applied then. getCurrentItem, setCurrentItem and setNavigatorEnabled work on that selector,
 * so they need attach to have run first.
 */
package unnamed;

public class HistoryController extends CollapsibleGroup {

    public HistoryController(RouteSource history) {
        super(AppStrings.NavigationInfoLabel, new TabPanel[0]);
        if (history != null) {
            currentItem = history.getSettings();
        }
    }

    protected void onItemChanged(ArrowStyle previous, ArrowStyle current) {
    }

    private void insertChildren() {
        ObjectArrayList allStyles = ArrowStyle.all();
        PointTarget dimension = IconCache.platform.listIcon;

        navigator = new PairCheckTask(this, AppStrings.NavigationTypeLabel, allStyles.copy(),
            new ExtractorAdapter(this), new ActiveViewMapper(this, dimension),
            new ExtractorAdapter(this));

        addChild(navigator.getView());
        if (currentItem != null) {
            navigator.setItem(currentItem);
        }
    }

    public ArrowStyle getCurrentItem() {
        ArrowStyle style = (ArrowStyle) navigator.getItem();
        // NONE comes back as null, the same result a selector with no item gives.
        if (style == ArrowStyle.NONE) {
            return null;
        } else {
            return style;
        }
    }

    public void setCurrentItem(ArrowStyle style) {
        navigator.setItem(style);
    }

    @Override
    public void attach(OptionsDialog dialog) {
        super.attach(dialog);
        insertChildren();
    }

    public void setNavigatorEnabled(boolean flag) {
        navigator.setVisible(flag);
    }

    private ItemHolder2 navigator;
    private ArrowStyle currentItem;
}
