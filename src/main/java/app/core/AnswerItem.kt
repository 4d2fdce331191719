package app.core

/**
 * One answer option of a choice exercise; [transliteration] is shown under [text] when present.
 */
data class AnswerItem(
    val id: Long,
    val text: String,
    val transliteration: String?
)
