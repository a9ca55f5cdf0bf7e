/*
 * Supplies threads that are daemons, so they do not keep the process from exiting, each with a
 * shared name and a lowered priority.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

class AsyncThreadFactory implements ThreadFactory {
    final TaskExecutor executor;

    AsyncThreadFactory( TaskExecutor taskExecutor ) {
        executor = taskExecutor;
    }

    @Override
    public Thread newThread( Runnable runnable ) {
        Thread thread = new Thread( runnable, "VtmAsyncExecutor" );
        thread.setDaemon( true );
        // slightly below normal priority
        thread.setPriority( 4 );
        return thread;
    }
}
