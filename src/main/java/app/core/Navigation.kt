package app.core

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment

/**
 * Navigates unless the action is unknown from the current destination, as after a double tap that
 * has already left the screen; then it does nothing.
 */
fun NavController.navigateSafe(directions: NavDirections) {
    try {
        navigate(directions)
    } catch (e: IllegalArgumentException) {
        // The current destination has no such action.
    }
}

fun NavController.navigateSafely(directions: NavDirections) = navigateSafe(directions)

fun NavController.navigateSafety(directions: NavDirections) = navigateSafe(directions)

fun NavController.navigateTo(directions: NavDirections) = navigateSafe(directions)

object NavigationHelper {
    fun navigate(navController: NavController, directions: NavDirections) = navController.navigateSafe(directions)

    /** Navigates to [destinationId] only while [fromId] is the current destination. */
    fun navigateFrom(navController: NavController, fromId: Int, destinationId: Int, args: android.os.Bundle?, navOptions: androidx.navigation.NavOptions?) {
        if (navController.currentDestination?.id == fromId) navController.navigate(destinationId, args, navOptions)
    }
}

object NavControllerHelper {
    fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)

    fun get(fragment: Fragment): NavController = findNavController(fragment)
}
