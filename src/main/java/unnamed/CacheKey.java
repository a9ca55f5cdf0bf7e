/*
 * A hash key pairing an owner object with a long element index. Two keys are equal when their
 * owners are equal (or both null) and their indices match. The hash is computed once in the
 * constructor from these final fields, so it stays consistent with equals.
 */
package unnamed;

class CacheKey {

    private final SubFileParameter owner;
    private final long elementIndex;
    private final int hash;

    CacheKey(SubFileParameter owner, long cellIndex) {
        this.owner = owner;
        this.elementIndex = cellIndex;
        this.hash = computeHash();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof CacheKey))
            return false;

        CacheKey other = (CacheKey) obj;

        if (owner == null && other.owner != null) {
            return false;
        } else if (owner != null && !owner.equals(other.owner)) {
            return false;
        }

        if (elementIndex != other.elementIndex)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return hash;
    }

    private int computeHash() {
        int result = 7;
        int base = (owner == null) ? (0) : (owner.hashCode());
		result = 31 * result + base;
        // Folds the 64-bit index into 32 bits by XORing its high and low halves, the same way
        // Long.hashCode does.
        result = 31 * result + (int) (elementIndex ^ (elementIndex >>> 32));
        return result;
    }
}
