/*
 * Splitter listener that forwards each position change to the widget panel as an animated scroll.
 */
package unnamed;

class ForwardingListener3 extends SplitterView {
    final WidgetPanelView listener;

    ForwardingListener3(WidgetPanelView listener) {
        this.listener = listener;
    }

    @Override
    public void onPositionChanged(int event) {
        this.listener.animateScroll(event);
    }
}
