/*
 * Builds lists of training exercises from word models, one TrainingState per word, each tagged
 * with an ExerciseType. Each get method maps the words to per-word create Singles and zips them
 * into one list in input order. The choice create methods fetch candidate words from the
 * repository, drop the target word, shuffle the rest and turn them into exercise words used as
 * wrong answers. When the debug settings report paywallSkipped, every get method trims its result
 * to the first exercise. Two preferences are held and exposed as delegated Boolean properties.
 */
package app.core

import io.reactivex.Single

abstract class ExerciseGenerator(
        private val wordRepository: WordsRepository,
        private val debugUseCase: DebugSettingsViewModel,
        appPreferences: PreferenceStore
) {

    /**
     * The preference objects are fetched once at construction; the delegated properties at the
     * bottom read through them.
     */
    private val listeningEnabledPreference = appPreferences.isListeningEnabled()

    private val pronouncingEnabledPreference = appPreferences.isPronouncingEnabled()

    fun getChoiceOfFourFromEnglish(words: List<WordModel>): Single<List<TrainingState>> {
        // Single.zip hands the combiner an array of results in the same order as the words, so the
        // cast restores the element type; if any per-word Single fails, the whole list fails.
        return Single.zip(
                words.map(::createChoiceOfFourFromEnglish)
        ) { exercises ->
            val list = ArrayList<TrainingState>()
            for (exercise in exercises) {
                list.add(exercise as TrainingState)
            }
            list
        }.map {
            // With paywallSkipped set, a list of five exercises becomes just the first one; an
            // empty list stays empty.
            if (debugUseCase.paywallSkipped) it.take(1)
            else it
        }
    }

    fun createChoiceOfFourFromEnglish(word: WordModel): Single<TrainingState> {
        return wordRepository.getSimilarWords(word.id)
                .map { similarWordsModels ->
                    similarWordsModels.minus(word).shuffled().map(WordModel::toExerciseWord)
                }
                .map { wrongAnswersForWord ->
                    TrainingState(word.toExerciseWord(), wrongAnswersForWord, ExerciseType.CHOICE_OF_FOUR_FROM_ENG)
                }
    }

    fun getChoiceOfFourListening(words: List<WordModel>): Single<List<TrainingState>> {
        return Single.zip(
                words.map(::createChoiceOfFourListening)
        ) { exercises ->
            val list = ArrayList<TrainingState>()
            for (exercise in exercises) {
                list.add(exercise as TrainingState)
            }
            list
        }.map {
            if (debugUseCase.paywallSkipped) it.take(1)
            else it
        }
    }

    fun createChoiceOfFourListening(word: WordModel): Single<TrainingState> {
        // Unlike the from-English variant, wrong answers come from other words in the same topic
        // rather than from similar words.
        return wordRepository.getDifferentWordsFromSameTopic(word.id, word.topicId)
                .map { wrongAnswerWordModels ->
                    wrongAnswerWordModels.minus(word).shuffled().map { it.toExerciseWord() }
                }
                .map { wrongAnswersForWord ->
                    TrainingState(word.toExerciseWord(), wrongAnswersForWord, ExerciseType.CHOICE_OF_FOUR_LISTENING)
                }
    }

    fun getChoiceOfFourToEnglish(words: List<WordModel>): Single<List<TrainingState>> {
        return Single.zip(
                words.map(::createChoiceOfFourToEnglish)
        ) { exercises ->
            val list = ArrayList<TrainingState>()
            for (exercise in exercises) {
                list.add(exercise as TrainingState)
            }
            list
        }.map {
            if (debugUseCase.paywallSkipped) it.take(1)
            else it
        }
    }

    fun createChoiceOfFourToEnglish(word: WordModel): Single<TrainingState> {
        // Uses the same same-topic source of wrong answers as the listening variant; only the
        // exercise type differs.
        return wordRepository.getDifferentWordsFromSameTopic(word.id, word.topicId)
                .map { wrongAnswerWordModels ->
                    wrongAnswerWordModels.minus(word).shuffled().map { it.toExerciseWord() }
                }
                .map { wrongAnswersForWord ->
                    TrainingState(word.toExerciseWord(), wrongAnswersForWord, ExerciseType.CHOICE_OF_FOUR_TO_ENG)
                }
    }

    fun getChoiceOfThreeListening(words: List<WordModel>): Single<List<TrainingState>> {
        return Single.zip(
                words.map(::createChoiceOfThreeListening)
        ) { exercises ->
            val list = ArrayList<TrainingState>()
            for (exercise in exercises) {
                list.add(exercise as TrainingState)
            }
            list
        }.map {
            if (debugUseCase.paywallSkipped) it.take(1)
            else it
        }
    }

    fun createChoiceOfThreeListening(word: WordModel): Single<TrainingState> {
        // Passes 2 as the extra argument to getSimilarWords, unlike the four-option variant, which
        // calls it with the id alone.
        return wordRepository.getSimilarWords(word.id, 2)
                .map { similarWordsModels ->
                    similarWordsModels.minus(word).shuffled().map(WordModel::toExerciseWord)
                }
                .map { wrongAnswersForWord ->
                    TrainingState(word.toExerciseWord(), wrongAnswersForWord, ExerciseType.CHOICE_OF_THREE_LISTENING)
                }
    }

    fun createChoiceOfTwo(word: WordModel): Single<TrainingState> {
        // Passes 1 as the extra argument; getRepeating builds its exercises with this method.
        return wordRepository.getDifferentWordsFromSameTopic(word.id, word.topicId, 1)
                .map { wrongAnswerWordModels ->
                    wrongAnswerWordModels.minus(word).shuffled().map { it.toExerciseWord() }
                }
                .map { wrongAnswersForWord ->
                    TrainingState(word.toExerciseWord(), wrongAnswersForWord, ExerciseType.CHOICE_OF_TWO)
                }
    }

    fun getConstructor(words: List<WordModel>): Single<List<TrainingState>> {
        return Single.zip(
                words.map(::createConstructor)
        ) { exercises ->
            val list = ArrayList<TrainingState>()
            for (exercise in exercises) {
                list.add(exercise as TrainingState)
            }
            list
        }.map {
            if (debugUseCase.paywallSkipped) it.take(1)
            else it
        }
    }

    fun createConstructor(word: WordModel): Single<TrainingState> {
        // Needs no wrong answers, so it wraps an empty list in Single.just without touching the
        // repository.
        return Single.just(TrainingState(word.toExerciseWord(), listOf(), ExerciseType.CONSTRUCTOR))
    }

    fun getRepeating(words: List<WordModel>): Single<List<TrainingState>> {
        // Repeating exercises are built as CHOICE_OF_TWO states; there is no separate repeating
        // type here.
        return Single.zip(
                words.map(::createChoiceOfTwo)
        ) { exercises ->
            val list = ArrayList<TrainingState>()
            for (exercise in exercises) {
                list.add(exercise as TrainingState)
            }
            list
        }.map {
            if (debugUseCase.paywallSkipped) it.take(1)
            else it
        }
    }

    fun getSpeaking(words: List<WordModel>): Single<List<TrainingState>> {
        return Single.zip(
                words.map(::createSpeaking)
        ) { exercises ->
            val list = ArrayList<TrainingState>()
            for (exercise in exercises) {
                list.add(exercise as TrainingState)
            }
            list
        }.map {
            if (debugUseCase.paywallSkipped) it.take(1)
            else it
        }
    }

    fun createSpeaking(word: WordModel): Single<TrainingState> {
        // Like the constructor exercise, speaking carries no wrong answers and resolves
        // immediately.
        return Single.just(TrainingState(word.toExerciseWord(), listOf(), ExerciseType.SPEAKING))
    }

    /**
     * Each read calls the preference object's getValue operator rather than a value cached in this
     * class.
     */
    val isListeningEnabled: Boolean by listeningEnabledPreference

    val isPronouncingEnabled: Boolean by pronouncingEnabledPreference

    companion object
}
