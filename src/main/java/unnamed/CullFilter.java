package unnamed;

class CullFilter implements Transformer2 {
    /**
     * Both values are read once at construction; later registry changes do not reach an existing
     * filter.
     */
    private int level = Registry.getInstance().settings.getLevelCount();
    private int threshold = Registry.getInstance().getThreshold();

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
