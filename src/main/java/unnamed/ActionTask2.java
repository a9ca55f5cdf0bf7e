package unnamed;

/**
 * Button that pushes the owner's product id and value to the catalog when clicked.
 */
class ActionTask2 extends Button2 {
	final ProductHolder owner;
	
	ActionTask2(ProductHolder owner, String text, int left, int top, int right, int bottom) {
		super(text, left, top, right, bottom);
		this.owner = owner;
	}
	
	protected void onClick() {
		ProductCatalog.getInstance().update(owner.productId, owner.value);
	}
}
