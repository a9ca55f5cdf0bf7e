package unnamed;

/**
 * Orders points by their weight, heaviest first, so a scan over the sorted list meets the most
 * important points first.
 */
class PoiWeightComparator implements ObjectComparator {
    @Override
    public int compare(Object a, Object b) {
        return Float.compare(((Poi) b).getWeight(), ((Poi) a).getWeight());
    }
}
