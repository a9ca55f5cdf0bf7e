package unnamed;

/**
 * Pool holding up to 500 CompassData items. A recycled item has its count reset to 0 and is always
 * accepted.
 */
class UaPool extends ObjectPool2 {

    @Override
    protected boolean accepts(LinkedItem recycled) {
        return reset((CompassData) recycled);
    }

    public UaPool() {
        super(500);
    }

    @Override
    protected CompassData createItem() {
        return new CompassData();
    }

    protected boolean reset(CompassData e) {
        e.count = 0;
        return true;
    }
}
