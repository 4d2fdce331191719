/*
 * Runs under Robolectric with a plain Application instead of the app's own, so no injection runs,
 * and checks that an app string and a library style both resolve.
 */
package com.daldano

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.cleverapps.english.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The resource pipeline: the app's resources and the libraries' are linked into one table. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesLinkTest {
    @Test
    fun appAndLibraryResourcesResolve() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("English words", context.getString(R.string.app_name))
        // getIdentifier returns 0 when the style is absent, so a nonzero id shows the library
        // style was linked under the app's package.
        assertNotEquals(0, context.resources.getIdentifier("Theme.MaterialComponents.Light.NoActionBar", "style", context.packageName))
    }
}
