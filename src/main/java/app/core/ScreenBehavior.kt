package app.core

/** A screen that says whether it is enabled (BindingFragment2, a page of the onboarding pager). */
interface ScreenBehavior {
    fun isEnabled(): Boolean
}
