package app.core

public class NavOptionsBuilder {
    private val optionsBuilder: Builder = Builder()
    private var launchSingleTop: Boolean = false
    private var restoreState: Boolean = false
    private var popUpToId: Int = -1
    private var popUpToRoute: String? = null
    private var popUpToInclusive: Boolean = false
    private var popUpToSaveState: Boolean = false

    /**
     * build [NavOptions] from the [NavOptionsBuilder]
     *
     * @return [NavOptions] from the builder
     */
    public fun build(): NavOptions {
        return with(optionsBuilder) {
            setLaunchSingleTop(launchSingleTop)
            setRestoreState(restoreState)
            // A local copy lets the nullable var be smart-cast.
            val triggerPopUpToRoute = popUpToRoute
            // A route takes precedence over an id. When neither was set, the id stays at -1.
            if (triggerPopUpToRoute != null) {
                setPopUpTo(triggerPopUpToRoute, popUpToInclusive, popUpToSaveState)
            } else {
                setPopUpTo(popUpToId, popUpToInclusive, popUpToSaveState)
            }
            build()
        }
    }

    /**
     * set whether or not the navigation destination should be launched as single top
     *
     * @see Builder.setLaunchSingleTop
     */
    public fun setLaunchSingleTop(singleTop: Boolean) {
        launchSingleTop = singleTop
    }

    /**
     * set the destination id to pop up to
     *
     * @see Builder.setPopUpTo
     */
    public fun setPopUpToId(popUpToId: Int) {
        this.popUpToId = popUpToId
        // Setting a new target clears inclusive; popUpTo sets it again afterwards.
        popUpToInclusive = false
    }

    /**
     * set the destination route to pop up to
     *
     * @throws IllegalArgumentException if the popUpTo is set as a blank string
     * @see Builder.setPopUpTo
     */
    public fun setPopUpToRoute(popUpToRoute: String?) {
        // Null is ignored, so an earlier route is kept and still wins over an id in build.
        if (popUpToRoute != null) {
            require(popUpToRoute.isNotBlank()) { "Cannot pop up to an empty route" }
            this.popUpToRoute = popUpToRoute
            popUpToInclusive = false
        }
    }

    /**
     * Convenience method to set [setPopUpToId] together with the inclusive and save state
     * flags of a [PopUpToBuilder]
     */
    public fun popUpTo(id: Int, popUpToBuilder: PopUpToBuilder.() -> Unit) {
        setPopUpToId(id)
        popUpToRoute = null
        // The flags are read after the target is set, so the reset in setPopUpToId does not wipe
        // them.
        val popUpTo = PopUpToBuilder().apply(popUpToBuilder)
        popUpToInclusive = popUpTo.inclusive
        popUpToSaveState = popUpTo.saveState
    }

    /**
     * @see AnimBuilder
     */
    public fun anim(animBuilder: AnimBuilder.() -> Unit) {
        // Unlike the other settings, animations go into optionsBuilder immediately instead of
        // being held until build.
        val anim = AnimBuilder().apply(animBuilder)
        with(optionsBuilder) {
            setEnterAnim(anim.enter)
            setExitAnim(anim.exit)
            setPopEnterAnim(anim.popEnter)
            setPopExitAnim(anim.popExit)
        }
    }
}
