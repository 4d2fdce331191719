package app.core

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

/** The fragment's navigation controller (the host's), as fragments name it. */
val Fragment.navController: NavController get() = findNavController()
