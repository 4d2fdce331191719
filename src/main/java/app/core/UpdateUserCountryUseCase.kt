package app.core

import com.daldano.data.server.RemoteDataSource
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

/** Looks up the user's country from the network and stores it; emits whether it changed. */
class UpdateUserCountryUseCase @Inject constructor(
    private val remoteDataSource: RemoteDataSource,
    appPreferences: PreferenceStore
) {
    private var userCountry: String by appPreferences.userCountry()

    fun update(): Single<Boolean> = Single.fromCallable {
        val country = remoteDataSource.getCountryCodeFromNetwork().blockingGet()
        (country != userCountry).also { userCountry = country }
    }
}
