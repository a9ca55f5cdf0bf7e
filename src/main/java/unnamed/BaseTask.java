/*
 * Runs work either on its own Thread or through Dispatcher.execute, and subclasses override
 * execute. When execute throws, run marks the task failed, folds the error into name and passes
 * itself to AppController.postToUi. A later run that finds failed set only shows name through
 * Log2.showHint.
 */
package unnamed;

public class BaseTask implements Runnable {

    private Runnable task;
    private Thread thread;
    private boolean failed;
    private String name;

    public BaseTask(boolean useThread) {
        this(null, useThread);
    }

    public BaseTask() {
        this(false);
    }

    public BaseTask(String name) {
        this(name, false);
    }

    public BaseTask(String name, boolean useThread) {
        this.name = "";
        this.task = this;
        this.name = name;
        if (useThread) {
            // Only the threaded form supports isAlive and join; for tasks started through the
            // executor, both throw RuntimeException.
            this.thread = new Thread(this, "ThreadLight:" + name);
        } else {
            this.thread = null;
        }
    }

    public void start() {
        // Clearing failed lets a restarted task execute again instead of only showing the hint.
        failed = false;
        if (this.thread == null) {
            Dispatcher.execute(this);
        } else {
            this.thread.start();
        }
    }

    public boolean isAlive() {
        if (this.thread == null) {
            throw new RuntimeException("ThreadLight is started with executor! isAlive is not supported!");
        } else {
            return this.thread.isAlive();
        }
    }

    public void join() throws InterruptedException {
        if (this.thread == null) {
            throw new RuntimeException("ThreadLight is started with executor! join is not supported!");
        } else {
            this.thread.join();
        }
    }

    @Override
    public void run() {
        if (failed) {
            Log2.showHint(name);
            return;
        }

        try {
            execute();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            // With no name and an exception string containing ".Exception", the message alone
            // becomes the hint text; otherwise the full exception text is appended to name.
            if ((this.name == null || this.name == "") && e.toString().indexOf(".Exception") != -1) {
                this.name = e.getMessage();
            } else {
                this.name = this.name + ": " + e.toString();
            }
            AppController.postToUi(this);
            onError();
        } finally {
            // onFinally runs after both success and failure, but not on the hint path, which
            // returns before the try.
            onFinally();
        }

    }

    public void execute() throws InterruptedException, LoadException {
    }

    public void onFinally() {
    }

    public void onError() {
    }
}
