/*
 * Drives the tutorial paywall screen. Attaching a view logs a shown event and loads words for the
 * bubbles. The words are mapped on the io scheduler and delivered on the main thread. The buy
 * action starts the purchase flow for the first offer and product of a fixed paywall screen, and
 * only a successful result moves on to learning new words. Subscriptions are registered with
 * addDisposable, and errors from both streams are only printed.
 */
package com.daldano.presentation.tutorial.paywall

import android.app.Activity
import app.core.AnalyticsManager
import app.core.BasePresenter2
import app.core.PaywallScreen
import app.core.ParallaxClickedEvent
import app.core.ParallaxMode
import app.core.PurchaseFlow
import app.core.PurchaseOffers
import app.core.PurchaseResult
import app.core.Switchable
import app.core.TutorialPaywallShownEvent
import app.core.WordsRepository
import com.daldano.data.server.OffersItem
import com.daldano.data.server.ProductsItem
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class TutorialPaywallPresenter @Inject constructor(
    private val networkUtil: Switchable,
    private val purchaseUseCase: PurchaseFlow,
    googlePlayProducts: PurchaseOffers,
    private val wordRepository: WordsRepository,
    private val analytics: AnalyticsManager,
) : BasePresenter2<TutorialPaywallView>() {
    /**
     * Both fields are nullable because they are copied straight from WordModel.
     */
    data class WordsForPaywallBubbles(val writing: String?, val translation: String?)

    /**
     * Holds the last list that was delivered. It is cleared before each refill, so it always
     * matches the latest emission.
     */
    private val words = ArrayList<WordsForPaywallBubbles>()
    private val screen = PaywallScreen.SCREEN_FIRST_DAY_AFTER_TRAINING
    /**
     * With no offer or product for the screen, empty ones stand in: their null productId makes a
     * purchase end in PurchaseFlow's error path.
     */
    private val offersItem: OffersItem = googlePlayProducts.getOffersForScreen(screen).firstOrNull() ?: OffersItem(durationInt = 0)
    private val productsItem: ProductsItem = googlePlayProducts.getProductsForScreen(screen).firstOrNull() ?: ProductsItem()

    fun getWords() {
        // Each call starts a new subscription. Seven words give four bubbles.
        val disposable = wordRepository.wordsLearnedToday
            .map(WordsForPaywallMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ words ->
                this.words.clear()
                this.words.addAll(words)
                // The safe call skips the update when no view is attached by the time the words
                // arrive.
                view?.showWords(this.words)
            }, WordsLoadErrorConsumer)
        addDisposable(disposable)
    }

    fun onBuyClicked(activity: Activity) {
        // When this check fails, no purchase is attempted; the dialog below is shown instead.
        if (networkUtil.isEnabled) {
            val disposable = purchaseUseCase.execute(activity, offersItem, productsItem, screen)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Any non-Success result leaves the paywall open.
                    if (it is PurchaseResult.Success) closeView()
                }, PurchaseErrorConsumer)
            addDisposable(disposable)
        } else {
            view?.showPurchaseDialog()
        }
    }

    /**
     * Logs the click event and then navigates. closeView navigates without logging anything.
     */
    fun onCloseClicked() {
        logParallaxClicked()
        view?.openLearnNewWords()
    }

    fun closeView() {
        view?.openLearnNewWords()
    }

    fun logParallaxClicked() {
        analytics.trackEvent(ParallaxClickedEvent(ParallaxMode.Parallax))
    }

    fun logParallaxShown() {
        analytics.trackEvent(TutorialPaywallShownEvent(ParallaxMode.Parallax))
    }

    //region View

    override fun attachView(view: TutorialPaywallView) {
        // The base attach runs first, so the view is set before the words are loaded.
        super.attachView(view)
        logParallaxShown()
        getWords()
    }

    //endregion

    companion object
}
