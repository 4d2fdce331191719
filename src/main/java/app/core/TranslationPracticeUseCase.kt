/*
 * Picks which of a topic's words to practise, has the server generate and check translation
 * sentences, caches those sentences per topic and direction, and records progress when a session
 * ends. The direction lives in memory and is persisted as an ordinal; prompt and answer languages,
 * language detection and cache lookups all follow it. The intro presenter below shows that
 * direction and, on start, uses the cache-ready check to decide whether sentences must be
 * generated before training opens.
 */
package app.core

import com.daldano.data.server.BaseApi
import com.daldano.data.server.TranslationPracticeGenerateRequest
import com.daldano.data.server.TranslationPracticeValidateRequest
import com.daldano.data.server.TranslationPracticeValidateResponse
import com.daldano.domain.TranslationPracticeDirection
import com.google.mlkit.nl.languageid.IdentifiedLanguage
import com.google.mlkit.nl.languageid.LanguageIdentification
import java.util.Locale
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function
import javax.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TranslationPracticeUseCase @Inject constructor(
  appPreferences: PreferenceStore,
  private val learningProgressRepository: LearningProgressRepository2,
  private val baseApi: BaseApi,
  private val levelUseCase: LanguageLevelStorage,
  private val userIdUseCase: UserIdManager,
  private val translationPracticeRepository: TranslationPracticeRepository,
  private val visitRepository: WordStatisticsRepository,
  private val rewardUseCase: RewardManager,
) {

  /**
   * These languages, the country and the two settings below are read, and for the var ones
   * written, through delegates from the preference store.
   */
  private val userLanguage by appPreferences.nativeLanguage()
  private val targetLanguage by appPreferences.targetLanguage()
  private val userCountry by appPreferences.userCountry()
  private var translationPracticeDirectionOrdinal by appPreferences.translationPracticeDirection()

  private var shouldShowTranslationPracticeButtonAnimation by appPreferences.shouldShowTranslationPracticeButtonAnimation()

  var direction = TranslationPracticeDirection.values()[translationPracticeDirectionOrdinal]
    private set

  /**
   * Picks up to six word ids from the progress list: the first four, then two more chosen by how
   * often translation practice was finished. Example: counts [0,1,0,2,3,5,1] give a maximum of 2
   * among the first four, so 3 and 5 count as recent and their ids follow, six in all.
   */
  private object WordIdSelector :
    Function<List<LearningProgressModel>, List<Long>> {
    override fun apply(allLearningProgresses: List<LearningProgressModel>): List<Long> {
      val learningProgresses = mutableListOf<LearningProgressModel>()

      // start with the first 4 words
      learningProgresses.addAll(allLearningProgresses.take(4))
      // An empty input list makes maxOf throw NoSuchElementException, which the mapped Single
      // reports as an error.
      val randomWordsMaxAcquisition = learningProgresses.maxOf { it.translationPracticeFinished }

      // split all words by acquisition into 2 groups.
      val (oldProgresses, recentProgresses) =
          allLearningProgresses.partition { it.translationPracticeFinished <= randomWordsMaxAcquisition }

      // The first four always fall in the old group because none exceeds their own maximum. With
      // five items and none recent, takeLast(2) returns the fourth and fifth, so the fourth id
      // appears twice.
      when (recentProgresses.size) {
        in (2..Int.MAX_VALUE) -> {
          // take the first 2 recent progresses
          learningProgresses.addAll(recentProgresses.take(2))
        }
        1 -> {
          // take the recent progress and the last old one
          learningProgresses.addAll(recentProgresses)
          learningProgresses.addAll(oldProgresses.takeLast(1))
        }
        0 -> {
          // take the last 2 old progresses
          learningProgresses.addAll(oldProgresses.takeLast(2))
        }
      }

      return learningProgresses.map { it.id }
    }
  }

  /**
   * Emits true when ML Kit's candidate language tags include the answer language: the native one
   * when going from English, the target otherwise. A failure goes to tryOnError, and the client is
   * closed in either case.
   */
  fun detectLanguageCheck(text: String): Single<Boolean> {
    return Single.create { emitter ->
      if (text.length < 3) emitter.onSuccess(false)

      val client = LanguageIdentification.getClient()
      client.identifyPossibleLanguages(text).addOnSuccessListener { list ->
        val targetLanguage = when (direction) {
          TranslationPracticeDirection.FROM_ENG_TO_NATIVE -> getUserLanguage3()
          TranslationPracticeDirection.FROM_NATIVE_TO_ENG -> getTargetLanguage2()
        }

        emitter.onSuccess(list.map(IdentifiedLanguage::getLanguageTag).contains(targetLanguage))
      }.addOnFailureListener { emitter.tryOnError(it) }
        .addOnCompleteListener { client.close() }
    }
  }

  /**
   * All must hold: the ConfigHolder check, a native language among the four tags, a country
   * starting with ae in any case, no active reward, and the feature flag.
   */
  fun isTranslationPracticeAvailable(): Boolean {
    val supportedLanguages = listOf("ru", "ar", "fr", "es-US")
    return ConfigHolder.isTranslationPracticeEnabled()
        && getUserLanguage3() in supportedLanguages
        && getUserCountry3().startsWith("ae", ignoreCase = true)
        && !rewardUseCase.isRewardActive()
        && FeatureFlags.isAvailable()
  }

  /**
   * The steps run strictly in order through andThen: per-word counters, then the visit statistic,
   * then deletePractice for the topic and current direction. An error in any step stops the rest.
   */
  fun markWordsPracticed(wordIds: List<Long>, topicId: Long): Completable {
    return updateLearningProgress(wordIds)
        .andThen(visitRepository.increaseTranslationPracticeFinished())
        .andThen(increaseTopicPractice(topicId, direction))
  }

  fun setShouldShowButtonAnimation(boolean: Boolean) {
    shouldShowTranslationPracticeButtonAnimation = boolean
  }

  fun setDirectionOrdinal(int: Int) {
    translationPracticeDirectionOrdinal = int
  }

  /**
   * Clears the button animation flag, flips the direction and stores its ordinal so that a later
   * instance starts from it.
   */
  fun toggleDirection() {
    setShouldShowButtonAnimation(false)

    direction = when (direction) {
      TranslationPracticeDirection.FROM_ENG_TO_NATIVE -> TranslationPracticeDirection.FROM_NATIVE_TO_ENG
      TranslationPracticeDirection.FROM_NATIVE_TO_ENG -> TranslationPracticeDirection.FROM_ENG_TO_NATIVE
    }

    setDirectionOrdinal(direction.ordinal)
  }

  /**
   * Sends the task and the answer with the native language and the prompt and answer languages of
   * the current direction.
   */
  fun validateAnswer(task: String, userAnswer: String): Single<TranslationPracticeValidateResponse> {
    return baseApi.checkTranslationPracticeAnswer(
        getUserIdTag(),
        TranslationPracticeValidateRequest(
            task,
            userAnswer,
            getUserLanguage3(),
            getPromptLanguage(),
            getAnswerLanguage()
        )
    )
  }

  fun resetTopicPractice(topicId: Long): Completable {
    return translationPracticeRepository.clearTopic(topicId)
  }

  fun increaseTopicPractice(topicId: Long, direction: TranslationPracticeDirection): Completable {
    return translationPracticeRepository.deletePractice(topicId, direction)
  }

  /**
   * Word ids come from the given topic, and the cached sentences are tagged with the given topicId and
   * the current direction.
   */
  fun generateSentences(topicId: Long) = getWordIds(topicId)
      .flatMap {
        // One request carries the whole id list from getWordIds. The level sent is the highest
        // internal value among the selected levels, and an empty level list makes maxOf throw.
        baseApi.getSentencesForTranslationPractice(
            auth = getUserIdTag(),
            translationPracticeGenerateRequest = TranslationPracticeGenerateRequest(
                word = it,
                native_language = getUserLanguage3(),
                level = levelUseCase.getSelectedLanguageLevels().maxOf { languageLevel -> languageLevel.internalLevelValue },
                from_language = getPromptLanguage(),
                into_language = getAnswerLanguage()
            )
        )
      }
      .flatMapCompletable { response ->
        val cachedExamples =
            response.sentences.map {
              // Each returned sentence becomes a cache row with id 0, tagged with the topic and
              // with the direction as read when the response arrives.
              TranslationPracticeCachedModel(
                  id = 0,
                  wordId = it.word,
                  topicId = topicId,
                  spelling = it.spelling,
                  translationPracticeDirection = direction
              )
            }

        translationPracticeRepository.savePractice(cachedExamples)
      }

  private fun getUserIdTag(): String {
    return "Ampl ${userIdUseCase.getUserId()}"
  }

  fun getUserLanguage3(): String {
    return userLanguage
  }

  fun getTargetLanguage2(): String {
    return targetLanguage
  }

  fun getUserCountry3(): String {
    return userCountry
  }

  /**
   * Prompt and answer are opposites: from English to native prompts in the target language and
   * expects the native one, and the other direction swaps them.
   */
  private fun getPromptLanguage(): String {
    return when (direction) {
      TranslationPracticeDirection.FROM_ENG_TO_NATIVE -> getTargetLanguage2()
      TranslationPracticeDirection.FROM_NATIVE_TO_ENG -> getUserLanguage3()
    }
  }

  private fun getAnswerLanguage(): String {
    return when (direction) {
      TranslationPracticeDirection.FROM_NATIVE_TO_ENG -> getTargetLanguage2()
      TranslationPracticeDirection.FROM_ENG_TO_NATIVE -> getUserLanguage3()
    }
  }

  fun getPromptLocale(): Locale {
    return when (direction) {
      TranslationPracticeDirection.FROM_ENG_TO_NATIVE -> getUserLanguage3().toLocale()
      TranslationPracticeDirection.FROM_NATIVE_TO_ENG -> Locale.ENGLISH
    }
  }

  // -1 selects the learning progresses of all topics
  fun getWordIds(topicId: Long): Single<List<Long>> {
    // Either list goes through WordIdSelector, so the result holds at most six ids.
    return (if (topicId == -1L) {
      learningProgressRepository.getInProgressList()
    } else {
      learningProgressRepository.getProgressForTopic(topicId)
    }).map(
      WordIdSelector
    )
  }

  fun getDirectionOrdinal() = translationPracticeDirectionOrdinal

  fun getShouldShowButtonAnimation() = shouldShowTranslationPracticeButtonAnimation

  /**
   * Readiness and loaded sentences are looked up by topic and current direction, which is how
   * generateSentences tags its rows.
   */
  fun observeTopicPracticeReady(topicId: Long): Single<Boolean> {
    return translationPracticeRepository.hasEnoughPractice(topicId, direction)
  }

  fun observeSentences(topicId: Long): Single<List<TranslationPracticeCachedModel>> {
    return translationPracticeRepository.loadPractice(topicId, direction)
  }

  fun updateLearningProgress(wordId: List<Long>) = learningProgressRepository.incrementTranslationPracticeFinished(wordId)
}

/**
 * The translation practice intro: shows the direction (flags from and into), swaps it, and on
 * start makes sure the topic has its sentences (generated by the backend when fewer are cached)
 * before the training opens; a failure leaves the screen.
 */
class TranslationPracticeIntroPresenter @Inject constructor(
    private val translationPracticeUseCase: TranslationPracticeUseCase
) : BasePresenter2<TranslationPracticeView>() {

    /**
     * Stays -1 until loadTopic runs, and -1 makes generation draw from all in-progress words.
     */
    private var topicId = -1L

    fun loadTopic(topicId: Long) {
        this.topicId = topicId
    }

    override fun onAttach(view: TranslationPracticeView) {
        showDirection(withAnim = false)
    }

    fun swapLanguages() {
        translationPracticeUseCase.toggleDirection()
        showDirection(withAnim = true)
    }

    /**
     * The loading state and the icon pulse start at once. The readiness check and any generation
     * run on the io scheduler, and the view callbacks run on the main thread.
     */
    fun startTraining() {
        view?.fadeToLoading()
        view?.pulseSwapIcon()
        addDisposable(
            translationPracticeUseCase.observeTopicPracticeReady(topicId)
                .flatMapCompletable { isReady ->
                    if (isReady) Completable.complete()
                    else translationPracticeUseCase.generateSentences(topicId)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view?.openTraining() }, {
                    // Any error, whether from the check or from generation, prints its trace and
                    // closes the view.
                    it.printStackTrace()
                    view?.close()
                })
        )
    }

    private fun showDirection(withAnim: Boolean) {
        val native = translationPracticeUseCase.getUserLanguage3()
        val target = translationPracticeUseCase.getTargetLanguage2()
        val direction = translationPracticeUseCase.direction
        val (from, into) = when (direction) {
            TranslationPracticeDirection.FROM_ENG_TO_NATIVE -> target to native
            TranslationPracticeDirection.FROM_NATIVE_TO_ENG -> native to target
        }
        view?.openDirection(direction, from, into, withAnim)
    }
}
