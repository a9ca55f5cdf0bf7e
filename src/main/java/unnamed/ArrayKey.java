/*
 * Keeps a snapshot of an item list's elements and a precomputed hash, so the list can serve as a
 * hash-table key. updateFrom either leaves the key as it is when the list matches a source key, or
 * copies the list and rebuilds the hash. equals uses the same pairwise test: two elements match
 * when they are the same object, or when their key and value fields are the same references (==).
 */
package unnamed;

class ArrayKey {
	Element[] elements;
	int hash;

	ArrayKey() {
	}

	/**
	 * Shares the element array with copyFrom instead of cloning it.
	 */
	ArrayKey(ArrayKey copyFrom) {
		elements = copyFrom.elements;
		hash = copyFrom.hash;
	}

	/**
	 * Returns true only when the list matches sourceKey element by element, and in that case
	 * leaves this key's own elements and hash untouched. Otherwise it rebuilds both from the list
	 * and returns false.
	 */
	boolean updateFrom(ItemList4 itemList, ArrayKey sourceKey) {
		boolean contentEquals = false;
		int index;
		int size = itemList.size;
		// no match ?
		if (sourceKey == null || size != sourceKey.elements.length) {
		} else {
			// compare elements pairwise by identity or type and name
			for (index = 0; index < size; index++) {
				Element tag = itemList.items[index];
				Element sourceTag = sourceKey.elements[index];
				if ((tag == sourceTag) || (tag.key == sourceTag.key && tag.value == sourceTag.value)) {
				} else
					break;
			}
			// keep current elements and hash
			if (index == size)
				return true;
		}
		// Hash starts at 7, and each element folds in as hash*31 + hashCode; the total is then
		// multiplied by 31 again. Example with one element whose hashCode is 5: (7*31+5)*31 =
		// 222*31 = 6882. Int overflow simply wraps.
		elements = new Element[size];
		int hash = 7;
		for (index = 0; index < size; index++) {
			Element tag = itemList.items[index];
			hash = hash * 31 + tag.hashCode();
			elements[index] = tag;
		}
		this.hash = hash * 31;
		return contentEquals;
	}

	@Override
	public boolean equals(Object obj) {
		boolean contentEquals = false;
		if (obj != null) {
			if (this == obj) { return true; }
			ArrayKey key = (ArrayKey) obj;
			// Arrays of different length are unequal without comparing any elements.
			int keySize = elements.length;
			if (keySize != key.elements.length) {
			} else {
				// compare elements pairwise by identity or type and name
				for (int i = 0; i < keySize; i++) {
					Element tag = elements[i];
					Element sourceTag = key.elements[i];
					if ((tag == sourceTag) || (tag.key == sourceTag.key && tag.value == sourceTag.value)) {
					} else
						return contentEquals;
				}
				return true;
			}
		}
		return contentEquals;
	}

	@Override
	public int hashCode() {
		return hash;
	}
}
