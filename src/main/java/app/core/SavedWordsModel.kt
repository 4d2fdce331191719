package app.core

import com.google.gson.Gson

/**
 * The words the user picked to learn and the topic they were picked in, stored as json.
 */
data class SavedWordsModel(
    val selectedTopicId: Long = -1L,
    val selectedWordIds: List<Long> = emptyList()
) {
    fun toJson(): String = Gson().toJson(this)

    companion object {
        val default = SavedWordsModel()

        fun empty() = default
    }
}
