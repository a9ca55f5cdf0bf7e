package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Runs a stepwise license request against a remote provider. work builds a request XML from
 * whichever ids are set and sends it with retries. onComplete parses the reply and either shows
 * its dialog with this object as callback or refreshes one still open. Dialog events dispatch the
 * task again, and transId and the last dialog reply persist between runs to carry the transaction
 * forward.
 */
public class LicenseRequest extends ActionTask implements DialogCallback {

  private String licenseName;
  private String productId;
  private InAppPurchaseResult purchaseResult;

  private DialogXmlHandler response;
  private DialogXmlHandler pendingResponse;

  private String transId;
  private String responseXml;
  private RequestSender sender = new RequestSender();
  public String userId = null;

  public LicenseRequest() {
    super();
  }

  public void requestLicense(String licenseName) {
    requestLicenseWithType(licenseName, null);
  }

  public void requestLicenseWithType(String licenseName, InAppPurchaseResult purchaseResult) {
    // reset cannot touch this class's private fields, so transId, response and pendingResponse
    // survive and a new request continues the same transaction.
    reset();
    this.licenseName = licenseName;
    this.productId = null;
    this.purchaseResult = purchaseResult;
    Dispatcher.execute(this, TaskCommand.BACKGROUND);
  }

  public void requestLicenseByProduct(String groupId) {
    reset();
    this.licenseName = null;
    this.productId = groupId;
    Dispatcher.execute(this, TaskCommand.BACKGROUND);
  }

  @Override
  public void onStart() {
    AppController.postToUi(new LicenseSearchRunnable(this));
  }

  @Override
  public void work() throws IOException, InterruptedException {
    LicenseRequestXml xmlRequest = new LicenseRequestXml("lic.create.step");

    // Each optional value is added only when set, so name and product requests differ only by
    // which id is present.
    if (userId != null) xmlRequest.setMagic(userId);
    if (licenseName != null) xmlRequest.setContentId(licenseName);
    if (productId != null) xmlRequest.setGroupIdShort(productId);
    if (purchaseResult != null) xmlRequest.apply(purchaseResult);
    if (transId != null) xmlRequest.setTransactionId(transId);

    // Properties of the last dialog reply are copied into the new request. With replace false,
    // values the request already holds win.
    if (response != null) mergeParams(response.properties, xmlRequest.getProperties(), false);

    StringBuffer sb = new StringBuffer();
    xmlRequest.writeTo(sb);

        // The request is built first; when offline, work fails with this message before any
        // network call.
        if (!SessionManager.isOnline()) {
      throw new IOException("Bitte pr\u00fcfe deine Internetverbindung es konnte keine Lizenz geladen werden.");
    }

    // one attempt plus up to five retries
    int tries = 6;
    boolean retry;
    do {
      retry = false;
      try {
        responseXml = sender.sendData(sb.toString());
      } catch (Exception e2) {
        // responseXml here still holds the previous run's reply, or null if none arrived yet.
        Log2.writeError("License provider sendData failed, retry: " + responseXml + " sb:" + sb, e2);
        tries--;
        // tries starts at 6. After the sixth failure the exception leaves work instead of
        // retrying.
        retry = tries > 0;
        if (!retry) {
          throw e2;
        }
        // Waits one second between attempts; an interrupt ends work with InterruptedException.
        Thread.sleep(1000);
      }
    } while (retry);
  }

  protected DialogXmlHandler parseResponse()
          throws IOException, ParserConfigurationException, SAXException {
    if (responseXml != null) {
      ByteArrayInputStream bais = new ByteArrayInputStream(responseXml.getBytes());
      return new DialogXmlHandler(bais);
    }
    return null;
  }

  @Override
  public void onComplete() {
    try {
      AppController.getDisplay().setCurrent((Object) null);

      // A failure from work is rethrown so the single catch below logs it.
      if (error != null) throw error;

      DialogXmlHandler newResponse = parseResponse();

      // Only the first reply's transaction id is taken; later requests from this object reuse it.
      if (transId == null) transId = newResponse.getTransactionId();
      int defErrorId = newResponse.getErrorId();

      // An error id above 0 is handled by showing a new dialog. Any dialog still shown from the
      // previous step is hidden first.
      if (defErrorId > 0) {
        response = newResponse;
        if (pendingResponse != null) {
          pendingResponse.hideDialog();
          pendingResponse = null;
        }

        response.showDialog(this, response.properties);

      }else if (pendingResponse != null) {
        // With no error id, an open pending dialog is updated in place with the new properties.
        pendingResponse.refreshDialog(newResponse.getProperties());
      }
    } catch (Throwable e) {
      // Every failure, including parse errors, ends here and is logged with the transaction id.
      Log2.logException(AppStrings.ErrorLicenseFetchMessage + " TransID: " + transId, e);
    }
  }

  @Override
  public void onDialogEvent(int id, DescriptorReader params) {
    // A parameter set with an error entry only shows a cancel hint. On the last dialog nothing
    // further is sent.
    if (params!=null) {
      if (params.get("error")!=null) {
        Log2.showHint(AppStrings.CancelledMessage);
        return;
      }
      if (response.isLastDialog()) return;
    }
    // Id 0 sends again with no pending dialog. Id 2 keeps the current dialog as pendingResponse,
    // so the next reply refreshes it rather than replacing it. Other ids do nothing.
    switch (id) {
      case 0:
        pendingResponse = null;
        reset();
        Dispatcher.execute(this, TaskCommand.BACKGROUND);
        break;

      case 2:
        pendingResponse = response;
        reset();
        Dispatcher.execute(this, TaskCommand.BACKGROUND);
        break;
    }
  }

  public void mergeParams(DescriptorReader others, DescriptorReader this2, boolean replace) {
    // Absent keys are always added; existing ones are overwritten only with replace. Example:
    // others {a:1, b:2}, this2 {a:9}, replace false gives {a:9, b:2}.
    for (Enumeration k = others.keys(); k.hasMoreElements();) {
      Object nextElement = k.nextElement();
      Object o2 = others.get(nextElement);
      if (this2.get(nextElement) != null) {
        if (replace) {
          this2.remove(nextElement);
          this2.put(nextElement, o2);
        }
      }else{
        this2.put(nextElement, o2);
      }
    }
  }
}
