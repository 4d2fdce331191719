package app.core

/**
 * Stores view models by key.
 */
open class ViewModelStore {
    @JvmField val viewModels: MutableMap<String, ViewModel> = LinkedHashMap()

    fun putViewModel(
        key: String,
        viewModel: ViewModel,
    ) {
        val oldViewModel: ViewModel? = viewModels.put(key, viewModel)
        // The replaced model is notified after the new one is stored. Putting the same instance
        // again notifies it as well.
        oldViewModel?.onReplaced()
    }

    val keys: Set<String>
        get() = java.util.HashSet(viewModels.keys)

    /**
     * Notifies every stored view model and then clears internal storage.
     */
    fun clear() {
        for (viewModel: ViewModel in viewModels.values) {
            viewModel.onCleared()
        }
        viewModels.clear()
    }

    fun getViewModel(key: String): ViewModel? {
        return viewModels.get(key)
    }
}
