package com.talnodex.sync;

/**
 * One step of the data sync, known by its id (also its name). The step runs in run() and reports
 * when it is done with setFinished, which may come later from a callback. A step can be cancelled;
 * it checks isCancelled itself. Progress goes to the listener the sync gave it, if any.
 */
public abstract class SyncTask implements Runnable {

    /**
     * Told how far a step has come, as a count of done items out of a total.
     */
    public interface ProgressListener {

        void onProgress(String taskId, int done, int total);
    }

    private final String id;
    private volatile boolean finished;
    private volatile boolean cancelled;
    private ProgressListener progressListener;

    public SyncTask(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** The task's name; the same value as getId(). */
    public String getName() {
        return id;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /** Tells the listener, if any, that the step has come the given percentage of the way. */
    public void setProgress(int percent) {
        if (progressListener != null) {
            progressListener.onProgress(id, percent, 100);
        }
    }
}
