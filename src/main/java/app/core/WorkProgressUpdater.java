/*
 * Implements w83 and stores, as final fields, the WorkDatabase and the pb4 task executor passed in
 * at construction. TAG is the value yc2.f returns for the class name string.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.work.impl.WorkDatabase;

import app.core.pb4;
import app.core.w83;
import app.core.yc2;

public class WorkProgressUpdater implements w83 {
    public static final String TAG = yc2.f("WorkProgressUpdater");
    public final pb4 taskExecutor;
    public final WorkDatabase workDatabase;

    public WorkProgressUpdater(@NonNull WorkDatabase workDatabase, @NonNull pb4 taskExecutor) {
        this.workDatabase = workDatabase;
        this.taskExecutor = taskExecutor;
    }
}
