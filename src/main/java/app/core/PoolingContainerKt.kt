package app.core

import android.view.View
import android.view.ViewGroup

private val poolingContainerListenerKey = PoolingContainerTagIds.listenerHolder

private val isPoolingContainerKey = PoolingContainerTagIds.isPoolingContainer

/**
 * Notifies the pooling container listeners of this view and all its descendants that they are released.
 */
fun View.callPoolingContainerOnRelease() {
    // allViews includes this view itself, while the version for children below uses descendants
    // and so skips the group.
    for (view in allViews) {
        view.poolingContainerListenerHolder.onRelease()
    }
}

/**
 * Notifies the pooling container listeners of all descendants of this view group that they are released.
 */
fun ViewGroup.callPoolingContainerOnReleaseForChildren() {
    for (view in descendants) {
        view.poolingContainerListenerHolder.onRelease()
    }
}

// Returns the listener holder stored in the view's tag, creating and storing one when absent
private val View.poolingContainerListenerHolder: PoolingContainerListenerHolder
    get() {
        // Reading the holder creates and stores an empty one when absent, so releasing a view that
        // has no listeners still writes a tag.
        var tag = getTag(poolingContainerListenerKey) as PoolingContainerListenerHolder?
        if (tag == null) {
            tag = PoolingContainerListenerHolder()

            setTag(poolingContainerListenerKey, tag)
        }
        return tag
    }

fun View.setPoolingContainer(value: Boolean) {
    // This only records the flag in the view's tag under its own key.
    setTag(isPoolingContainerKey, value)
}
