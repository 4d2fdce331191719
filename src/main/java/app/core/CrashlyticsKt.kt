/*
 * Gives Firebase a crashlytics property that returns FirebaseCrashlytics.getInstance() on each
 * read.
 */
package app.core

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics

val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()
