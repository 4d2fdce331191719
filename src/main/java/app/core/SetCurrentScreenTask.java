/*
 * Runs a single screen-change report: it captures the activity and the screen name and class at
 * construction, and run hands them to the Measurement's tracker.
 */
package app.core;

import android.app.Activity;
import android.os.RemoteException;

public final class SetCurrentScreenTask extends ScreenTask {

    public final Measurement measurement;
    public final Activity activity;
    public final String screenName;
    public final String screenClass;

    public SetCurrentScreenTask(Measurement measurement, Activity activity, String screenName, String screenClass) {
        super(measurement, true);
        this.measurement = measurement;
        this.activity = activity;
        this.screenName = screenName;
        this.screenClass = screenClass;
    }

    @Override
    public final void run() throws RemoteException {
        // The tracker passes through NullChecks.checkNotNull before use. sendEvent is not set in
        // this class and comes from ScreenTask.
        MeasurementService tracker = NullChecks.checkNotNull(Measurement.getTracker(measurement));
        tracker.setCurrentScreen(ObjectWrapper.wrap(activity), screenName, screenClass, sendEvent);
    }
}
