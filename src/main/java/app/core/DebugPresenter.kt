/*
 * Runs debug actions on learning progress through DebugSettingsViewModel, each subscribed on the
 * io scheduler, observed on the main thread and handed to addDisposable. getData stores the loaded
 * wrapper and shows it through updateView. The two add-progress actions and clearProgress reload
 * the data after success, while markDayAsCompleted does not. Attaching a view always triggers a
 * load.
 */
package app.core

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DebugPresenter @javax.inject.Inject constructor(private val debugUseCase: DebugSettingsViewModel) : BasePresenter2<DebugView>(){

    lateinit var debugProgressDataWrapper: DebugProgressDataWrapper

    /**
     * Shows the lateinit wrapper only once a getData load has set it.
     */
    fun updateView() {
        view?.hideLoading()
        if (::debugProgressDataWrapper.isInitialized) view?.showData(debugProgressDataWrapper)
    }

    fun addCustomProgress(toAdd: String) {
        // Blank input is skipped; space-padded text is trimmed, and other non-numeric text
        // is ignored here, before the Rx error handler exists.
        if (toAdd.trim().isBlank()) return

        // A signed number passes: "-3" parses to -3 and is forwarded to getRandomWords unchanged.
        val sum = toAdd.trim().toIntOrNull() ?: return
        view?.showLoading()
        view?.showLoading()

        // The fetched words feed addLearningProgress, and the chain completes only when that
        // Completable does.
        debugUseCase.getRandomWords(sum)
            .flatMapCompletable(debugUseCase::addLearningProgress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // getData is asynchronous, so updateView right after it hides the loader and shows
                // the previous wrapper; the fresh data appears when getData's own subscription
                // fires.
                getData()
                updateView()
            }, { view?.hideLoading(); AddCustomProgressErrorHandler.accept(it) })
            .also(::addDisposable)
    }


    fun addProgressToSelected() {
        // Same flow as addCustomProgress, except that the words come from the selected topics
        // rather than a typed count.
        view?.showLoading()
        debugUseCase.getWordsForSelectedTopics()
            .flatMapCompletable(debugUseCase::addLearningProgress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                getData()
                updateView()
            }, { view?.hideLoading(); AddSelectedProgressErrorHandler.accept(it) })
            .also(::addDisposable)
    }

    fun clearProgress() {
        // Shows no loader, and on success only reloads the data.
        debugUseCase.clearLearningProgress()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ getData() }, ClearProgressErrorHandler)
            .also(::addDisposable)
    }

    fun getData() {
        debugUseCase.getDebugProgressData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Setting the lateinit field here is what lets updateView start showing data.
                debugProgressDataWrapper = it
                updateView()
            }, { view?.hideLoading(); LoadDataErrorHandler.accept(it) })
            .also(::addDisposable)
    }

    fun markDayAsCompleted() {
        debugUseCase.markDayAsCompleted()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, MarkDayErrorHandler)
            .also(::addDisposable)
    }

    override fun attachView(view: DebugView) {
        super.attachView(view)
        // Each attach starts a fresh load, which replaces the view's data when it arrives.
        getData()
    }

    /**
     * Each handler only prints the stack trace; hideLoading on failure is called where the
     * loading subscriptions are made.
     */
    object MarkDayErrorHandler : Consumer<Throwable> {
        fun logError(error: Throwable) {
            error.printStackTrace()
        }

        override fun accept(t: Throwable) {
            logError(t)
        }
    }

    object LoadDataErrorHandler : Consumer<Throwable> {
        fun logError(error: Throwable) {
            error.printStackTrace()
        }

        override fun accept(t: Throwable) {
            logError(t)
        }
    }

    object ClearProgressErrorHandler : Consumer<Throwable> {
        fun logError(error: Throwable) {
            error.printStackTrace()
        }

        override fun accept(t: Throwable) {
            logError(t)
        }
    }

    object AddSelectedProgressErrorHandler : Consumer<Throwable> {
        fun logError(error: Throwable) {
            error.printStackTrace()
        }

        override fun accept(t: Throwable) {
            logError(t)
        }
    }

    object AddCustomProgressErrorHandler : Consumer<Throwable> {
        fun logError(error: Throwable) {
            error.printStackTrace()
        }

        override fun accept(t: Throwable) {
            logError(t)
        }
    }
}
