/*
 * Base for messages bound to a fragment, forwarding the fragment and optional text to MessageBase.
 */
package app.core

import androidx.fragment.app.Fragment

abstract class FragmentMessageBase(fragment: Fragment, message: String?): MessageBase(fragment, message) {
}
