package app.core

/**
 * Extension accessor returning the shared FirebaseCrashlytics instance.
 */
val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()
