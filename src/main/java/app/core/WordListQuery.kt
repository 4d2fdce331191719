/*
 * Returns all stored LearningWord records from the default Realm instance.
 */
package app.core

import io.realm.Realm

class WordListQuery {
    fun findAll2(): List<LearningWord> =
        Realm.getDefaultInstance().where(LearningWord::class.java).findAll()
}
