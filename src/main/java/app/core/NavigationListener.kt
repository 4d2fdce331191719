package app.core

/** An activity with a bottom navigation bar that its presenter can show or hide. */
interface NavigationListener {
    fun setBottomNavVisible(isVisible: Boolean)
}
