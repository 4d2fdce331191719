package app.core

/** The splash screen: it only leads on, to the main screen or to the language choice. */
interface SplashView : BaseView {
    fun openMainScreen()

    fun openChooseLanguage()
}
