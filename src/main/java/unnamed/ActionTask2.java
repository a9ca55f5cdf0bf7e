package unnamed;

/**
 * Button that opens the catalog's products for the owner's licence manager and product ids when clicked.
 */
class ActionTask2 extends Button2 {
	final ProductHolder owner;
	
	ActionTask2(ProductHolder owner, String text, int left, int top, int right, int bottom) {
		super(text, left, top, right, bottom);
		this.owner = owner;
	}
	
	protected void onClick() {
		ProductCatalog.getInstance().load(owner.productId, owner.value);
	}
}
