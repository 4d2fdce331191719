/*
 * Writes and reads onboarding test answers. The nullable isCorrect flag maps to an integer column:
 * true is stored as 1, false as 0 and null as NULL.
 */
package app.core

import androidx.room.RoomDatabase
import io.reactivex.Completable
import io.reactivex.Single

/** SurveyRepository over the OnboardingTestAnswerModel table; a saved answer replaces the old one. */
class SurveyRepositoryImpl(private val db: RoomDatabase) : SurveyRepository {

    override fun saveAnswers(answers: List<CachedOnboardingTestResultEntity>): Completable =
        Completable.fromAction {
            db.writeAll(answers.map {
                "INSERT OR REPLACE INTO `OnboardingTestAnswerModel` (`questionId`,`isCorrectAnswered`,`answerId`) VALUES (?,?,?)" to
                    listOf(it.questionId, it.isCorrect?.let { correct -> if (correct) 1 else 0 }, it.answerId)
            })
        }

    /**
     * Reads all rows once for each subscription; a later save does not make it emit again.
     */
    override fun observeAnswers(): Single<List<CachedOnboardingTestResultEntity>> = Single.fromCallable {
        db.selectRows("SELECT * FROM OnboardingTestAnswerModel", emptyList()) {
            val correct = it.getColumnIndexOrThrow("isCorrectAnswered")
            // Any nonzero stored value reads back as true. A NULL questionId fails the non-null
            // assertion.
            CachedOnboardingTestResultEntity(
                it.string("questionId")!!,
                if (it.isNull(correct)) null else it.getInt(correct) != 0,
                it.string("answerId")
            )
        }
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
