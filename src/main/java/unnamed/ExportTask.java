/*
 * Starts a purchase when run. Any exception is caught and sent to the request's listener as a
 * failure result with the connection, developer payload and exception message.
 */
package unnamed;

class ExportTask implements Runnable {
    final PurchaseBridge instance;
    final PurchaseRequest pi;
    final ServiceBridge connection;
    
    ExportTask(PurchaseBridge b, PurchaseRequest pi, ServiceBridge creq)
    {
        this.instance = b;
        this.pi = pi;
        this.connection = creq;
    }
    
    @Override
    public void run()
    {
        try {
            instance.startPurchase(pi);
        } catch (Exception ie) {
            pi.listener.visit(InAppPurchaseResult.createFailure(connection, pi.developerPayload, ie.getMessage()));
        }
    }
}
