/*
 * Stores the owner, or null, in the view's tag under viewModelStoreOwnerTag.
 */
package app.core

import android.view.View

fun View.setViewModelStoreOwner(viewModelStoreOwner: ViewModelStoreOwner?) {
    setTag(ViewTreeIds.viewModelStoreOwnerTag, viewModelStoreOwner)
}
