/*
 * Vertical up, value and down control that steps an index with wrap-around. With labels, the index
 * runs over positions 0 to length-1 and shows the label. Without labels, it runs from minValue to
 * maxValue and shows the number. Each click updates the text and then calls onIndexChanged, an
 * empty hook that subclasses can override. setIndex changes the value without calling that hook.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.microedition.midlet.MIDlet;

/**
 * Вспомогательный контрол для выбора числового или текстового значения из предопределённого списка при помощи кнопок "Больше"/"Меньше".
 */
class ValuePicker extends LinearLayout implements View.OnClickListener {
    /**
     * Bounds are set only after the delegated constructor runs, so the index and the shown text
     * are reset to minValue afterwards.
     */
    public ValuePicker(int minValue, int maxValue) {
        this((String[]) null);
        this.minValue = minValue;
        this.maxValue = maxValue;
        index = minValue;
        updateText();
    }

    public ValuePicker(String[] labels) {
        super(MIDlet.getContext());
        setOrientation(LinearLayout.VERTICAL);
        upButton = new ImageButton(MIDlet.getContext());
        upButton.setImageResource(android.R.drawable.arrow_up_float);
        upButton.setOnClickListener(this);

        downButton = new ImageButton(MIDlet.getContext());
        downButton.setImageResource(android.R.drawable.arrow_down_float);
        downButton.setOnClickListener(this);

        valueText = new TextView(MIDlet.getContext());
        this.labels        = labels;
        // minValue is still 0 here, so a labelled picker starts at its first label.
        index       = minValue;
        valueText.setTextSize(TextPaint.smallSize);
        valueText.setGravity(Gravity.CENTER);

        addView(upButton);
        addView(valueText);
        addView(downButton);
        updateText();
        setMinimumWidth(TextPaint.smallSize * 4);
    }

    private void updateText() {
        if (labels == null) {
            valueText.setText("" + index);
        } else {
            // index must stay within the label range, or labels[index] throws.
            valueText.setText("" + labels[index]);
        }
    }

    public int getIndex() {
        return index;
    }

    /**
     * Updates the shown text without calling onIndexChanged and without any range check.
     */
    public void setIndex(int value) {
        index = value;
        updateText();
    }

    @Override
    public void onClick(View view) {
        if (view == upButton) {
            if (labels == null) {
                // Up wraps at maxValue back to minValue, so a range of 1..3 cycles 1, 2, 3, 1.
                if (index < maxValue) {
                    index++;
                } else {
                    index = minValue;
                }
            } else {
                // With three labels, up cycles 0, 1, 2, 0.
                if (index < (labels.length - 1)) {
                    index++;
                } else {
                    index = 0;
                }
            }
        } else if (view == downButton) {
            if (labels == null) {
                // Down at minValue wraps to maxValue, so a range of 1..3 cycles 3, 2, 1, 3.
                if (index > minValue) {
                    index--;
                } else {
                    index = maxValue;
                }
            } else {
                // With labels, down at 0 wraps to the last position.
                if (index > 0) {
                    index--;
                } else {
                    index = (labels.length - 1);
                }
            }
        }
        updateText();
        onIndexChanged(index);
    }

    /**
     * Empty hook called after each click with the new index.
     */
    public void onIndexChanged(int index) {
    }

    private TextView valueText;

    private ImageButton upButton;
    private ImageButton downButton;

    private String[] labels;
    private int index;
    private int minValue;
    private int maxValue;
}
