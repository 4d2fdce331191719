package app.core

import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.google.android.material.navigation.NavigationBarView

/** Joins a bottom navigation bar to a NavController: its menu item ids are graph destinations. */
object BottomNavHelper {
    fun bind(bottomNavigationView: NavigationBarView, navController: NavController) {
        NavigationUI.setupWithNavController(bottomNavigationView, navController)
    }
}
