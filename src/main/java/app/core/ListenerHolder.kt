package app.core

class ListenerHolder {
    var version = 0

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var listener: (SqlDriver) -> Unit
}
