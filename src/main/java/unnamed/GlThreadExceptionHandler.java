/*
 * Routes uncaught failures from threads whose name starts with GLThread to the UI thread as a
 * VectorMapError, and hands all other threads to the handler it replaced.
 */
package unnamed;

class GlThreadExceptionHandler implements Thread.UncaughtExceptionHandler
{
    final Thread.UncaughtExceptionHandler previousHandler;
    final VectorMapView owner;
    
    GlThreadExceptionHandler(VectorMapView owner, Thread.UncaughtExceptionHandler previousHandler)
    {
        this.owner=owner;
        this.previousHandler=previousHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable th)
    {
        if(t.getName().startsWith("GLThread")){
            AppController.postToUi(new VectorMapError(this,th));
        }
        else{
            // previousHandler must be non-null here for any thread that is not a GL thread.
            previousHandler.uncaughtException(t,th);
        }
    }
}
