/*
 * Reloads the product catalog, applies purchases for the target product when one is given, and
 * stores the product list on the owner screen. onComplete then hides the loading state, passes
 * each stored product to the owner's purchaseProduct, logs any error and clears the toast.
 */
package unnamed;

class ProductLoadTask extends ActionTask {
  final ProductListScreen owner;
  final InputDeviceIds targetProduct;
  final MapFilter[] productInfos;
  final GeoPoint2 loadListener;

  ProductLoadTask(ProductListScreen owner, InputDeviceIds targetProduct, MapFilter[] productInfos,
      GeoPoint2 loadListener) {
    super();
    this.owner = owner;
    this.targetProduct = targetProduct;
    this.productInfos = productInfos;
    this.loadListener = loadListener;
    return;
  }

  @Override
  public void work() {
    ProductCatalog.getInstance().reset();
    if (targetProduct != null) {
      ProductCatalog.getInstance().applyPurchases(targetProduct);
    }
    owner.products = ProductCatalog.getInstance().getProducts();
    // Sorting is skipped for a null or empty filter array, which leaves the catalog order.
    if (productInfos != null && productInfos.length > 0) {
      owner.products = ProductCatalog.sortForDisplay(owner.products,
          productInfos, loadListener, false);
    }
    return;
  }

  @Override
  public void onComplete() {
    owner.hideLoading();
    // Runs even after a failure in work, so a null product list is skipped and the error is only
    // logged.
    if (owner.products != null) {
      for (int i = 0; i < owner.products.length; i++) {
        owner.purchaseProduct(ProductListScreen.resolveProduct(owner.products[i]));
      }
    }
    if (error != null) {
      Log2.logException("Error retrieving product-information.", error);
    }
    owner.showToast((LoadingToast) null);
    return;
  }
}
