/*
 * Queued screen task that, when run, sends the ad unit id and the inherited timestamp to the
 * owner's measurement service, failing fast through checkNotNull if that service is null.
 */
package app.core;

import android.os.RemoteException;

public final class AdUnitExposureCall extends ScreenTask {

  public final Measurement owner;
  public final String adUnitId;

  public AdUnitExposureCall(Measurement owner, String adUnitId) {
    super(owner, true);
    this.owner = owner;
    this.adUnitId = adUnitId;
  }

  @Override
  public final void run() throws RemoteException {
    Checks.checkNotNull(Measurement.getService(owner)).beginAdUnitExposure(adUnitId, timestamp);
  }
}
