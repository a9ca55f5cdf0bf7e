/*
 * Keeps the row texts, measures each with the model's font (or the default font) and lays the rows
 * out top to bottom, each as tall as its lines plus itemHeight. drawAt records where the list was
 * drawn, and contains and rowAt hit-test against that position, so touches map to rows only after
 * a draw. Touch and key input move selectedIndex through focus and confirm rows through confirm,
 * the only two places that call the filter.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A list of text rows drawn from a given point (WayPointList's lists). With wrapping set a text is
 * broken into lines of at most listWidth pixels. The filter hears of every focus change
 * (apply(false, text, index)) and of the confirmed row (apply(true, text, index)).
 */
public class TextList {
    public boolean wrapping;
    public int listWidth;
    private Vector texts = new Vector();
    private Filter filter;
    private ValueHolder model;
    private int itemHeight;
    /**
     * -1 while no row has the focus.
     */
    private int selectedIndex = -1;
    /**
     * The row under the current press or drag, or -1 when there is none; only a release on this
     * row confirms it.
     */
    private int pressedIndex = -1;
    /**
     * left and top are set by drawAt and read by the hit tests.
     */
    private int left;
    private int top;

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public void setModel(ValueHolder model) {
        this.model = model;
    }

    /**
     * Padding added below the lines of every row.
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public String textAt(int index) {
        if (index < 0 || index >= texts.size()) {
            return null;
        }
        return (String) texts.elementAt(index);
    }

    public void clear() {
        texts.removeAllElements();
        selectedIndex = -1;
        pressedIndex = -1;
    }

    public int getLastIndex() {
        return selectedIndex;
    }

    private TextPaint getFont() {
        TextPaint font = model != null ? model.getValue() : null;
        // Falls back to the default font when no model is set or the model holds no font.
        return font != null ? font : TextPaint.getDefault();
    }

    /**
     * Height of a one-line row.
     */
    public int getRowHeight() {
        return getFont().getLineHeight() + itemHeight;
    }

    /**
     * The lines a text takes: one, or with wrapping as many as listWidth needs, broken at spaces
     * where one lies in the line.
     */
    private Vector linesOf(String text, TextPaint font) {
        Vector lines = new Vector();
        if (!wrapping || listWidth <= 0 || font.measureString(text) <= listWidth) {
            lines.addElement(text);
            return lines;
        }
        String rest = text;
        while (rest.length() > 0) {
            int end = rest.length();
            // Shrinks the piece one character at a time until it fits, but never below one
            // character, so a single character wider than listWidth still makes progress.
            while (end > 1 && font.measureString(rest.substring(0, end)) > listWidth) {
                end--;
            }
            if (end < rest.length()) {
                // lastIndexOf from end also finds a space at end itself, the first character of
                // the remainder; space > 0 keeps a leading space from producing an empty piece. If
                // only four characters fit, "ab cdef" breaks at the space at 2 into "ab" and then
                // "cdef".
                int space = rest.lastIndexOf(' ', end);
                if (space > 0) {
                    end = space;
                }
            }
            lines.addElement(rest.substring(0, end));
            // trim drops the space the break was made at, so the next line does not start with it.
            rest = rest.substring(end).trim();
        }
        return lines;
    }

    private int heightOf(int index, TextPaint font) {
        // Re-wraps the text on every call, as drawAt does, so a change of font or width shows at
        // once.
        return linesOf(textAt(index), font).size() * font.getLineHeight() + itemHeight;
    }

    /**
     * The height all rows take, which the owner scrolls the list up by from its bottom edge.
     */
    public int getScrollOffset() {
        TextPaint font = getFont();
        int h = 0;
        for (int i = 0; i < texts.size(); i++) {
            h += heightOf(i, font);
        }
        return h;
    }

    public void drawAt(int x, int y, GraphicsCanvas g) {
        left = x;
        top = y;
        TextPaint font = getFont();
        g.setFont(font);
        int rowTop = y;
        for (int i = 0; i < texts.size(); i++) {
            Vector lines = linesOf(textAt(i), font);
            int h = lines.size() * font.getLineHeight() + itemHeight;
            if (i == selectedIndex) {
                g.setColor2(AppController.timeoutMs);
                g.fillRoundRect(x, rowTop, listWidth, h, 10, 10);
                g.setColor2(16777215);
            } else {
                g.setColor2(AppController.timeoutMs);
            }
            // The text sits half of itemHeight in from the row's top and left edges.
            int lineTop = rowTop + itemHeight / 2;
            for (int j = 0; j < lines.size(); j++) {
                g.drawTextAligned((String) lines.elementAt(j), x + itemHeight / 2, lineTop, Graphics.LEFT | Graphics.TOP);
                lineTop += font.getLineHeight();
            }
            rowTop += h;
        }
    }

    public boolean contains(int x, int y) {
        // The list's height here is the sum of all row heights, recomputed on every hit test.
        return x >= left && x < left + listWidth && y >= top && y < top + getScrollOffset();
    }

    private int rowAt(int x, int y) {
        if (!contains(x, y)) {
            return -1;
        }
        TextPaint font = getFont();
        int rowTop = top;
        for (int i = 0; i < texts.size(); i++) {
            rowTop += heightOf(i, font);
            // Walks the rows with their running bottom edge; the first row whose bottom lies below
            // y holds the point.
            if (y < rowTop) {
                return i;
            }
        }
        return -1;
    }

    private void focus(int index) {
        // Only a real change reaches the filter, so pressing the focused row again sends no
        // notice.
        if (index != selectedIndex) {
            selectedIndex = index;
            if (filter != null) {
                filter.apply(false, textAt(index), index);
            }
        }
    }

    private void confirm(int index) {
        // A negative index, meaning nothing is focused, is ignored.
        if (filter != null && index >= 0) {
            filter.apply(true, textAt(index), index);
        }
    }

    /**
     * true when the press lies on a row, which gets the focus.
     */
    public boolean onTouchDown(int x, int y) {
        pressedIndex = rowAt(x, y);
        if (pressedIndex < 0) {
            return false;
        }
        focus(pressedIndex);
        return true;
    }

    /**
     * The release: true when it lies on the row pressed, which is then confirmed.
     */
    public boolean onTouchMoveArea(int x, int y, float scaleX, float scaleY) {
        int index = rowAt(x, y);
        boolean hit = index >= 0 && index == pressedIndex;
        pressedIndex = -1;
        if (hit) {
            confirm(index);
        }
        return hit;
    }

    /**
     * The drag: the focus follows the finger over the rows.
     */
    public boolean onTouchUp(int x, int y) {
        int index = rowAt(x, y);
        // Dragging off the rows clears pressedIndex, so the later release confirms nothing.
        if (index < 0) {
            pressedIndex = -1;
            return false;
        }
        // Dragging onto another row makes it the pressed row, so a release there confirms it.
        pressedIndex = index;
        focus(index);
        return true;
    }

    /**
     * Game actions: up and down move the focus, fire confirms it.
     */
    public void select(int action) {
        int n = texts.size();
        if (n == 0) {
            return;
        }
        if (action == 1) {
            // With nothing focused (-1), both up and down move to row 0; at either end the focus
            // stays where it is.
            focus(selectedIndex > 0 ? selectedIndex - 1 : 0);
        } else if (action == 6) {
            focus(selectedIndex < n - 1 ? selectedIndex + 1 : n - 1);
        } else if (action == 8) {
            confirm(selectedIndex);
        }
    }
}
