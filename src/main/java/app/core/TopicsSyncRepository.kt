/*
 * Refreshes stored topics from a local or remote TopicsResponse, saving them only when the
 * response version exceeds the revision held in preferences. Both entry points lead into the same
 * version check and turn any error into false. Callers therefore get true only when new topics
 * were saved.
 */
package app.core

import com.daldano.data.server.RemoteDataSource
import com.daldano.data.server.TopicsResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class TopicsSyncRepository @Inject constructor(
    preferences: PreferenceStore,
    private val localTopicsDataSource: TopicsDataSource,
    private val remoteDataSource: RemoteDataSource,
    private val dictionaryDataSource: TopicsWithWordsSaver
) {
    /**
     * Kept in the preference store, so the last saved version is still there for later instances.
     */
    private var revision by preferences.revision()

    fun updateTopicsFromLocalData(): Single<Boolean> {
        return localTopicsDataSource.getTopics()
            .flatMap { updateIfNewerVersion(it) }
            .onErrorReturn { false }
    }

    /**
     * Only this path subscribes the loading on the io scheduler.
     */
    fun updateTopicsFromNetwork(): Single<Boolean> {
        return remoteDataSource.loadTopics()
            .subscribeOn(Schedulers.io())
            .flatMap { updateIfNewerVersion(it) }
            .onErrorReturn { false }
    }

    // Saves the topics and remembers their version only when it is newer than the stored revision.
    private fun updateIfNewerVersion(topicsResponse: TopicsResponse): Single<Boolean> {
        // Equal versions count as already applied; e.g. revision 5 with response version 5 returns
        // false.
        return if (revision >= topicsResponse.version) {
            Single.fromCallable { false }
        } else {
            Completable.fromAction { dictionaryDataSource.saveTopicsWithWords(topicsResponse.topics).blockingAwait() }
                .andThen(Single.fromCallable {
                    // Set only after saving completes, so a failed save leaves the revision
                    // unchanged and a later call tries again.
                    revision = topicsResponse.version
                    true
                })
        }
    }
}
