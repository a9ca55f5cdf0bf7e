package unnamed;

public class CallbackFactory {
    /**
     * Each call returns a new PurchaseBridge instance.
     */
    public static ActivityCallback create(){
    	        return new PurchaseBridge();
    }
}
