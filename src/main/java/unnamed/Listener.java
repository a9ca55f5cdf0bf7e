package unnamed;

public interface Listener {
    void onEvent(Object event);
}
