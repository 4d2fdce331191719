/*
 * Exception built on FragmentMessageBase whose message embeds the fragment's toString.
 */
package app.core

import androidx.fragment.app.Fragment

class FragmentRetainInstanceException(fragment: Fragment) :
    FragmentMessageBase(fragment, "Attempting to get retain instance for fragment $fragment")
