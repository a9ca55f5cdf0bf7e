/*
 * Holds the product, listener and billing context for one purchase.
 */
package unnamed;

public class PurchaseRequest {

	public String productId;
	public ServiceBridge billingContext;
	public String developerPayload;
	public Visitor listener;
	public int requestCode;

	/**
	 * Throws on the first check that fails: a null listener is reported before a null product id.
	 */
	public void validate() throws Exception {
		if(listener == null) throw new Exception("AppPaymentRequest.mPaymentFinished must not be null!");
		if(productId == null) throw new Exception("AppPaymentRequest.mProductId must not be null!");
	}

	public PurchaseRequest(String productId, Visitor listener) {
		this.productId = productId;
		this.listener = listener;
  }

}
