package com.daldano

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import backend.BackendServer
import billing.PlayStoreBilling
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * What the host (Robolectric) must provide for the app, as a device would: the backend stand-in, a
 * connected network and the Play Store's billing service. The start (StartApp) and the tests use it alike.
 */
object Host {
    /** Starts a backend stand-in on a free port and points the app's URLs at it; call it before App is made. */
    fun startBackend(): BackendServer = BackendServer(0).start().also { it.pointAppHere() }

    /**
     * A connected, validated network, announced through Robolectric's connectivity shadow to the network
     * callbacks registered so far, as Android announces it to a new callback (WorkManager registers its own
     * when it first tracks a network constraint, so [awaitWithNetwork] announces it again until its condition
     * holds).
     */
    fun connectNetwork(context: Context = RuntimeEnvironment.getApplication()) {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val shadow = shadowOf(manager)
        shadow.setNetworkCallbacksEnabled(true)
        val capabilities = NetworkCapabilities.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).apply {
            listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
                NetworkCapabilities.NET_CAPABILITY_NOT_VPN, NetworkCapabilities.NET_CAPABILITY_NOT_METERED,
                NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING, NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED,
                NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED, NetworkCapabilities.NET_CAPABILITY_FOREGROUND,
                NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED,
            ).forEach { addCapability(it) }
        }.build()
        val network = manager.activeNetwork
        shadow.setNetworkCapabilities(network, capabilities)
        // Android also tells a new callback that the network is not blocked; the shadow leaves that out.
        shadow.networkCallbacks.forEach { it.onBlockedStatusChanged(network!!, false) }
    }

    /** Keeps the network up (and the main looper running) until [done] holds, for at most [seconds]. */
    fun awaitWithNetwork(seconds: Int = 30, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            connectNetwork()
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        error("not reached within $seconds s")
    }

    /**
     * The Play Store's billing service stand-in, found and bound as on a device, so that the app's Play Billing
     * client connects to it; call it before the app first connects. It answers unpaid unless a test makes it
     * report a purchase.
     */
    fun billingService(context: Context = RuntimeEnvironment.getApplication()): PlayStoreBilling {
        val service = PlayStoreBilling()
        val component = ComponentName(PlayStoreBilling.PACKAGE, "com.android.vending.billing.InAppBillingService")
        shadowOf(context.packageManager).apply {
            addServiceIfNotPresent(component)
            addIntentFilterForService(component, IntentFilter(PlayStoreBilling.ACTION))
        }
        val binding = Intent(PlayStoreBilling.ACTION).setPackage(PlayStoreBilling.PACKAGE).setComponent(component)
        shadowOf(context.applicationContext as Application).setComponentNameAndServiceForBindServiceForIntent(binding, component, service)
        return service
    }

    /**
     * Each test's App starts as in a new process: WorkManager keeps its instance (and its shared network callback) in
     * statics that Robolectric leaves from the test before, whose work would then run with the earlier app's stores.
     * Robolectric calls this before it creates the App (registered in META-INF/services).
     */
    class NewProcess : TestEnvironmentLifecyclePlugin {
        override fun onSetupApplicationState() {
            val loader = Thread.currentThread().contextClassLoader
            fun statics(type: String) = Class.forName(type, true, loader).let { c -> { name: String -> c.getDeclaredField(name).apply { isAccessible = true } } }
            val workManager = statics("androidx.work.impl.WorkManagerImpl")
            listOf("sDelegatedInstance", "sDefaultInstance").forEach { workManager(it).set(null, null) }
            val networkCallback = statics("androidx.work.impl.constraints.SharedNetworkCallback")
            listOf("cachedCapabilities", "isBlocked").forEach { networkCallback(it).set(null, null) }
            networkCallback("capabilitiesInitialized").set(null, false)
            (networkCallback("requests").get(null) as MutableMap<*, *>).clear()
        }
    }
}
