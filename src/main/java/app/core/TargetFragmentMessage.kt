/*
 * FragmentMessage whose text embeds the fragment's string form and describes getting its target
 * fragment.
 */
package app.core

import androidx.fragment.app.Fragment

class TargetFragmentMessage(fragment: Fragment) : FragmentMessage(
    fragment,
    "Attempting to get target fragment from fragment $fragment"
)
