package com.daldano

import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.inject.Inject

/** The manifest's App is created by Hilt's Hilt_App, which fills every @Inject field before onCreate's work. */
@RunWith(RobolectricTestRunner::class)
class AppInjectionTest {

    @Test
    fun onCreateRunsWithEveryInjectedFieldSet() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val injected = App::class.java.declaredFields.filter { it.isAnnotationPresent(Inject::class.java) }
        assertEquals(12, injected.size)
        injected.forEach { it.isAccessible = true; assertTrue(it.name, it.get(app) != null) }
        // onCreate's own work used them: a user id was made and the workers' factory reaches WorkManager.
        assertTrue(app.userIdUseCase.hasUserId())
        assertTrue(app.workManagerConfiguration.workerFactory is androidx.work.DelegatingWorkerFactory)
    }

    companion object {
        private lateinit var backend: BackendServer

        @JvmStatic
        @BeforeClass
        fun pointAtStandIn() { backend = Host.startBackend() }

        @JvmStatic
        @AfterClass
        fun stop() = backend.stop()
    }
}
