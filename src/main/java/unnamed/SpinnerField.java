/*
 * Single-choice list field shown as an Android Spinner inside a titled panel. Items live in an
 * ItemListAdapter. The selected index is kept in selectedIndex, which setFlag writes along with
 * the Spinner's selection, and which count and isSet read. Spinner events go to a
 * SpinnerSelectionListener and a LongClickHandler, each given this field. Multiple selection is
 * not supported: readFlags does nothing and getFlags returns -1.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import javax.microedition.midlet.MIDlet;

/**
 * "Поле" с выбором вариантов. Выглядит как компонент Spinner из Android,
 * поддерживает установку/получение значения через selectedIndex.
 *
 * @see Spinner
 */
public class SpinnerField extends TitledPanel implements OptionListListener {
    /**
     * Constructor
     *
     * @param title заголовок поля
     */
    public SpinnerField(String title) {
        super(title);

        Spinner spinner = new Spinner(MIDlet.getContext());
        // The background is built for the enabled state, and setEnabled rebuilds it for each new
        // state.
        spinner.setBackgroundDrawable(ComboBoxBackground.createBackground(true));
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        spinner.setOnLongClickListener(new LongClickHandler(this));


        // adapter
        adapter = new ItemListAdapter(spinner.getContext(), spinner);
        adapter.setTextColor(Color.WHITE);
        spinner.setAdapter(adapter);
        if (spinner.getBackground() != null) {
            // Alpha 0xA0, which is 160 of 255, makes the background partly transparent. This step
            // is skipped when the Spinner has no background.
            spinner.getBackground().setAlpha(0xA0);
        }
        spinner.setMinimumHeight(MIDlet.dp(36));


        // view
        spinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT,
                1.0f));

        // setEnabled and setFlag cast the content view back to Spinner, so it must remain the
        // Spinner set here.
        setContentView(spinner);
    }


    @Override
    public int add(String text, BitmapHolder image) {
        return adapter.addItem(text, image);
    }


    @Override
    public int addEntry(String name, String value, BitmapHolder image) {
        // value is not stored; only the name and the image reach the adapter.
        return adapter.addItem(name, image);
    }

    @Override
    public void clear() {
        adapter.clearItems();
    }


    @Override
    public void readFlags(boolean[] out_selected) {
        // множественный выбор не поддерживается
    }

    /**
     * The Spinner reports its choice through its selection listener; an AdapterView takes no click
     * listener, so setModel sets none.
     */
    protected View getRootView() {
        return null;
    }

    protected View createContentView() {
        return null;
    }

    @Override
    public void setEnabled(boolean aIsEnabled) {
        super.setEnabled(aIsEnabled);
        ((Spinner) getContentView()).setEnabled(aIsEnabled);
        ((Spinner) getContentView()).setBackgroundDrawable(ComboBoxBackground.createBackground(aIsEnabled));
    }


    @Override
    public boolean isEnabled() {
        return getContentView().isEnabled();
    }

    @Override
    public int size() {
        // Counts the adapter's items, not the selection.
        return adapter.items.size();
    }


    @Override
    public int getFlags(boolean[] selected) {
        return -1; // множественный выбор не поддерживается
    }


    @Override
    public String getLabel(int index) {
        // Each adapter item must be a MapItem for this cast, and an index out of range throws from
        // the list.
        return ((MapItem) adapter.items.get(index)).getName();
    }

    @Override
    public void setEntry(int index, String name, BitmapHolder icon) {
        adapter.updateItem(index, name, icon);
    }


    @Override
    public int count() {
        // The selected index, kept in step with the Spinner by setFlag.
        return selectedIndex;
    }

    @Override
    public boolean isSet(int index) {
        return selectedIndex == index;
    }


    @Override
    public void setFlag(int index, boolean value) {
        // The stored index is updated first and then passed to the Spinner, with no check against
        // size.
        this.selectedIndex = index;
        ((Spinner) getContentView()).setSelection(selectedIndex);
    }

    @Override
    public String toString() {
        return getTitle();
    }

    /**
     * Starts at 0 until setFlag changes it.
     */
    int selectedIndex;
    private ItemListAdapter adapter = null;
}
