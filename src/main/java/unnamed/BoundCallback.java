/*
 * Carries two ProductListScreen references and a listener Vector for a SessionCallback; the code
 * here only stores them.
 */
package unnamed;

import java.util.Vector;

class BoundCallback implements SessionCallback {
	BoundCallback(ProductListScreen owner, Vector listeners, ProductListScreen target) {
		this.owner = owner;
		this.listeners = listeners;
		this.target = target;
	}

	final ProductListScreen owner;
	final Vector listeners;
	final ProductListScreen target;
}
