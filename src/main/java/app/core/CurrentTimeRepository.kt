/*
 * Asks RemoteDataSource for the current time and emits it through an RxJava Single as a
 * java.util.Date.
 */
package app.core

import com.daldano.data.server.RemoteDataSource
import java.util.Date
import io.reactivex.Single
import javax.inject.Inject

class CurrentTimeRepository @Inject constructor(private val remoteDataSource: RemoteDataSource) {

    fun getCurrentDate(): Single<Date> = remoteDataSource.getCurrentDate().map {
        // Date(Long) reads tms as milliseconds since the Unix epoch.
        Date(it.tms)
    }
}
