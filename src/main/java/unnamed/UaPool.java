package unnamed;

/**
 * Pool holding up to 500 CompassData items. A recycled item has its value reset to 0 and is always
 * accepted.
 */
class UaPool extends ObjectPool {

    @Override
    protected boolean accept(LinkedItem recycled) {
        return reset((CompassData) recycled);
    }

    @Override
    protected LinkedItem create() {
        return createItem();
    }

    public UaPool() {
        super(500);
    }

    protected CompassData createItem() {
        return new CompassData();
    }

    protected boolean reset(CompassData e) {
        e.value = 0;
        return true;
    }
}
