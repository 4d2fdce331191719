/*
 * Fetches the country code from the network, then sends the feedback with it; if the lookup fails,
 * nothing is sent.
 */
package app.core

import com.daldano.data.server.RemoteDataSource
import io.reactivex.Completable
import javax.inject.Inject

class FeedbackSender @Inject constructor(private val remoteDataSource: RemoteDataSource) {

    fun sendFeedback(feedback: String): Completable {
        return remoteDataSource.getCountryCodeFromNetwork().flatMapCompletable { countryCode ->
            remoteDataSource.sendFeedback(countryCode, feedback)
        }
    }
}
