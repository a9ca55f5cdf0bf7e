package unnamed;

public class RunnableTaskFactory {
    /**
     * Wraps the runnable together with the layer in a ShowMapHandler, returned as a
     * NavigationService.
     */
    public static NavigationService wrap(MapGuiLayer layer, Runnable runnable) {
        return new ShowMapHandler(layer, runnable);
    }
}
