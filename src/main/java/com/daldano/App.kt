/*
 * Application entry point: Hilt injects the fields during super.onCreate(), and onCreate then runs
 * startup steps in a fixed order. The steps cover locale, user id, logging, A/B group, Firebase
 * and Crashlytics, workers, attribution, defaults and notification channel. The class also
 * supplies the WorkManager configuration. It installs global handlers so that uncaught and RxJava
 * errors are logged before further handling.
 */
package com.daldano

import android.app.Application
import androidx.work.Configuration
import com.caltalia.sdk.Caltalia
import com.caltalia.sdk.CaltaliaAttributionProvider
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.cleverapps.english.R
import app.core.AbGroupUseCase
import app.core.AccessStateManager
import app.core.AnalyticsManager
import app.core.AppLogger
import io.reactivex.functions.Consumer
import app.core.CrashlyticsManager
import app.core.FirebaseInitializer
import app.core.LanguageManager
import app.core.LocaleManager
import app.core.FileLogger
import app.core.NotificationUseCase
import app.core.PaywallDeviceChecker
import app.core.PreferenceStore
import app.core.PreferencesDefaultValuesUseCase
import io.reactivex.plugins.RxJavaPlugins
import app.core.UserIdManager
import app.core.WorkManagerConfigProvider
import app.core.WorkScheduler
import dagger.hilt.android.HiltAndroidApp
import java.util.Locale
import javax.inject.Inject

/**
 * Main application class that manages core app components.
 * Handles dependency injection using Dagger Hilt and app-wide initializations.
 */
@HiltAndroidApp(Application::class)
open class App : Hilt_App(), Configuration.Provider {

    /**
     * Injected fields are only usable after super.onCreate() has run, because Hilt performs
     * injection there.
     */
    @Inject
    lateinit var appPreferences: PreferenceStore

    @Inject
    lateinit var loggingManagementUseCase: FileLogger

    @Inject
    lateinit var userIdUseCase: UserIdManager

    @Inject
    lateinit var workerManager: WorkScheduler

    @Inject
    lateinit var analytics: AnalyticsManager

    @Inject
    lateinit var workerInitializer: WorkManagerConfigProvider

    @Inject
    lateinit var appInitializer: AccessStateManager

    @Inject
    lateinit var preferencesDefaultValuesUseCase: PreferencesDefaultValuesUseCase

    @Inject
    lateinit var abGroupUseCase: AbGroupUseCase

    @Inject
    lateinit var deviceModelUseCase: PaywallDeviceChecker

    @Inject
    lateinit var appLanguageUseCase: LanguageManager

    @Inject
    lateinit var notificationUseCase: NotificationUseCase

    /**
     * The previous handler is kept so the app's handler can pass each crash on to it after
     * logging, keeping the platform's default crash behaviour.
     */
    private var previousExceptionHandler: Thread.UncaughtExceptionHandler? = null

    companion object {
        /** Build of the former English-only interface: its interface language is always English. */
        const val isOldVersion = false
    }


    /**
     * This reads the injected workerInitializer, so it only works once injection has happened.
     */
    override val workManagerConfiguration: Configuration
        get() = workerInitializer.getWorkManagerConfiguration()

    override fun onCreate() {
        // This must come first: the steps below use injected fields.
        super.onCreate()

        setAppLocale()
        // This runs before ensureUserId because it treats a missing user id as a first launch.
        markNewbieUser()
        userIdUseCase.ensureUserId()
        loggingManagementUseCase.startLogging()
        abGroupUseCase.assignGroup()
        FirebaseInitializer.initialize(this)
        CrashlyticsManager.from().setCrashlyticsCollectionEnabled(true)
        CrashlyticsManager.from().setCustomKey(userIdUseCase.getUserId())
        workerManager.scheduleWorkers()
        // This comes after ensureUserId, since it passes getUserId() to both Caltalia and
        // AppsFlyer.
        initAppsFlyerAndCaltalia()
        deviceModelUseCase.scheduleCheck()
        preferencesDefaultValuesUseCase.applyDefaultValues()
        notificationUseCase.createNotificationChannel()
        // The handler is captured before being replaced. If none was set, a crash is only logged.
        previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            AppLogger.log(e)

            previousExceptionHandler?.uncaughtException(thread, e)
        }
        // report errors that reach the global error handler
        RxJavaPlugins.setErrorHandler(CrashReporter)
    }

    fun markNewbieUser() {
        // The flag is set only when no user id exists yet, so returning users keep their stored
        // value.
        if (!userIdUseCase.hasUserId()) {
            // This is a delegated property, so the assignment below writes through to the
            // preference store.
            var isNewbie by appPreferences.isNewbie()
            isNewbie = true
        }
    }

    /**
     * The system default locale is applied first. The stored native language overrides it only
     * when one is set.
     */
    open fun setAppLocale() {
        val defaultLocale = Locale.getDefault()
        LocaleManager.instance.setLocale(this, defaultLocale)

        if (appLanguageUseCase.hasNativeLanguage) {
            appLanguageUseCase.applyLocale()
        }
    }

    /**
     * AppsFlyer is initialised before start, and Caltalia is started before any addAttribution
     * call. The first addAttribution sends the AppsFlyer UID with no data. The listener sends the
     * conversion data later.
     */
    fun initAppsFlyerAndCaltalia() {
        val appsFlyer = AppsFlyerLib.getInstance()

        val conversionListener = AttributionListener(appsFlyer, this)
        appsFlyer.init(
            getString(R.string.appsflayer_key),
            conversionListener,
            this
        )

        appsFlyer.start(this)

        // Caltalia and AppsFlyer share the same user id, so both services report the same user.
        Caltalia.start(this, getString(R.string.caltalia_app_id), userIdUseCase.getUserId())

        Caltalia.addAttribution(
            CaltaliaAttributionProvider.appsFlyer,
            null,
            appsFlyer.getAppsFlyerUID(this)
        )

        appsFlyer.setCustomerUserId(userIdUseCase.getUserId())

        // One-time sync. The flag is set only after syncCaltalia returns, so a throwing sync is
        // retried on the next launch.
        var isCaltaliaSynced by appPreferences.isCaltaliaSync()
        // The flag is read once into a local value. The later assignment only writes the
        // preference.
        val isCaltaliaFirstSync = isCaltaliaSynced
        if (!isCaltaliaFirstSync) {
            analytics.syncCaltalia()
            isCaltaliaSynced = true
        }

        // Analytics initialisation comes after the one-time Caltalia sync.
        analytics.init(this)
    }

    /**
     * Forwards AppsFlyer conversion results to Caltalia. The AppsFlyer UID is sent on both success
     * and failure, with data only on success. Attribution-failure and app-open callbacks do
     * nothing.
     */
    private class AttributionListener(
        private val lib: AppsFlyerLib,
        private val app: App
    ) : AppsFlyerConversionListener {

        override fun onAttributionFailure(p0: String?) {
        }

        override fun onConversionDataSuccess(afData: MutableMap<String, Any>?) {
            Caltalia.addAttribution(
                CaltaliaAttributionProvider.appsFlyer,
                afData,
                (lib.getAppsFlyerUID(app))
            )
        }

        override fun onConversionDataFail(p0: String?) {
            Caltalia.addAttribution(
                CaltaliaAttributionProvider.appsFlyer,
                null,
                (lib.getAppsFlyerUID(app))
            )
        }

        override fun onAppOpenAttribution(p0: MutableMap<String, String>?) {
        }
    }

    /**
     * Because accept does not rethrow, errors given to RxJava's global handler are recorded in the
     * app log and Crashlytics instead of reaching the thread's uncaught-exception handler.
     */
    private object CrashReporter : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            reportError(it)
        }

        private fun reportError(it: Throwable) {
            AppLogger.log(it)
            CrashlyticsManager.from().logError(it)
        }
    }
}
