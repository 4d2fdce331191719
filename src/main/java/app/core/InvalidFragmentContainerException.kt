package app.core

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Reported when the <fragment> tag is used to add a fragment to a container.
 */
class InvalidFragmentContainerException(
    fragment: Fragment,
    parentContainer: ViewGroup?,
) : FragmentViolation(
        fragment,
        "Attempting to use <fragment> tag to add fragment $fragment to " +
            "container $parentContainer",
    ) {
    /**
     * This can be null. The message then shows null as the container.
     */
    val container = parentContainer
}
