/*
 * Holds the server-side user configuration in an in-memory ConfigStore and reads the user's
 * country from preferences. loadUserConfig fills the store in the background. userConfig and the
 * onboarding Single both read the store, so a read made before loading finishes gets whatever the
 * store holds at that moment.
 */
package app.core

import com.daldano.data.server.RemoteDataSource
import com.daldano.data.server.UserConfigResponse
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton

/** One instance, so that the configuration loaded at the start is the one every screen reads. */
@Singleton
class UserConfigRepository @Inject constructor(private val remoteDataSource: RemoteDataSource,
                           private val appPreferences: PreferenceStore
) {
    private val configStore: ConfigStore = ConfigStore()
    val userCountry: String? by appPreferences.userCountry()

    val userConfig: UserConfigResponse
        get() = configStore.get()

    /** Loads the configuration from the backend into the store, in the background; on a failure the defaults stay. */
    fun loadUserConfig() {
        // The returned Disposable is dropped, a null response leaves the store unchanged, and
        // errors only reach AppLogger.
        remoteDataSource.loadUserConfiguration()
            .subscribeOn(Schedulers.io())
            .subscribe({ it?.let(configStore::set) }, { AppLogger.log(it) })
    }

    /**
     * The store is read when the Single is subscribed, not when this method is called. With no
     * subscribeOn, that read runs on the subscribing thread, and the result is then delivered on
     * the main thread.
     */
    fun observeOnboardingPaywallNextButtonEnabled(): Single<Boolean> =
        SingleFromCallable { configStore.get() }
            .map(OnboardingPaywallNextButtonMapper)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Case-insensitive, so "ae" also matches; a null country gives false.
     */
    fun isUserFromUae(): Boolean = userCountry.equals(UAE_COUNTRY_CODE, ignoreCase = true)

    private object OnboardingPaywallNextButtonMapper : Function<UserConfigResponse, Boolean> {

        override fun apply(response: UserConfigResponse): Boolean =
            mapToOnboardingEnabled(response)

        fun mapToOnboardingEnabled(response: UserConfigResponse): Boolean =
            response.onboardingPaywallNextButtonEnabled
    }

    companion object {
        private const val UAE_COUNTRY_CODE = "AE"
    }
}
