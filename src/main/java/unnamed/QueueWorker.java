/*
 * Works through a queue of tile requests. enqueue adds a request only once and dispatches a
 * queue-changed command. run walks a snapshot of the queue, loads each label's bytes when the
 * worker is a RecordStore2, and hands the filled request back through setMetadata. The queue,
 * pending count and stop flag are static and shared by every instance, while locking is on the
 * instance. cancel clears the queue and sets the stop flag, and the next loop iteration consumes
 * that flag.
 */
package unnamed;

public class QueueWorker implements Runnable {
    private static int pendingCount;
    private static boolean stopRequested;
    private static ObjectArrayList queue;
    
    static {
        queue = new ObjectArrayList();
    }
    
    public synchronized void cancel(boolean stop)
    {
        queue.clear();
        stopRequested = true;
    }
    
    @Override
    public void run()
    {
        processQueue();
    }
    
    private void processQueue() 
    {
        ObjectArrayList requestCopy;
        synchronized(this) {
            // A clone lets enqueue and cancel change the live queue under the lock while the loads
            // run outside it.
            requestCopy = (ObjectArrayList)queue.clone();
        }
        
        final int n = requestCopy.size();
        for(int i = 0; i < n; i++) {
            // The flag is reset as soon as it is seen, so one cancel stops only one pass.
            if(stopRequested) {
                stopRequested = false;
                break;
            }
            
            TileRequest2 r = (TileRequest2)requestCopy.get(i);
            byte [] request = null;
            try {
                if(this instanceof RecordStore2)
                    request = ((RecordStore2)this).readBytes(r.label);
            } catch (java.io.InterruptedIOException e) {
                queue.clear();
                return;
            } catch (Exception e) {
                Log2.writeError("ELEVATIONMAP processItemsInQueue Laden fehlgeschlagen", e);
                e.printStackTrace();
            }
            r.data = request;
            
            // A failed read ends the pass, or with caching on (the store keeps the failure) marks the
            // label with an "ERROR " prefix and goes on.
            if(request == null) {
                if(!((RecordStore2)this).processQueue()) {
                    return;
                } else {
                    r.label = "ERROR " + r.label;
                }
            }
            if(r != null) {
                synchronized (this) {
                    queue.removeElement(r);
                }
                pendingCount--;
                if(this instanceof RecordStore2)
                    (((RecordStore2)this)).setMetadata(r);
            }

        }
    }
    
 
    protected void enqueue(TileRequest2 r) 
    {
        synchronized (this) {
            if(!queue.contains(r)) {
                pendingCount++;
                queue.append(r);
            }
        }
        Dispatcher.dispatch(this, TaskCommand.QUEUE_CHANGED, 0, false);
    }
    
}
