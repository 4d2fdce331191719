package app.core

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DebugPresenter @javax.inject.Inject constructor(private val debugUseCase: DebugSettingsViewModel) : BasePresenter2<DebugView>(){

    lateinit var debugProgressDataWrapper: DebugProgressDataWrapper

    /**
     * Reads the lateinit wrapper, so a getData load must have finished first or this throws.
     */
    fun updateView() {
        view?.hideLoading()
        view?.showData(debugProgressDataWrapper)
    }

    fun addCustomProgress(toAdd: String) {
        // Only blank input is skipped; other non-numeric or space-padded text makes parseInt throw
        // here, on the caller, before the Rx error handler exists.
        if (toAdd.trim().isBlank()) return

        val sum = Integer.parseInt(toAdd)
        view?.showLoading()
        view?.showLoading()

        debugUseCase.getRandomWords(sum)
            .flatMapCompletable(debugUseCase::addLearningProgress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // getData refreshes the view again once its reload arrives; this immediate
                // updateView still shows the previous data.
                getData()
                updateView()
            }, AddCustomProgressErrorHandler)
            .also(::addDisposable)
    }


    fun addProgressToSelected() {
        view?.showLoading()
        // flatMapCompletable makes the save finish before success triggers the reload.
        debugUseCase.getWordsForSelectedTopics()
            .flatMapCompletable(debugUseCase::addLearningProgress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                getData()
                updateView()
            }, AddSelectedProgressErrorHandler)
            .also(::addDisposable)
    }

    /**
     * No loading indicator here; the view updates only when getData's reload completes.
     */
    fun clearProgress() {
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
                debugProgressDataWrapper = it
                updateView()
            }, LoadDataErrorHandler)
            .also(::addDisposable)
    }

    /**
     * Success is ignored; the view is not reloaded after marking the day.
     */
    fun markDayAsCompleted() {
        debugUseCase.markDayAsCompleted()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, MarkDayErrorHandler)
            .also(::addDisposable)
    }

    /**
     * Every attach starts a fresh load.
     */
    override fun attachView(view: DebugView) {
        super.attachView(view)
        getData()
    }

    /**
     * Each handler only prints the stack trace; the view is told nothing, so hideLoading is not
     * called on failure.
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
