package unnamed;

class CullFilter implements Transformer2 {
    /**
     * Category ids start at 10000 (UiManager's poiIdOffset; exportPoisCsv subtracts it); a smaller
     * value, as an older schema stored, carries no category (0).
     */
    private int level = 0;
    private int threshold = 10000;

    @Override
    public ItemRecord transform(ItemRecord input) {
        // Any position below the threshold is raised to the level count; the record is changed in
        // place and returned.
        if (input.getPosition() < this.threshold) {
            input.setPosition(this.level);
        }
        return input;
    }
}
