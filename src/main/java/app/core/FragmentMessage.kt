/*
 * Abstract message bound to a Fragment, passing the fragment and optional text to BaseMessage.
 */
package app.core

import androidx.fragment.app.Fragment

abstract class FragmentMessage(fragment: Fragment, message: String?) : BaseMessage(fragment, message)
