/*
 * Runs a purchase for one asset package and reports its outcome to the detail screen. work() binds
 * a PurchaseRequest for the package's file name through the ServiceHolder instance, with a
 * TransactionCallback that holds this task; onComplete then reads only the first slot of the
 * results array given at construction.
 */
package unnamed;

class AsyncLicenseTask extends DownloadCommand {

  final DetailScreen owner;
  final AssetPackage config;
  final InAppPurchaseResult[] results;

  AsyncLicenseTask(DetailScreen owner, boolean bl, String s, String s2,
    AssetPackage config, InAppPurchaseResult[] results) {
    super(bl, s, s2);
    this.owner = owner;
    this.config = config;
    this.results = results;
  }

  @Override
  public void work() {
    ServiceHolder.getInstance().bindListener(
      new PurchaseRequest(config.fileIndex.name,
        new TransactionCallback(this)));
  }

  @Override
  public void initialize() {
    owner.onAction((LoadingToast) null);
  }

  @Override
  public void onComplete() {
    owner.onAction((LoadingToast) null);
    // A successful result is saved with the package through owner.saveInfo; otherwise a
    // payment-failed hint is shown with the error text in quotes.
    InAppPurchaseResult result = results[0];
    if (result != null && result.successful) {
      owner.saveInfo(config, result);
    } else if (result.error != "HiddenError") {
      Log2.showHint(AppStrings.PaymentFailedMessage
        + "\n\"" + result.error
        + "\"");
    }
  }
}
