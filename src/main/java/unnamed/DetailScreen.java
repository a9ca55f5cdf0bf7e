/*
 * Product detail dialog for an asset package. The constructor lists its image, license size, info,
 * price, a buy button, and optional more-info and offline notices. A purchase counts as in
 * progress whenever getTitleData is non-null. showInfo refuses while a purchase is in progress,
 * when a license is already active, or when no price is known. Otherwise it shows a loading toast
 * and dispatches an AsyncLicenseTask with a confirmation question. saveInfo sends the package's
 * encoded raw data with the purchase result as a license request.
 */
package unnamed;

public class DetailScreen
  extends OptionsDialog
  implements EventListener
{
  AssetPackage info;
  private NotificationTarget target;
  
  public DetailScreen(NotificationTarget paramNotificationTarget, AssetPackage paramAssetPackage)
  {
    super(paramAssetPackage.category);
    target = paramNotificationTarget;
    info = paramAssetPackage;
      addButton(AppController.defaultColors);
      setItemListener(this);
      BitmapHolder localBitmapImage;
      // The image row is added only when the package yields an image.
      if ((localBitmapImage = paramAssetPackage.readImage()) != null) {
	  addItem(new ListItemView(null, localBitmapImage, 1, null));
      }
      String str = null;
      if (paramAssetPackage.archive != null)
      {
        int i;
	  // The license size row appears only for a positive size.
	  if ((i = paramAssetPackage.archive.getSize()) > 0) {
	      addItem(new MenuItemView(null, AppStrings.LicenseCodeLabel + "\"" + i + "\""));
	  }
      }
      addItem(new MenuItemView(null, "" + paramAssetPackage.readInfo()));
    
      // The price falls back to the unavailable label when there is no file index.
      if (paramAssetPackage.fileIndex != null) {
	  str = paramAssetPackage.fileIndex.type;
      } else {
	  str = AppStrings.UnavailableLabel;
      }
    
      addItem(new TextItemView(5, 5));
      addItem(new MenuItemView(AppStrings.PriceLabel, str));
      addItem(new BuyButton(this, AppStrings.BuyLabel));
      // The more-info entry needs a non-empty variant.
      if ((paramAssetPackage.variant != null) && (paramAssetPackage.variant.length() > 0)) {
	  addItem(new WindowTask(this, AppStrings.MoreInfoLabel));
      }
      if (!AppPlatform.instance.isOnline()) {
	  addItem(new ListItemView(AppStrings.LicenseEncryptedConnectionMessage, IconCache.loadIcon("trust.png"), 2, ""));
      }
  }
  
  @Override
  public void onEvent(MenuEntry paramMenuEntry, NotificationTarget paramNotificationTarget)
  {
      // Only the default-colors entry is handled, and while a purchase is in progress it warns
      // instead of leaving the screen.
      if (paramMenuEntry == AppController.defaultColors) {
	  if (updateButtons()) {
	      Log2.showHint(AppStrings.PurchaseDevelopmentWarningMessage);
	  } else {
	      AppController.getDisplay().setCurrent(target);
	  }
      }
  }

  private boolean updateButtons()
  {
    Object localObject = getTitleData();
    return localObject != null;
  }

  void showInfo(AssetPackage paramAssetPackage)
  {
      if (updateButtons()) {
	  Log2.showHint(AppStrings.PurchaseAlreadyInProgressMessage);
      } else {
	  if (paramAssetPackage.archive != null) {
	      Dialogs.showMapMessage(AppStrings.NoteLabel, AppStrings.LicenseAlreadyActiveMessage + paramAssetPackage.archive.getSize() + ")");
	  } else {
	  if (paramAssetPackage.fileIndex == null) {
	      Dialogs.showMapMessage(AppStrings.NoteLabel, AppStrings.PriceDownloadFailedMessage);
	  } else {
	      // One-element array handed to the task as a slot for its purchase result.
	      InAppPurchaseResult[] ar = new InAppPurchaseResult[1];
	      onAction(new LoadingToast(AppStrings.WaitingForPaymentMessage));
	      String str = AppStrings.WantProductQuestion + " \"" + paramAssetPackage.category + "\" " + AppStrings.BuyProductSuffixLabel + "\" " + AppStrings.PriceColonLabel + " " + paramAssetPackage.fileIndex.type;
	      Dispatcher.execute(new AsyncLicenseTask(this, true, AppStrings.QuestionTitle, str, paramAssetPackage, ar));
	  } } }
  }
  
  void saveInfo(AssetPackage paramAssetPackage, InAppPurchaseResult paramInAppPurchaseResult)
  {
    LicenseRequest localLicenseRequest = new LicenseRequest();
    localLicenseRequest.requestLicenseWithType(StringUtil.encode(paramAssetPackage.rawData), paramInAppPurchaseResult);
  }
}
