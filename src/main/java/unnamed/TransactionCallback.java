package unnamed;

class TransactionCallback implements Visitor {
    TransactionCallback(AsyncLicenseTask task) {
        holder = task;
    }

    @Override
    public void visit(InAppPurchaseResult transaction) {
        LicenseMessages.storeMessage("BougthTransaction: " + transaction.transactionId);
        // Stores the result in the first slot before completing, so onComplete can read it.
        holder.results[0] = transaction;
        holder.dispatch();
    }

    final AsyncLicenseTask holder;
}
