package app.core

import javax.inject.Inject

/** The screen after a translation practice: another round or leave. */
interface TranslationPracticeResultView : EmptyMarker {
    fun navigateToIntro()
    fun closeScreen()
}

/** "Yes" starts another round from the intro; "no" closes the screen. */
class TranslationPracticeResultPresenter @Inject constructor() : BasePresenter2<TranslationPracticeResultView>() {

    fun onYesClicked() {
        view?.navigateToIntro()
    }

    fun onNoClicked() {
        view?.closeScreen()
    }
}
