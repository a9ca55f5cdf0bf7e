/*
 * Accepts a Poi exactly when its isHidden() returns true.
 */
package unnamed;

final class ValidityChecker implements Predicate2 {
	ValidityChecker() {
	}

	@Override
	public boolean test(Object object) {
		return isValid((Poi) object);
	}

	public boolean isValid(Poi object) {
		return object.isHidden();
	}
}
