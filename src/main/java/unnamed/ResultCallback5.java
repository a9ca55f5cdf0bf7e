package unnamed;

/**
 * Result listener that links non-null quads to the owner task's products and then dispatches the
 * owner in both cases.
 */
class ResultCallback5 implements ResultListener {
    final ProductDetailsTask owner;

    ResultCallback5(ProductDetailsTask outerInstance) {
        owner = outerInstance;
    }

    @Override
    public void onResults(StringQuad[] quads) {
        if(quads != null) ProductListScreen.linkProducts(owner.productRef.products, quads);
        owner.dispatch();
    }
}
