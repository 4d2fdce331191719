/*
 * Holds one vocabulary word with its topic, translation, optional pronunciation texts and learning
 * counters.
 */
package app.core

data class WordModel(
    val id: Long,

    val topicId: Long,

    val writing: String,

    val translation: String,

    val transcription: String? = null,

    val transliteration: String? = null,

    val isEnabled: Boolean,

    val priority: Int = 0,

    val level: Int = 0,

    val showCount: Int = 0
) {
    /**
     * Returns the same value as id.
     */
    val wordId: Long
        get() = id
}
