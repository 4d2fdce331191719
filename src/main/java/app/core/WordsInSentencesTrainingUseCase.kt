/*
 * Prepares and grades a words-in-sentences practice session, and drives the loading screen before
 * it. getWordIdsForTopic picks word ids from stored learning progress and the current training
 * phase. checkSentencesForTopic then makes sure sentences for those words exist locally; when they
 * don't, it fetches them from RemoteDataSource, downloads their sounds and saves them.
 * getTrainingModel turns the stored sentences into shuffled exercises, isAnswerCorrect and
 * checkAnswerWithAi grade answers against the stored sentence, and onTrainingEnd writes progress,
 * statistics and analytics as one ordered chain. WordsInSentencesIntroPresenter runs the check
 * step on resume and passes the resulting word ids to its view.
 */
package app.core

import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.data.deprecated.LanguageLevel
import com.daldano.data.server.RemoteDataSource
import com.daldano.data.server.WordsInSentenceValidateResponse
import com.daldano.data.server.WordsInSentencesResponseItem
import com.daldano.domain.analytics.AnalyticsFormatter
import com.daldano.domain.analytics.AppEvent
import app.core.TranslationSentenceModel.Task
import app.core.TranslationSentenceModel.Task.ConstructorAudioTask
import app.core.TranslationSentenceModel.Task.ConstructorInverseTask
import app.core.TranslationSentenceModel.Task.ConstructorTask
import app.core.TranslationSentenceModel.Task.InsertWordTask
import io.reactivex.Completable
import io.reactivex.Single
import kotlin.math.min
import javax.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WordsInSentencesTrainingUseCase @Inject constructor(
    private val remoteDataSource: RemoteDataSource,
    private val wordsInSentencesRepository: SentenceRepository2,
    private val learningProgressRepository: LearningProgressRepository2,
    private val visitRepository: WordStatisticsRepository,
    private val topicRepository: TopicRepository2,
    private val updateSpeakingUseCase: ContentDownloader,
    private val wordRepository: WordsRepository,
    private val languageLevelUseCase: LanguageLevelStorage,
    private val settingsUseCase: SettingsUseCase,
    appPreferences: PreferenceStore,
    private val analytics: AnalyticsManager,
    private val amplitudeAnalytics: UserPropertiesTracker
) {
    /**
     * The preference object is kept so that userLanguage can delegate to it; each read of
     * userLanguage goes through the delegate rather than a value cached at construction.
     */
    private val userLanguagePreference = appPreferences.nativeLanguage()
    private val userLanguage by userLanguagePreference

    fun getWordIdsForTopic(topicId: Long): Single<List<Long>> {
        // A topicId of -1 selects progress across all topics, which is also the presenter's
        // default.
        val learningProgressSingle = if (topicId == -1L) {
            learningProgressRepository.getAllProgress()
        } else {
            learningProgressRepository.getProgressByTopic(topicId)
        }
        // The phase is read first, and the progress query runs only inside flatMap, so both
        // results feed one selection.
        return getCurrentTrainingPhase()
            .flatMap { phase ->
                learningProgressSingle.map { learningProgress ->
                    selectTopicWords(phase, learningProgress)
                }
            }
    }

    /**
     * Always keeps the first four entries in repository order; only phase 6 adds up to two more.
     * Example with translationSentencesFinished [1,0,2,1,3,5]: maxProgress is 2, the entries with
     * 3 and 5 are "big", and both are added, giving six ids.
     */
    private fun selectTopicWords(
        phase: Int,
        learningProgress: List<LearningProgressModel>
    ): List<Long> {
        val words = mutableListOf<LearningProgressModel>()
        words.addAll(learningProgress.take(4))

        if (phase == 6) {
            // maxProgress is the highest finished count among the four entries already chosen; the
            // split below is measured against it.
            val maxProgress = words.maxOf { it.translationSentencesFinished }
            val smallProgress = mutableListOf<LearningProgressModel>()
            val bigProgress = mutableListOf<LearningProgressModel>()
            // The loop covers the whole list, so the first four entries always fall into
            // smallProgress.
            learningProgress.forEach { progress ->
                if (progress.translationSentencesFinished <= maxProgress) {
                    smallProgress.add(progress)
                } else {
                    bigProgress.add(progress)
                }
            }

            // Two or more entries above the max: take the first two of them. Exactly one: take it
            // plus the last small entry. None: take the last two small entries.
            if (bigProgress.size >= 2) {
                words.addAll(bigProgress.take(2))
            } else if (bigProgress.size == 1) {
                words.addAll(bigProgress)
                words.addAll(smallProgress.takeLast(1))
            } else if (bigProgress.size == 0) {
                words.addAll(smallProgress.takeLast(2))
            }
        }

        return words.map { it.wordId }
    }

    /**
     * Integer division: learnWordsGoal 8 and wordsInSentencesGoal 12 give 12 / (8 / 4) = 6, the
     * phase that makes selectTopicWords add extra words.
     */
    fun getCurrentTrainingPhase(): Single<Int> {
        return visitRepository.lastVisitFlow.map {
            it.wordsInSentencesGoal / (it.learnWordsGoal / 4)
        }
    }

    fun hasSentencesForWords(wordIds: List<Long>): Single<Boolean> {
        return wordsInSentencesRepository.hasSentencesForWords(wordIds)
    }

    private fun getSentencesForWords(wordIds: List<Long>): Single<List<TranslationSentenceModel>> {
        return wordsInSentencesRepository.getSentencesByWords(wordIds)
    }

    /**
     * Emits the ids only after the sentences are known to be stored. When the repository reports
     * sentences, the ids pass through unchanged; otherwise the server fetch, the sound downloads
     * and the save all finish before the same ids are emitted.
     */
    fun checkSentencesForTopic(topicId: Long): Single<List<Long>> {
        return getWordIdsForTopic(topicId)
            .flatMap { wordIds ->
                hasSentencesForWords(wordIds)
                    .flatMap { hasSentences ->
                        if (hasSentences) {
                            Single.just(wordIds)
                        } else {
                            getSentencesFromServer(wordIds)
                                .flatMap { sentences ->
                                    saveSentences(sentences)
                                        .andThen(Single.just(wordIds))
                                }
                        }
                    }
            }
    }

    /**
     * Completable.merge subscribes to every sound download at once. The sentence list is emitted
     * only after all downloads complete, and a single failed download fails the whole Single.
     */
    private fun getSentencesFromServer(wordIds: List<Long>): Single<List<WordsInSentencesResponseItem>> {
        return remoteDataSource.getSentencesForWordsInSentencesPractice(wordIds)
            .flatMap { sentences ->
                val soundDownloads = sentences.map { getSentenceSound(it) }
                Completable.merge(soundDownloads)
                    .andThen(Single.just(sentences))
            }
    }

    fun getTrainingModel(wordIds: List<Long>): Single<WordsInSentencesTrainingModel> {
        return getSentencesForWords(wordIds)
            .map { allSentencesForWords ->
                val selectedSentences = selectSentencesForWords(wordIds, allSentencesForWords)
                // Exercises are built only from the selected sentences, and the same list goes
                // into the model for later saving and grading.
                val learningCards = buildLearningCards(selectedSentences)

                WordsInSentencesTrainingModel(
                    wordIds = wordIds,
                    sentences = selectedSentences,
                    exercises = learningCards,
                    wordsInSentencesCount = 0
                )
            }
    }

    /**
     * For each word id, in order, takes up to two of its least-finished sentences. A word with no
     * stored sentences adds nothing, and a repeated id adds its sentences again.
     */
    private fun selectSentencesForWords(
        wordIds: List<Long>,
        allSentences: List<TranslationSentenceModel>
    ): List<TranslationSentenceModel> {
        val selected = mutableListOf<TranslationSentenceModel>()
        wordIds.forEach { id ->
            val sentences = allSentences.filter { it.wordId == id }
            selected.addAll(sentences.sortedBy { it.finishedCount }.take(2))
        }

        return selected
    }

    /**
     * Sentences at even positions yield up to two exercises and those at odd positions one. For
     * example, four sentences give at most 2+1+2+1 = 6 exercises.
     */
    private fun buildLearningCards(sentences: List<TranslationSentenceModel>): ArrayList<WordSentenceExercise> {
        val exercises = arrayListOf<WordSentenceExercise>()

        sentences.forEach { sentence ->
            val sentenceIndex = sentences.indexOf(sentence)
            val sentenceExercises = mutableListOf<Task>()
            val exercisesCount = if (sentenceIndex % 2 != 0) 1 else 2
            // When listening is off, audio constructor tasks are removed before selection, so a
            // sentence may yield fewer exercises than exercisesCount.
            val sentenceTasks = if (settingsUseCase.isListeningEnabled) {
                sentence.tasks
            } else {
                sentence.tasks.filter { !(it is ConstructorAudioTask) }
            }

            // groupBy keeps keys in first-seen order, so after sorting the groups run from least
            // to most finished. Shuffling inside a group only reorders ties. Example: counts 0, 0
            // and 2 mean the two zero-count tasks come first in random order.
            val tasksByType = sentenceTasks.sortedBy { it.finishedCount }.groupBy { it.finishedCount }

            tasksByType.values.forEach { tasksWithTheSameType ->
                sentenceExercises.addAll(tasksWithTheSameType.shuffled())
            }

            sentenceExercises.take(exercisesCount).forEach {
                // blockingGet holds the current thread until the word loads, once for each chosen
                // task.
                val wordWriting = wordRepository.getWordById(sentence.wordId).blockingGet().writing
                val words = buildTaskWords(sentence, it, sentences)
                // This when has no else branch, so it must cover every Task subtype; adding a
                // subtype requires a branch here and in buildTaskWords.
                val wordsInSentenceExercise = when (it) {
                    is ConstructorTask -> ExerciseType2.CONSTRUCTOR
                    is ConstructorAudioTask -> ExerciseType2.CONSTRUCTOR_AUDIO
                    is ConstructorInverseTask -> ExerciseType2.CONSTRUCTOR_INVERSE
                    is InsertWordTask -> ExerciseType2.INSERT_WORD
                }

                // task and taskSpellings come from the sentence, not from the chosen Task, so all
                // exercises from one sentence share them and differ only in exerciseType and word
                // tiles.
                val wordsInSentenceExerciseModel = WordSentenceExercise(
                    wordId = sentence.wordId,
                    word = wordWriting,
                    sentenceId = sentence.id,
                    writing = sentence.writing,
                    translation = sentence.translation,
                    task = sentence.task,
                    taskSpellings = sentence.taskSpellings,
                    taskSize = sentence.taskSpellings.size,
                    wordsToBuildSentence = words,
                    exerciseType = wordsInSentenceExercise
                )

                exercises.add(wordsInSentenceExerciseModel)
            }
        }

        // The final shuffle mixes exercises from different sentences, so the per-sentence order
        // chosen above does not carry into the session.
        exercises.shuffle()
        return exercises
    }

    private fun buildTaskWords(
        sentence: TranslationSentenceModel,
        task: Task,
        allSentences: List<TranslationSentenceModel>
    ): List<String> {
        // Builds the tiles the user picks from: the answer's own tokens, plus distractors for the
        // inverse constructor and insert-word tasks.
        val words = arrayListOf<String>()

        when (task) {
            is ConstructorTask -> {
                // The normalized sentence is split on single spaces, so punctuation is already
                // gone from the tiles, except in listed abbreviations.
                val sentence = normalizeSentence(sentence.writing)
                words.addAll(sentence.split(" "))
            }
            is ConstructorAudioTask -> {
                val sentence = normalizeSentence(sentence.writing)
                words.addAll(sentence.split(" "))
            }
            is ConstructorInverseTask -> {
                val sentence = normalizeSentence(sentence.translation)
                words.addAll(sentence.split(" "))

                // Inverse tasks are padded toward ten tiles with tokens from the session's other
                // translations. Example: a seven-token translation at Intermediate adds min(3, 3)
                // = 3 tiles; a nine-token one at Advanced adds min(1, 4) = 1.
                if (words.size < 10) {
                    val remainCount = 10 - words.size
                    // The lowest selected level decides the count. minBy requires at least one
                    // selected level and throws on an empty list.
                    val levelExtraWordsCount = when (languageLevelUseCase.getSelectedLanguageLevels().minBy { it.internalLevelValue }) {
                        LanguageLevel.Beginner -> 2
                        LanguageLevel.Intermediate -> 3
                        LanguageLevel.Advanced -> 4
                    }
                    val count = min(remainCount, levelExtraWordsCount)
                    if (count > 0) {
                        val wordsSource = allSentences.flatMap {
                            normalizeSentence(it.translation).split(" ")
                        }.shuffled().filter {
                            !words.contains(it)
                        }
                        words.addAll(wordsSource.take(count))
                    }
                }
            }
            is InsertWordTask -> {
                // Insert-word tiles are the correct spellings first, then fillers up to ten.
                words.addAll(sentence.taskSpellings)

                // Example: two task spellings leave room for eight fillers; ten or more spellings
                // add none.
                val remainCount = 10 - words.size
                if (remainCount > 0) {
                    if (sentence.wrongSpellings.isNotEmpty()) {
                        words.addAll(sentence.wrongSpellings.take(remainCount))
                    } else {
                        // Similar words are used only when the sentence has no wrong spellings.
                        // Their writings are split into tokens, duplicates and tokens already
                        // present are dropped, and the call blocks until they load.
                        val wordsSource = wordRepository.getSimilarWords(sentence.wordId)
                            .blockingGet()
                            .flatMap { it.writing.split(" ") }
                            .distinct()
                            .filter { !words.contains(it) }
                        words.addAll(wordsSource.take(remainCount))
                    }
                }
            }
        }

        // Shuffling keeps tile position from revealing the answer order.
        return words.shuffled()
    }

    fun onTrainingEnd(
        wordsInSentencesTrainingModel: WordsInSentencesTrainingModel,
        place: TrainingTaskPlace
    ): Completable {
        // Word ids are taken from the sentences rather than from the model's wordIds, so a word
        // with no selected sentence keeps its progress.
        val wordIds = wordsInSentencesTrainingModel.sentences.map { it.wordId }.distinct()
        val sentenceIds = wordsInSentencesTrainingModel.sentences.map { it.id }.distinct()

        // Each step starts only after the previous one completes, and any failure skips the rest.
        // Sentences are saved with their exercises before the delete step, and analytics are sent
        // last, after the visit counters are updated.
        return learningProgressRepository
            .deleteProgressForWords(wordIds)
            .andThen(wordsInSentencesRepository.saveSentencesWithExercises(wordsInSentencesTrainingModel.sentences, wordsInSentencesTrainingModel.getAllExercises()))
            .andThen(wordsInSentencesRepository.deleteSentences(sentenceIds))
            .andThen(visitRepository.increaseTodayWordsCount(0, 0, 0, 0, wordIds.size))
            .andThen(visitRepository.increaseSentencesTrainedCount(wordsInSentencesTrainingModel.wordsInSentencesCount))
            .andThen(
                visitRepository.lastVisitFlow
                    .flatMapCompletable {
                        // The visit is read after the updates above. The whole session count goes
                        // to the extra counter only when the stored count is strictly above the
                        // goal; equal to the goal adds nothing.
                        if (it.wordsInSentencesCount > it.wordsInSentencesGoal) {
                            visitRepository.increaseSentencesTrainedExtraCount(wordsInSentencesTrainingModel.wordsInSentencesCount)
                        } else {
                            Completable.complete()
                        }
                    }
            )
            .andThen(updateTotalLearned())
            .andThen(trackWordsInSentences(wordsInSentencesTrainingModel, place))
            .andThen(updateSentenceCounts())
    }

    /**
     * Sends one finish event that combines the visit's goal state with counts and ids from the
     * training model.
     */
    private fun trackWordsInSentences(trainingModel: WordsInSentencesTrainingModel, place: TrainingTaskPlace): Completable =
        visitRepository.lastVisitFlow
            .flatMapCompletable { visit ->
                topicRepository.getTopicsByWordIds(trainingModel.wordIds)
                    .flatMapCompletable {
                        Completable.fromAction {
                            val wordsCount = trainingModel.wordIds.size
                            // Null topics are dropped and ids deduplicated, so several words from
                            // one topic report that topic once.
                            val topicIds = topicRepository
                                .getTopicsByWordIds(trainingModel.wordIds)
                                .blockingGet()
                                .mapNotNull { it -> it?.id }
                                .distinct()
                            val sentencesIds = trainingModel.sentences.map { it.id }.distinct()
                            val correctAnswersCount = trainingModel.correctCount
                            // goalState formats the visit's words-in-sentences count against its
                            // goal for the event.
                            val progress = AnalyticsFormatter.goalState(
                                visit.wordsInSentencesCount,
                                visit.wordsInSentencesGoal
                            )
                            val incorrectAnswersCount = trainingModel.wrongCount

                            analytics.trackEvent(
                                WordsInSentencesFinishEvent(
                                    place,
                                    wordsCount,
                                    topicIds,
                                    sentencesIds,
                                    correctAnswersCount,
                                    progress,
                                    incorrectAnswersCount
                                )
                            )
                        }
                    }
            }

    /**
     * Pushes the stored count of days with a finished task to the user properties tracker.
     */
    private fun updateTotalLearned(): Completable =
        visitRepository.daysWithTaskFinishedCount
            .flatMapCompletable { sentencesTrained ->
                Completable.fromAction {
                    amplitudeAnalytics.updateTranslationFinishedCount(count = sentencesTrained)
                }
            }

    /**
     * zip waits for both counters and sends them together in one update.
     */
    private fun updateSentenceCounts(): Completable =
        Single.zip(
            visitRepository.sentencesTrainedCount,
            visitRepository.sentencesTrainedExtraCount
        ) { sentencesTrainedCount, sentencesTrainedExtraCount ->
            sentencesTrainedCount to sentencesTrainedExtraCount
        }
            .flatMapCompletable { (sentencesTrainedCount, sentencesTrainedExtraCount) ->
                Completable.fromAction {
                    amplitudeAnalytics.updateSentencesTrainedCounts(sentencesTrainedCount, sentencesTrainedExtraCount)
                }
            }

    /**
     * Maps server items to local models. The server's sentenceId becomes the local id and its id
     * becomes translationId, which checkAnswerWithAi later sends back.
     */
    private fun saveSentences(sentences: List<WordsInSentencesResponseItem>): Completable {
        val sentenceModels = sentences.map { sentence ->
            TranslationSentenceModel(
                id = sentence.sentenceId,
                wordId = sentence.wordId,
                translationId = sentence.id,
                writing = sentence.spelling,
                translation = sentence.translation,
                difficulty = sentence.difficulty,
                wrongSpellings = sentence.wrongSpellings,
                taskSpellings = sentence.taskSpellings,
                task = sentence.task,
                soundUrl = sentence.soundUrl,
                alternativeTranslations = sentence.alternativeTranslations
            )
        }

        return wordsInSentencesRepository.saveSentences(sentenceModels)
    }

    /**
     * All three conditions must hold. The native-language check is an exact string match against
     * the list, so a stored code must match its entry exactly, as with "es-US".
     */
    fun isAiCheckAvailable(): Boolean {
        val aiCheckLanguages = listOf("ru", "uk", "ar", "es-US", "pt", "cs", "fr", "de", "tr")
        return ConfigHolder.isAiCheckEnabled() &&
            aiCheckLanguages.contains(userLanguage) &&
            FeatureFlags.isAppVersionSupported()
    }

    fun checkAnswerWithAi(
        sentenceId: Long,
        userAnswer: Any,
        wordsInSentenceExercise: ExerciseType2
    ): Single<WordsInSentenceValidateResponse> {
        // Maps each exercise type to the answer type string sent to the server.
        val answerType = when (wordsInSentenceExercise) {
            ExerciseType2.CONSTRUCTOR -> "constructor_into_eng"
            ExerciseType2.CONSTRUCTOR_INVERSE -> "constructor_into_native"
            ExerciseType2.CONSTRUCTOR_AUDIO -> "wwe_constructor"
            ExerciseType2.INSERT_WORD -> "insert_word"
        }

        // The stored sentence is loaded first because the server check is keyed by its
        // translationId, not the local sentence id.
        return getSentence(sentenceId)
            .flatMap { sentence ->
                remoteDataSource.checkAnswerWithAi(sentence.translationId, userAnswer as String, answerType)
            }
    }

    /**
     * Constructor answers are compared after normalization and ignoring case; insert-word answers
     * must equal taskSpellings element by element, in order.
     */
    fun isAnswerCorrect(
        userAnswer: Any,
        sentenceId: Long,
        wordsInSentenceExercise: ExerciseType2
    ): Single<Boolean> {
        return getSentence(sentenceId)
            .map { sentence ->
                when (wordsInSentenceExercise) {
                    ExerciseType2.CONSTRUCTOR -> areSentencesEqual(userAnswer as String, sentence.writing)
                    ExerciseType2.CONSTRUCTOR_INVERSE -> {
                        // The main translation and every alternative are accepted, so one match is
                        // enough.
                        val answers = (sentence.alternativeTranslations + sentence.translation)

                        answers.any { areSentencesEqual(userAnswer as String, it) }
                    }
                    ExerciseType2.CONSTRUCTOR_AUDIO -> areSentencesEqual(userAnswer as String, sentence.writing)
                    ExerciseType2.INSERT_WORD -> (userAnswer as List<String>) == sentence.taskSpellings
                }
            }
    }

    fun getSentence(sentenceId: Long): Single<TranslationSentenceModel> {
        return wordsInSentencesRepository.getSentence(sentenceId)
    }

    /**
     * Example: "Hello, world!" and "hello world" normalize to "Hello world" and "hello world",
     * which are equal when case is ignored.
     */
    fun areSentencesEqual(
        firstSentence: String,
        secondSentence: String
    ): Boolean {
        val firstNormalized = normalizeSentence(firstSentence)
        val secondNormalized = normalizeSentence(secondSentence)

        return firstNormalized.equals(secondNormalized, ignoreCase = true)
    }

    /**
     * Splits on single spaces, cleans each token and joins them again. Example: "p.m. now, ok!"
     * becomes "p.m. now ok". Runs of spaces produce empty tokens that are kept as they are.
     */
    fun normalizeSentence(sentence: String): String {
        return sentence.split(" ").joinToString(separator = " ") { cleanSentenceText(it) }
    }

    private fun cleanSentenceText(word: String): String {
        // Known abbreviations keep their dots.
        if (abbreviations.any { it.equals(word, ignoreCase = true) }) {
            return word
        }

        // Otherwise drop punctuation and spaced dashes
        return word
             // remove punctuation characters
            .replace(Regex("[.,!|?:;]"), "")
            .replace(" - ", "")
    }

    private fun getSentenceSound(sentence: WordsInSentencesResponseItem): Completable {
        // Fetches the sentence's sound into the sentences folder only when needed;
        // getSentencesFromServer merges these downloads.
        return updateSpeakingUseCase.downloadAndUnzipIfNeeded(sentence.soundUrl, "/sentences")
    }

    fun sendAnswerReport(
        sentenceId: Long,
        reasons: Set<SentenceWordsTraining.ErrorType>,
        other: String
    ): Completable {
        // Each reason is sent as its value, together with the free-text note.
        return remoteDataSource.sendWordsInSentencesAnswerReport(sentenceId, reasons.map { it.value }, other)
    }

    private companion object {
        /**
         * Tokens in this set keep their dots when sentences are normalized for tiles and answer
         * comparison.
         */
        val abbreviations = setOf(
            "1.", "80.", "M.", "v.", "a.d.", "a.c.", "b.c.", "d.c.", "Dr.", "M.Ö.", "M.S.", "N.L.", "p.m.", "př.", "Sr.", "St.", "sv.", "Chr."
        )
    }
}

/**
 * The loading step before words in sentences: picks the words of the topic (-1: all topics),
 * makes sure their sentences are stored (fetched from the backend when missing) and hands the
 * word ids on; a failure ends in the connection error.
 */
class WordsInSentencesIntroPresenter @Inject constructor(
    private val wordsInSentencesUseCase: WordsInSentencesTrainingUseCase
) : BasePresenter2<TrainingResultListener>() {

    /**
     * Readable from outside but written only through setPlaceStartedFrom.
     */
    var placeStartedFrom: TrainingTaskPlace = TrainingTaskPlace.MainPlace
        private set
    /**
     * Stays -1, meaning all topics, unless setSelectedTopicId is called before the first resume.
     */
    private var selectedTopicId = -1L
    /**
     * Set on the first resume and cleared only on failure. After a successful load, later resumes
     * do nothing; after a failure, the next resume retries.
     */
    private var isLoading = false

    fun setPlaceStartedFrom(place: TrainingTaskPlace) {
        placeStartedFrom = place
    }

    fun setSelectedTopicId(topicId: Long) {
        selectedTopicId = topicId
    }

    /** Loads once the arguments are set, i.e. when the screen first resumes. */
    override fun onResume() {
        if (isLoading) return
        isLoading = true
        // The check runs on the io scheduler and its result is delivered on the main thread, where
        // the view is touched.
        addDisposable(
            wordsInSentencesUseCase.checkSentencesForTopic(selectedTopicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ wordIds -> view?.openTraining(wordIds) }, {
                    // Cleared before finishing so that, if the screen resumes again, the load
                    // starts over.
                    isLoading = false
                    view?.finish()
                })
        )
    }
}
