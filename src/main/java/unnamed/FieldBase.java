/*
 * Lets one panel object be used through both its TabPanel side and its SettingsStore side. View
 * and listener calls forward to delegate, list-data calls forward to target, and a long run of
 * alias methods maps other names onto the same few SettingsStore calls. The constructor fixes both
 * references once and reparents a ButtonGroup to this wrapper, so the group reports to the adapter
 * rather than to itself.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Vector;

/**
 * Wraps one object that is both a SettingsStore and a TabPanel. View calls go through delegate and
 * data calls through target, but both fields hold the same instance.
 */
public class FieldBase extends TabPanel implements SettingsStore {
    /**
     * Both fields are set once in the constructor and never reassigned here.
     */
    private SettingsStore target;
    private TabPanel delegate;

    /**
     * A null target is rejected here. A target that is not also a TabPanel makes the cast below
     * throw ClassCastException.
     */
    public FieldBase(SettingsStore target) {
        if (target == null) {
            throw new RuntimeException("target==null!");
        }

        this.target = target;
        this.delegate = (TabPanel) target;

        // A ButtonGroup gets this wrapper, not itself, as its parent.
        if (delegate instanceof ButtonGroup) {
            ButtonGroup p = (ButtonGroup) delegate;
            p.setParent(this);
        }
    }

    @Override
    public void setListener(MenuEntry uParent) {
        // These TabPanel overrides pass straight through to delegate and keep no state of their
        // own.
        delegate.setListener(uParent);
    }

    @Override
    public Vector getItems() {
        return delegate.getItems();
    }

    @Override
    public String getTitle() {
        return delegate.getTitle();
    }

    @Override
    public ResultCallback2 getModel() {
        return delegate.getModel();
    }

    @Override
    public void refresh() {
        delegate.refresh();
    }

    @Override
    public void setCallback(ChildListener2 v) {
        delegate.setCallback(v);
    }

    @Override
    public void setModel(ResultCallback2 c) {
        delegate.setModel(c);
    }

    @Override
    public void setName(String text) {
        delegate.setName(text);
    }

    @Override
    public void setSelectedIndex(int val) {
        // This one-argument form goes to the view side; setSelectedIndex(int, boolean) further
        // down goes to target.setFlag instead.
        delegate.setSelectedIndex(val);
    }

    @Override
    public int getIndex() {
        return delegate.getIndex();
    }

    @Override
    public void setChecked2(boolean val) {
        delegate.setChecked2(val);
    }

    @Override
    public boolean isBusy() {
        return delegate.isBusy();
    }

    @Override
    public void setHandler(OptionsDialog dialog) {
        delegate.setHandler(dialog);
    }

    @Override
    public View getView() {
        return delegate.getView();
    }


    // FORWARD METHODS BEGIN HERE --------------------------------------
    @Override
    public int add(String text, BitmapHolder icon) {
        // The SettingsStore overrides pass straight through to target.
        return target.add(text, icon);
    }

    @Override
    public int addEntry(String key, String value, BitmapHolder icon) {
        // This three-argument form passes a separate value; the two-argument addEntry further down
        // calls target.add instead.
        return target.addEntry(key, value, icon);
    }

    @Override
    public void clear() {
        target.clear();
    }

    @Override
    public int getFlags(boolean[] flags) {
        return target.getFlags(flags);
    }

    @Override
    public int count() {
        return target.count();
    }

    @Override
    public String getLabel(int index) {
        return target.getLabel(index);
    }

    @Override
    public boolean isSet(int index) {
        return target.isSet(index);
    }

    @Override
    public void setEntry(int index, String text, BitmapHolder icon) {
        target.setEntry(index, text, icon);
    }

    @Override
    public void readFlags(boolean[] flags) {
        target.readFlags(flags);
    }

    @Override
    public void setFlag(int index, boolean value) {
        target.setFlag(index, value);
    }

    @Override
    public int size() {
        return target.size();
    }

    // THE SAME UNDER THE NAMES CALLERS USE -----------------------------

    public int getSelectedIndex() {
        // getSelectedIndex, getChoice, getSelection, getSelected and selectedIndex all return
        // target.count(), the same figure as count().
        return target.count();
    }

    public int getChoice() {
        return target.count();
    }

    public int getSelection() {
        return target.count();
    }

    public int getSelected() {
        return target.count();
    }

    public int selectedIndex() {
        return target.count();
    }

    public void setChecked(int index, boolean value) {
        // All six setters that take an index and a boolean write the flag through target.setFlag,
        // exactly as setFlag does.
        target.setFlag(index, value);
    }

    public void setSelected(int index, boolean value) {
        target.setFlag(index, value);
    }

    public void setChoice(int index, boolean value) {
        target.setFlag(index, value);
    }

    public void setItemChecked(int index, boolean value) {
        target.setFlag(index, value);
    }

    public void setSelection(int index, boolean value) {
        target.setFlag(index, value);
    }

    public void setSelectedIndex(int index, boolean value) {
        target.setFlag(index, value);
    }

    public boolean isChecked(int index) {
        // isChecked, isItemChecked and isChoiceSet read target.isSet, while getItem, getValue,
        // getString and getEntry read target.getLabel.
        return target.isSet(index);
    }

    public boolean isItemChecked(int index) {
        return target.isSet(index);
    }

    public boolean isChoiceSet(int index) {
        return target.isSet(index);
    }

    public String getItem(int index) {
        return target.getLabel(index);
    }

    public String getValue(int index) {
        return target.getLabel(index);
    }

    public String getString(int index) {
        return target.getLabel(index);
    }

    public int addOption(String text, BitmapHolder icon) {
        // addOption, addItem, addField and the two-argument addEntry all call target.add and
        // return its result.
        return target.add(text, icon);
    }

    public int addItem(String text, BitmapHolder icon) {
        return target.add(text, icon);
    }

    public int addField(String text, BitmapHolder icon) {
        return target.add(text, icon);
    }

    public int addEntry(String text, BitmapHolder icon) {
        return target.add(text, icon);
    }

    public String getEntry(int index) {
        return target.getLabel(index);
    }

    public void setItem(int index, String text, BitmapHolder icon) {
        target.setEntry(index, text, icon);
    }

    public void setSelectedFlags(boolean[] flags) {
        // Passes flags to target.readFlags, the same call that readFlags makes.
        target.readFlags(flags);
    }

    public int getSelectedFlags(boolean[] flags) {
        // Returns target.getFlags(flags), the same as getFlags.
        return target.getFlags(flags);
    }

    /** The item's command (J2ME Item.addCommand), under the name ObjectMap's callers use. */
    public void add(MenuEntry command) {
        // Goes through this class's setListener, so it reaches delegate.
        setListener(command);
    }

    /** The listener of the item's commands (J2ME Item.setItemCommandListener), under the same name. */
    public void add(ResultCallback2 listener) {
        // Likewise reaches delegate, through setModel.
        setModel(listener);
    }

    /**
     * target must also be an OptionListListener, or the cast throws ClassCastException.
     */
    public void setEnabled(boolean enabled) {
        ((OptionListListener) target).setEnabled(enabled);
    }

    public void setTexts(String label, String subtitle, BitmapHolder icon) {
        // Passes all three values to target.addEntry.
        target.addEntry(label, subtitle, icon);
    }

    public void setLeftAligned(boolean left) {
        // delegate must be a TitledPanel. Only the direct TextView children of a ViewGroup content
        // view are realigned; nested ones, and content that is not a ViewGroup, stay as they are.
        View content = ((TitledPanel) delegate).getContentView();
        if (content instanceof ViewGroup) {
            ViewGroup list = (ViewGroup) content;
            for (int i = 0; i < list.getChildCount(); i++) {
                // true gives left-aligned, vertically centred text; false centres it both ways.
                if (list.getChildAt(i) instanceof TextView) {
                    ((TextView) list.getChildAt(i)).setGravity(left ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
                }
            }
        }
    }
}
