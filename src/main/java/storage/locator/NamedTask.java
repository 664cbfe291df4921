package storage.locator;

/**
 * run() renames the worker thread only while execute() runs, then restores its name.
 */
public abstract class NamedTask implements Runnable {

    // The new thread name
    public final String threadName;

    // Constructor that takes in the thread name
    public NamedTask(String threadName) {
        this.threadName = threadName;
    }

    public abstract void execute() throws InterruptedException;

    public abstract void onInterrupted(InterruptedException e);

    public abstract void onComplete();

    /**
     * Overrides the run() method of Runnable interface.
     * Executes the execute() method and handles InterruptedException
     * and the onInterrupted() and onComplete() methods.
     */
    @Override
    public final void run() {
        // Save the current thread name
        String originalName = Thread.currentThread().getName();
        // Set the new thread name
        Thread.currentThread().setName(threadName);
        try {
            // Execute the execute() method
            execute();
        } catch (InterruptedException e) {
            // If InterruptedException is thrown, execute the onInterrupted() method and restore the interrupted status of the thread
            Thread.currentThread().interrupt();
            // The interrupt flag is restored first, so onInterrupted sees the thread still
            // interrupted.
            onInterrupted(e);
        } finally {
            // Restore the original thread name and execute the onComplete() method
            Thread.currentThread().setName(originalName);
            // Runs once on every path, including interruption and unchecked exceptions, which
            // still propagate afterwards.
            onComplete();
        }
    }
}
