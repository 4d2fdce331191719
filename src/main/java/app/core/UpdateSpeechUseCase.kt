/*
 * Schedules background speech-content downloads as one sequential WorkManager chain with one job
 * per topic. start clears the downloader's cache and then calls scheduleUpdates, which reads every
 * topic off the main thread, orders selected topics first, cancels jobs tagged for unselected
 * ones, and enqueues a unique chain that replaces any earlier one. Each job gets its path from the
 * settings' speech path format and needs a network connection; when the letters flag is on, a
 * letters job is appended last.
 */
package app.core

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.daldano.data.workers.UpdateSpeechWorker
import java.text.NumberFormat
import java.util.Locale
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UpdateSpeechUseCase @Inject constructor(
        private val topicRepository: TopicRepository2,
        private val updateSpeakingUseCase: ContentDownloader,
        private val appContext: Context
) {

    /**
     * Supplies the format string that both worker builders fill with a topic name to get the
     * download path.
     */
    private val workScheduler = AppSettings(appContext)
    /**
     * Holds the current topic query so that a repeat scheduleUpdates call can dispose it before
     * subscribing again.
     */
    private var subscription: Disposable? = null

    /**
     * Per-topic tag: topic 42 gets the prefix followed by 42, used both to tag its job and to
     * cancel it.
     */
    private fun topicWorkerName(topicId: Long) = WORK_NAME_TEMPLATE_PREFIX + topicId

    fun scheduleUpdates() {
        subscription?.dispose()

        // Topics are read on the io scheduler and handled on the main thread; errors are only
        // printed.
        subscription = topicRepository.getAllTopics()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ topics ->

                    val sortedTopics = topics.sortedWith(SpeechTopicComparator())

                    sortedTopics
                            .filter { !it.isSelected }
                            .forEach { cancelTopicWorker(it.id) }

                    val workers = sortedTopics.map {
                        it.id to createWorkerForTopic(it.id)
                    }

                    // An empty topic list leaves nothing to chain, so no work is enqueued.
                    val (_, firstLvlWorker) = workers.firstOrNull() ?: return@subscribe
                    // The unique name is the bare prefix and the policy is REPLACE, so each run
                    // supersedes any chain still pending from an earlier call.
                    var chain = WorkManager.getInstance(appContext)
                            .beginUniqueWork(WORK_NAME_TEMPLATE_PREFIX, ExistingWorkPolicy.REPLACE, firstLvlWorker)

                    // Jobs run one after another in sorted order, so selected topics download
                    // before the rest.
                    workers.drop(1).forEach { (_, worker) ->
                        chain = chain.then(worker)
                    }

                    // add worker for letters
                    if (FeatureFlags.ENABLE_LETTERS) {
                        chain = chain.then(createWorkerForLetters())
                    }

                    chain.enqueue()
                }, { it.printStackTrace() })
    }

    private fun createWorkerForTopic(topicId: Long): OneTimeWorkRequest {
        // US format without grouping is applied, so id 1234 stays "1234" in both the path and
        // the worker input.
        val topicName = NumberFormat.getInstance(Locale("en", "US"))
                .apply { isGroupingUsed = false }
                .format(topicId)

        return OneTimeWorkRequestBuilder<UpdateSpeechWorker>()
                .setInputData(
                        UpdateSpeechWorker.buildInputData(
                                String.format(workScheduler.speechPathFormat(), topicName),
                                topicName
                        )
                )
                .setConstraints(
                        Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                )
                .addTag(topicWorkerName(topicId))
                .build()
    }

    private fun createWorkerForLetters() = OneTimeWorkRequestBuilder<UpdateSpeechWorker>()
            .setInputData(
                    UpdateSpeechWorker.buildInputData(
                            String.format(workScheduler.speechPathFormat(), LETTER_TOPIC_NAME),
                            LETTER_TOPIC_NAME
                    )
            )
            .setConstraints(
                    Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
            )
            .addTag("letters")
            .build()

    fun start() {
        updateSpeakingUseCase.clearCache()
        scheduleUpdates()
    }

    private fun cancelTopicWorker(topicId: Long) {
        AppLogger.log("[UpdateSpeechUseCase] Worker ${topicWorkerName(topicId)} is canceled")
        // The cancel operation's future is only read, not awaited, so cancellation finishes
        // asynchronously.
        WorkManager.getInstance(appContext).cancelAllWorkByTag(topicWorkerName(topicId)).result
    }

    companion object {
        private const val WORK_NAME_TEMPLATE_PREFIX = "com.cleverapps.english_update_speech_worker_"
        private const val LETTER_TOPIC_NAME = "letters"
    }

    private class SpeechTopicComparator : Comparator<TopicModel> {
        override fun compare(o1: TopicModel, o2: TopicModel): Int {
            // The reversed comparison puts selected topics first: with o1 selected and o2 not,
            // false.compareTo(true) is -1; sortedWith is stable, so ties keep repository order.
            return o2.isSelected.compareTo(o1.isSelected)
        }
    }

}
