package app.core

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The countdown before a repetition: once the intro animation has ended it waits
 * [COUNTDOWN_SECONDS], then finishes the screen. A pause stops it; the next resume starts it again.
 */
class RepetitionCountdownPresenter @Inject constructor() : BasePresenter2<PurchaseView>() {

    private var timer: Disposable? = null
    private var isCounting = false

    fun runCountdownTimer() {
        timer?.dispose()
        isCounting = true
        timer = Completable.timer(COUNTDOWN_SECONDS, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                isCounting = false
                view?.finish()
            }
    }

    fun stopCountdownTimer() {
        timer?.dispose()
    }

    /** Starts the countdown again when a pause stopped it before the end. */
    fun syncSubscription() {
        if (isCounting && timer?.isDisposed != false) runCountdownTimer()
    }

    override fun onDestroy() {
        timer?.dispose()
    }

    private companion object {
        const val COUNTDOWN_SECONDS = 3L
    }
}
