/*
 * Runnable that runs Scheduler.prepareTask on its work item and then reports the item's id to
 * onTaskFinished on the same scheduler. If prepareTask throws, that report is skipped.
 */
package app.core;

public final class PostRunnable implements Runnable {

    public final Scheduler taskExecutor;
    public final WorkItem workItem;

    public PostRunnable(Scheduler taskExecutor, WorkItem workItem) {
        this.taskExecutor = taskExecutor;
        this.workItem = workItem;
    }

    @Override
    public final void run() {
        Scheduler.prepareTask(taskExecutor, workItem);

        taskExecutor.onTaskFinished(workItem.id);
    }
}
