/*
 * Keeps one ViewModelStore per back-stack entry id. getBackStackEntry creates a store on first
 * request, removeViewModelStore clears and drops one, and onCleared clears them all when this
 * ViewModel is itself cleared. getInstance fetches the instance through ViewModelProvider, so
 * callers passing the same store get the same instance.
 */
package app.core

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.Factory

class NavControllerViewModel : ViewModel(), BackStackEntryProvider {
    /**
     * LinkedHashMap keeps the order in which ids were first requested, and toString lists them in
     * that order.
     */
    val viewModelStores: MutableMap<String, ViewModelStore> = LinkedHashMap()

    override fun onCleared() {
        // Each store is cleared before the map is emptied, so the ViewModels held in those stores
        // are cleared too.
        for (store in viewModelStores.values) {
            store.clear()
        }
        viewModelStores.clear()
    }

    override fun getBackStackEntry(backStackEntryId: String): ViewModelStore {
        var viewModelStore = viewModelStores[backStackEntryId]
        if (viewModelStore == null) {
            viewModelStore = ViewModelStore()
            viewModelStores[backStackEntryId] = viewModelStore
        }
        return viewModelStore
    }

    fun removeViewModelStore(backStackEntryId: String) {
        val remove = viewModelStores.remove(backStackEntryId)
        // For an unknown id, remove returns null and nothing is cleared.
        remove?.clear()
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("NavControllerViewModel{")
        sb.append(Integer.toHexString(System.identityHashCode(this)))
        sb.append("} ViewModelStores (")
        val viewModelKeysIterator = viewModelStores.keys.iterator()
        while (viewModelKeysIterator.hasNext()) {
            sb.append(viewModelKeysIterator.next())
            // The separator goes only between keys, so ids "a" and "b" print as "a, b".
            if (viewModelKeysIterator.hasNext()) {
                sb.append(", ")
            }
        }
        sb.append(')')
        return sb.toString()
    }

    companion object {
        /**
         * Ignores modelClass and always builds a NavControllerViewModel; the unchecked cast holds
         * because getInstance only ever asks for that class.
         */
        private val FACTORY: Factory = object : Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return NavControllerViewModel() as T
            }
        }

        fun getInstance(viewModelStore: ViewModelStore): NavControllerViewModel {
            val viewModelProvider = ViewModelProvider(viewModelStore, FACTORY)
            return viewModelProvider[NavControllerViewModel::class.java]
        }
    }
}
