/*
 * Screen task that calls getGmpAppId with the callback on the owner's measurement service, which
 * must not be null; on failure the callback receives null instead, so it is answered on both
 * paths.
 */
package app.core;

import android.os.RemoteException;

public final class GmpAppIdTask extends ScreenTask {

  public final Measurement owner;
  public final GmpAppIdCallback callback;

  public GmpAppIdTask(Measurement owner, GmpAppIdCallback callback) {
    super(owner, true);
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public final void run() throws RemoteException {
    Checks.checkNotNull(Measurement.getService(owner)).getGmpAppId(callback);
  }

  @Override
  public final void onFailure() {
    callback.onResult(null);
  }
}
