/*
 * Task for the given scheduler that, when run, passes its owner and the wrapped task to
 * TaskOwner.dispatch.
 */
package app.core;

public final class OwnerBoundTask extends BaseTask {
  public final TaskOwner owner;
  public final BaseTask task;

  public OwnerBoundTask(TaskOwner owner, Scheduler scheduler, BaseTask task) {
    super(scheduler);
    this.owner = owner;
    this.task = task;
  }

  @Override
  public final void run() {
    TaskOwner.dispatch(owner, task);
  }
}
