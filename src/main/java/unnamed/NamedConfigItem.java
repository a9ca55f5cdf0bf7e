/*
 * Options dialog built with a name and an access rule already applied.
 */
package unnamed;

public class NamedConfigItem extends OptionsDialog {
    public NamedConfigItem(String name, AccessRule ac) {
        super(name);
        this.setRule(ac);
    }
}
