package unnamed;

public class CallbackFactory {
    /**
     * Each call returns a new DefaultActivityCallback instance.
     */
    public static ActivityCallback create(){
    	        return new DefaultActivityCallback();
    }
}
