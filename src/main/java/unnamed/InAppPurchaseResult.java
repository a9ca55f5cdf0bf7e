/*
 * Holds the outcome of an in-app purchase, created through one of the two factories and written
 * out as "inapp." key/value pairs.
 */
package unnamed;

public class InAppPurchaseResult {

  /**
   * Set only by createFailure.
   */
  public String error;
  public boolean successful;
  public String productId;
  public String transactionId;
  public String customerEmail;
  public String customerName;
  /**
   * Taken from the request's session; writeTo calls getName on it, so it must not be null there.
   */
  public DeviceBrand brand;
  /**
   * Not set by either factory, so it stays false unless a caller sets it directly.
   */
  public boolean restored;

  public static InAppPurchaseResult createSuccess(ServiceBridge request, String productId, String transactionId, String customerEmail, String customerName) {
    InAppPurchaseResult result = new InAppPurchaseResult();
    result.brand = request.getSession();
    result.successful = true;
    result.productId = productId;
    result.transactionId = transactionId;
    result.customerEmail = customerEmail;
    result.customerName = customerName;
    return result;
  }

  /**
   * Leaves productId and the customer fields null, so writeTo skips them.
   */
  public static InAppPurchaseResult createFailure(ServiceBridge request, String transactionId, String error) {
    InAppPurchaseResult result = new InAppPurchaseResult();
    result.brand = request.getSession();
    result.successful = false;
    result.transactionId = transactionId;
    result.error = error;
    return result;
  }

  public static final String NO_VALUE = null;
  public static final String NO_TEXT = null;

  /**
   * The successful, providerid and isrestored keys are always written, with the flags as "true" or
   * "false"; every other key appears only when its field is non-null.
   */
  public void writeTo(DescriptorReader writer) {
    writer.put("inapp.successful", successful ? "true" : "false");
    writer.put("inapp.providerid", brand.getName());
    if(error != null) writer.put("inapp.error", error);
    if(productId != null) writer.put("inapp.productid", productId);
    if (transactionId != null) writer.put("inapp.transactionid", transactionId);
    if (customerEmail != null) writer.put("inapp.customeremail", customerEmail);
    if (customerName != null) writer.put("inapp.customername", customerName);
    writer.put("inapp.isrestored", restored ? "true" : "false");
  }

  /**
   * Private, so instances come only from createSuccess and createFailure.
   */
  private InAppPurchaseResult() {
  }

  @Override
  public String toString() {
    // May return null for a failure created with a null transaction id.
    return transactionId;
  }

}
