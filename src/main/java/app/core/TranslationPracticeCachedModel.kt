/*
 * Holds one cached translation-practice entry: its id, the word and topic ids, the spelling and
 * the practice direction. Equality, hashing and the string form are written by hand over all five
 * fields, so two instances with equal values compare equal and hash alike.
 */
package app.core

import com.daldano.domain.TranslationPracticeDirection

class TranslationPracticeCachedModel(
    val id: Long,
    val wordId: Long,
    val topicId: Long,
    val spelling: String,
    val translationPracticeDirection: TranslationPracticeDirection
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TranslationPracticeCachedModel) return false

        if (id != other.id) return false
        if (wordId != other.wordId) return false
        if (topicId != other.topicId) return false
        if (spelling != other.spelling) return false
        if (translationPracticeDirection != other.translationPracticeDirection) return false

        return true
    }

    /**
     * Folds the field hashes in declaration order with a multiplier of 31; for example, if id
     * hashes to h, adding wordId gives 31*h + wordId.hashCode(), so swapping the wordId and
     * topicId values usually changes the result.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + wordId.hashCode()
        result = 31 * result + topicId.hashCode()
        result = 31 * result + spelling.hashCode()
        result = 31 * result + translationPracticeDirection.hashCode()
        return result
    }

    override fun toString(): String {
        return "TranslationPracticeCachedModel(" +
                "id=$id, " +
                "wordId=$wordId, " +
                "topicId=$topicId, " +
                "spelling=$spelling, " +
                "translationPracticeDirection=$translationPracticeDirection" +
                ")"
    }
}
