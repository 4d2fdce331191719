/*
 * Loads the onboarding test questions from a bundled JSON asset and turns numeric references into
 * words through the word repository. It also merges in the answers saved by the survey repository.
 * getOnboardingTest chains the asset read with observeAnswers, and the private mapper turns each
 * JSON question into a data model, blocking on every word lookup. saveAnswers writes back only the
 * questions that were answered, and the completion flag is a delegated preference.
 */
package app.core

import android.content.Context
import android.content.res.AssetManager
import com.daldano.domain.model.onboarding_test.OnboadringTestDataModel
import com.daldano.domain.model.onboarding_test.OnboardingTestJsonModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class OnboardingTestLoader @Inject constructor(
        private val context: Context,
        preferences: PreferenceStore,
        private val wordRepository: WordsRepository,
        private val onboardingTestRepositoryInterface: SurveyRepository) {
    /**
     * Delegated to the preference store, so each read and each write goes through the preferences.
     */
    var isTestComplete by preferences.isTestComplete()

    /**
     * A string that parses as a Long is treated as a word id. For example, "42" resolves to word
     * 42's translation for translate_select_4 questions and to its writing for any other type. A
     * non-numeric string such as "cat" is returned unchanged.
     */
    fun resolveString(string: String, type: String): Single<String> {
        val id = string.toLongOrNull()
        return when (id == null) {
            true -> Single.just(string)
            else -> {
                when (type) {
                    "translate_select_4" -> {
                        wordRepository.getWordById(id)
                                .map(WordModel::translation)
                    }
                    else -> {
                        wordRepository.getWordById(id)
                                .map(WordModel::writing)
                    }
                }
            }
        }
    }

    fun getOnboardingTestJsonModels(): Single<List<OnboardingTestJsonModel>> {
        // fromCallable defers reading and parsing the asset until subscription, so the work runs
        // on the subscriber's scheduler.
        return Single.fromCallable {
            loadOnboardingTestJson()
        }
    }

    private fun loadOnboardingTestJson(): List<OnboardingTestJsonModel> {
        val gson = Gson()
        val assetManager = context.assets
        val jsonString = readAsset(assetManager, "json/onboarding_test.json")
        // The anonymous TypeToken keeps the list's element type, so Gson builds
        // OnboardingTestJsonModel objects rather than generic maps.
        return gson.fromJson(jsonString, object : TypeToken<List<OnboardingTestJsonModel>>() {}.type)
    }

    fun getOnboardingTest(): Single<List<OnboadringTestDataModel>> {
        // The mapper runs inside the answers stream's map, so its blocking word lookups run on
        // that stream's thread.
        return getOnboardingTestJsonModels()
                .flatMap { testJsonModels ->
                    onboardingTestRepositoryInterface.observeAnswers()
                            .map { savedAnswers ->
                                OnboardingTestMapper(testJsonModels, this).mapToDataModels(savedAnswers)
                            }
                }
    }

    fun readAsset(assets: AssetManager, fileName: String): String {
        return assets.open(fileName).bufferedReader().use { it.readText() }
    }

    fun saveAnswers(answers: List<OnboadringTestDataModel>): Completable {
        // Questions whose isCorrectAnswered is null are left out. For answered questions, a null
        // answerId is stored as an empty string.
        val cachedAnswers = answers.filter { it.isCorrectAnswered != null }.map {
            CachedOnboardingTestResultEntity(questionId = it.id,
                    isCorrect = it.isCorrectAnswered ?: false,
                    answerId = it.answerId ?: "")
        }
        return onboardingTestRepositoryInterface.saveAnswers(cachedAnswers)
    }

    /**
     * Holds the parsed questions and uses the loader to resolve word ids while building the data
     * models.
     */
    private class OnboardingTestMapper(val testJsonModels: List<OnboardingTestJsonModel>,
                                       val loader: OnboardingTestLoader) {
        fun mapToDataModels(savedAnswers: List<CachedOnboardingTestResultEntity>): List<OnboadringTestDataModel> {
            return testJsonModels.map { jsonModel ->
                val translation = if (jsonModel.translate == null) {
                    // resolve by word, make lower case
                    jsonModel.word.lowercase()
                } else {
                    //resolve by id
                    loader.resolveString(jsonModel.translate!!, jsonModel.type).blockingGet()
                }
                OnboadringTestDataModel(
                        translation,
                        jsonModel.type,
                        jsonModel.word,
                        jsonModel.variants.map { loader.resolveString(it, jsonModel.type).blockingGet() })
                        .apply {
                            // Saved answers are matched by question id, and the first match wins.
                            // Both fields stay null when no answer was saved.
                            isCorrectAnswered = savedAnswers.firstOrNull { it.questionId == id }?.isCorrect
                            answerId = savedAnswers.firstOrNull { it.questionId == id }?.answerId
                        }
            }
        }

    }

    fun markTestComplete() {
        isTestComplete = true
    }
}
