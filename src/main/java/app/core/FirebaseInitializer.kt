package app.core

import android.content.Context
import com.google.firebase.FirebaseApp

object FirebaseInitializer {
    /**
     * Sets up the default FirebaseApp from the google-services values in the resources. Without
     * them Firebase stays off: no app is made and FirebaseApp.getApps(context) stays empty.
     */
    fun initialize(context: Context) {
        FirebaseApp.initializeApp(context)
    }
}
