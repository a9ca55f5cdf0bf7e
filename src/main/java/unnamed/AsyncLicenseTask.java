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
  public void execute() {
    ServiceHolder.getInstance().submit(
      new PurchaseRequest(config.fileIndex.id,
        new TransactionCallback(this)));
  }

  @Override
  public void initialize() {
    // Clears any loading toast before the purchase request runs.
    owner.setLoadingToast((LoadingToast) null);
  }

  @Override
  public void onComplete() {
    owner.setLoadingToast((LoadingToast) null);
    // results is expected to be filled by the time onComplete runs.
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
