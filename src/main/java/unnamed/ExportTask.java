package unnamed;

class ExportTask implements Runnable {
    final BillingService instance;
    final PurchaseRequest pi;
    final ServiceBridge connection;
    
    ExportTask(BillingService b, PurchaseRequest pi, ServiceBridge creq)
    {
        this.instance = b;
        this.pi = pi;
        this.connection = creq;
    }
    
    @Override
    public void run()
    {
        // Any failure while starting the purchase is reported to the listener as a failure result
        // instead of being thrown.
        try {
            BillingService.startPurchase(instance, pi);
        } catch (Exception ie) {
            pi.listener.visit(InAppPurchaseResult.createFailure(connection, pi.developerPayload, ie.getMessage()));
        }
    }
}
