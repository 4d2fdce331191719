package app.core

/** Collects event keys: [build] gives the one list, which callers fill and then keep. */
class KeyListBuilder {
    private val keys = mutableListOf<String>()

    fun build(): MutableList<String> = keys
}
