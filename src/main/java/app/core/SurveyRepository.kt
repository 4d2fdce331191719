/*
 * Saves onboarding test answers as a Completable and reads them back as a Single.
 */
package app.core

import io.reactivex.Completable
import io.reactivex.Single

interface SurveyRepository {

    fun saveAnswers(answers: List<CachedOnboardingTestResultEntity>): Completable

    fun observeAnswers(): Single<List<CachedOnboardingTestResultEntity>>
}
