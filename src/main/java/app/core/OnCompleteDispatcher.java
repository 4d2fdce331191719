/*
 * Callback that, when a task completes successfully, runs an OnCompleteRunnable for it on the
 * given executor. The listener is checked for null under the lock, so nothing is dispatched while
 * it is null, and tasks that did not succeed are ignored. The static getters give other classes
 * access to the listener and the lock.
 */
package app.core;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class OnCompleteDispatcher implements CompleteCallback {
  public final Object lock = new Object();
  public final Executor executor;
  public CompleteListener listener;

  public OnCompleteDispatcher(@NonNull Executor executor, @NonNull CompleteListener listener) {
    this.executor = executor;
    this.listener = listener;
  }

  public static CompleteListener getListener(OnCompleteDispatcher dispatcher) {
    return dispatcher.listener;
  }

  public static Object getLock(OnCompleteDispatcher dispatcher) {
    return dispatcher.lock;
  }

  @Override
  public final void onComplete(@NonNull Task task) {
    if (task.isSuccessful()) {
      synchronized (lock) {
        if (listener == null) {
          return;
        }
      }
      executor.execute(new OnCompleteRunnable(this, task));
    }
  }
}
