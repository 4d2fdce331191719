package app.core

import javax.inject.Inject

/** Presenter of the language-choice activity; the list and the choice live in its fragment's presenter. */
class ChooseLanguageActivityPresenter @Inject constructor() : BasePresenter<BaseView>()
