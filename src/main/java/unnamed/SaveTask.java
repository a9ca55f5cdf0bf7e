package unnamed;

/**
 * On reset, refreshes the map layer's value and makes it the current display.
 */
class SaveTask extends ValueHolder2 {
    final MapGuiLayer outer;

    SaveTask(MapGuiLayer outer) {
        this.outer = outer;
    }

    @Override
    public void reset() {
        outer.selfRef.getStage().setFullscreen(AppController.fullDisplay);
        NavigationController display = AppController.getDisplay();
        display.setCurrent(outer.selfRef);
    }
}
