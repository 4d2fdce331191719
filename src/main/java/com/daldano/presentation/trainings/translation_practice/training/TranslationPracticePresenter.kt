/*
 * Runs a chat-style translation practice screen. Sentences are loaded for a training, shuffled,
 * and shown one at a time as chat messages. Each typed answer first goes through a language check,
 * then is validated by the use case. Progress lives in a current index, a skip count and a
 * wrong-attempt counter, and every visible step is rebuilt into the messages list and pushed to
 * the view. Most transitions are chained through DelayedExecutor with a 1000 delay, so the screen
 * reveals loading, task and feedback in sequence. Finishing marks every loaded sentence as
 * practiced, then updates user properties and analytics before navigating to the result.
 */
package com.daldano.presentation.trainings.translation_practice.training

import io.reactivex.android.schedulers.AndroidSchedulers
import app.core.AnalyticsManager
import app.core.BasePresenter2
import io.reactivex.Completable
import app.core.ConnectivityChecker
import io.reactivex.functions.Consumer
import app.core.DelayedExecutor
import io.reactivex.disposables.Disposable
import app.core.EditorState.StateUpdate.State
import app.core.PracticeFinishedEvent
import app.core.PracticeStageEvent
import io.reactivex.schedulers.Schedulers
import app.core.TextEvent
import app.core.TranslationPracticeInvalidAttemptEvent
import app.core.TranslationPracticeProgressEvent
import app.core.TranslationPracticeStageSolvedEvent
import app.core.TranslationPracticeUseCase
import app.core.UserPropertiesTracker
import app.core.WordStatisticsRepository
import com.daldano.domain.TranslationPracticeDirection
import com.daldano.domain.analytics.AnalyticsFormatter
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.domain.analytics.TranslationPracticeInvalidAttemptReason
import com.daldano.presentation.trainings.translation_practice.training.TranslationPracticePresenter.Message.*
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TranslationPracticePresenter @Inject constructor(
  private val translationPracticeUseCase: TranslationPracticeUseCase,
  private val networkUtilImpl: ConnectivityChecker,
  private val analytics: AnalyticsManager,
  private val visitRepository: WordStatisticsRepository,
  private val amplitudeAnalytics: UserPropertiesTracker,
) : BasePresenter2<TranslationPracticeTrainingView>() {

  /**
   * Counts both user-requested skips and tasks abandoned after a second failed attempt; reported
   * as skipsCount when the training finishes.
   */
  private var skipCount = 0
  /**
   * Index into sentences of the task on screen; also sent to setProgress and, plus one, used as
   * the task number in analytics.
   */
  private var currentTaskIndex = 0
  /**
   * Shared by wrong-language and wrong-answer failures, so one of each on the same task already
   * reaches the limit of two; reset by advanceTask.
   */
  private var wrongAttempts = 0
  private var typingTimer: Disposable? = null

  /**
   * Read by getSentences during attachView, so setTrainingId has to be called before the view is
   * attached or sentences load for -1.
   */
  private var trainingId: Long = -1L
  private var taskPlace: TrainingTaskPlace = TrainingTaskPlace.WantMorePlace
  private var state: State = State.Loading
  /**
   * Chat history handed to showChat; setState keeps exactly one StateMessage in it, at the end.
   */
  private val messages = arrayListOf<Message>()
  private val sentences: MutableList<SentenceMessage> = arrayListOf()

  /**
   * Starts the screen with input disabled and only the current state showing, then loads the
   * sentences that drive the rest of the flow.
   */
  override fun attachView(view: TranslationPracticeTrainingView) {
    super.attachView(view)
    view.setSendEnabled(false)
    view.setEditFocusBackground(false)
    addMessage(StateMessage(state))
    refreshMessages()
    view.setImeLocale(translationPracticeUseCase.getPromptLocale())
    getSentences()
  }

  // The state message stays the last entry; other messages go in front of it
  private fun addMessage(message: Message) {
    // Index 0 only matters for the first call from attachView, when the list is empty.
    if (message is StateMessage) {
      messages.add(0, message)
    } else {
      // Needs at least one element already present, which attachView's initial StateMessage
      // provides; with an empty list the index would be -1.
      messages.add(messages.size - 1, message)
    }
  }

  fun onHintRequested() {
    getView()?.showCloseDialog()
  }

  fun onExitRequested() {
    logTaskProgress()
    getView()?.navigateBack()
  }

  fun onFinishClicked() {
    val ids = sentences.map { it.id }
    val disposable = translationPracticeUseCase.markWordsPracticed(ids, trainingId)
        .andThen(visitRepository.daysWithTaskFinishedCount)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          amplitudeAnalytics.updateTranslationFinishedCount(it)
          logTrainingFinished()
          getView()?.navigateToResult()
        }, FinishErrorHandler)
    addDisposable(disposable)
  }

  fun onSkipRequested() {
    logWordRevealed()
    skipTask()
  }

  /**
   * Debounce: each keystroke cancels the pending timer and starts a new 1500 ms one, so TypingEnd
   * is set only after 1.5 s with no further call.
   */
  fun onUserTyping() {
    typingTimer?.dispose()
    if (state != State.TypingStart) {
      setState(State.TypingStart)
    }
    typingTimer = Completable.timer(1500, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe({
          if (typingTimer?.isDisposed() != true) {
            setState(State.TypingEnd)
          }
        }, TypingErrorHandler)
  }

  /**
   * Tasks are shuffled once on load; the first one appears only after two 1000 delays, via
   * onAnswerTimeout.
   */
  private fun getSentences() {
    val disposable = translationPracticeUseCase.observeSentences(trainingId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          val tasks = it.map { w -> SentenceMessage(w.wordId, w.spelling) }.shuffled()
          sentences.addAll(tasks)
          DelayedExecutor.postDelayed(this, 1000) { onAnswerTimeout() }
        }, SentencesErrorHandler)
    addDisposable(disposable)
  }

  /**
   * Shows a pending bubble and Loading state first, then after another delay the first task and
   * the keyboard.
   */
  private fun onAnswerTimeout() {
    addMessage(PendingMessage)
    refreshMessages()
    setState(State.Loading)
    DelayedExecutor.postDelayed(this, 1000) {
      showTask()
      getView()?.showKeyboard()
      logTaskAnswered()
    }
  }

  private fun showTask() {
    // Re-adding the same SentenceMessage is how a task is shown again after a failed or rejected
    // attempt.
    val message = sentences[currentTaskIndex]
    addMessage(message)
    refreshMessages()
    setState(State.Loaded)
    getView()?.setEditFocusBackground(true)
    getView()?.setSendEnabled(true)
    getView()?.addTextWatcher()
  }

  /**
   * With 3 sentences, finishing task index 2 makes currentTaskIndex 3; 3 < 3 is false, so input is
   * disabled, IntroMessage and Blinking follow after one delay and showCompletedState after a
   * second.
   */
  private fun advanceTask() {
    currentTaskIndex += 1
    wrongAttempts = 0
    getView()?.setProgress(currentTaskIndex)
    if (currentTaskIndex < sentences.size) {
      DelayedExecutor.postDelayed(this, 1000) {
        showTask()
        logTaskAnswered()
      }
    } else {
      getView()?.setEditFocusBackground(false)
      getView()?.setSendEnabled(false)
      DelayedExecutor.postDelayed(this, 1000) {
        addMessage(IntroMessage)
        refreshMessages()
        setState(State.Blinking)
        DelayedExecutor.postDelayed(this, 1000) { getView()?.showCompletedState() }
      }
    }
  }

  /**
   * Clears the input and the typing timer before advancing, so a stale TypingEnd cannot fire
   * against the next task.
   */
  private fun skipTask() {
    getView()?.removeTextWatcher()
    skipCount += 1
    typingTimer?.dispose()
    getView()?.setSendEnabled(false)
    getView()?.clearInput()
    addMessage(CompletedMessage)
    refreshMessages()
    setState(State.Loaded)
    advanceTask()
  }

  /**
   * Input is disabled and cleared before the language check, so a second send cannot start while
   * this one is pending; every branch below re-enables it through showTask.
   */
  fun sendMessage(text: String) {
    typingTimer?.dispose()
    getView()?.removeTextWatcher()
    getView()?.setSendEnabled(false)
    getView()?.setEditFocusBackground(false)
    getView()?.clearInput()
    val disposable = translationPracticeUseCase.detectLanguageCheck(text)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          addMessage(UserMessage(text))
          refreshMessages()
          setState(State.Loading)
          // A false result counts as a failed attempt even though the answer is never sent to
          // validateAnswer.
          if (it) {
            checkAnswer(text)
          } else {
            wrongAttempts += 1
            // On the second failure the task is skipped, which also raises skipCount; on the
            // first, a DirectionMessage reminds the user which way to translate before the task is
            // shown again.
            if (wrongAttempts == 2) {
              logWrongAnswer(TranslationPracticeInvalidAttemptReason.WrongLanguage, true)
              skipTask()
            } else {
              logWrongAnswer(TranslationPracticeInvalidAttemptReason.WrongLanguage, false)
              DelayedExecutor.postDelayed(this, 1000) {
                addMessage(DirectionMessage(translationPracticeUseCase.direction))
                refreshMessages()
                setState(State.Loaded)
                DelayedExecutor.postDelayed(this, 1000) { showTask() }
              }
            }
          }
        }, {
          // Any error in the check just re-shows the task, leaving wrongAttempts unchanged.
          SendMessageErrorHandler.accept(it)
          showTask()
        })
    addDisposable(disposable)
  }

  private fun checkAnswer(answer: String) {
    // When offline, this shows the task again and returns without counting an attempt.
    if (!networkUtilImpl.isEnabled) {
      getView()?.showBackConfirmation()
      showTask()
      return
    }
    // Validates against the text of the current sentence; the result decides between advancing and
    // another attempt.
    val disposable = translationPracticeUseCase.validateAnswer(sentences[currentTaskIndex].text, answer)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          if (it.isReal) {
            // The AI reply is added only when present; the task advances either way.
            it.aiResponse?.let { addMessage(AiMessage(it)) }
            refreshMessages()
            setState(State.Loaded)
            logNextTask()
            advanceTask()
          } else if (!it.isReal) {
            // The first wrong answer gives wrongAttempts 1, so the message offers a retry and the
            // task returns after a delay; the second gives 2, so it moves on without retry.
            wrongAttempts += 1
            addMessage(WrongAnswerMessage(wrongAttempts < 2))
            refreshMessages()
            setState(State.Loaded)
            if (wrongAttempts < 2) {
              DelayedExecutor.postDelayed(this, 1000) {
                logWrongAnswer(TranslationPracticeInvalidAttemptReason.WrongLanguage, false)
                showTask()
              }
            } else {
              logWrongAnswer(TranslationPracticeInvalidAttemptReason.WrongLanguage, true)
              // Counted as a skip, but unlike skipTask no CompletedMessage is added before
              // advancing.
              skipCount += 1
              advanceTask()
            }
          }
        }, {
          CheckAnswerErrorHandler.accept(it)
          showTask()
        })
    addDisposable(disposable)
  }

  fun setTrainingId(id: Long) {
    trainingId = id
  }

  fun setTaskPlace(place: TrainingTaskPlace) {
    taskPlace = place
  }

  private fun logTrainingFinished() {
    analytics.trackEvent(
        PracticeFinishedEvent(
            place = taskPlace,
            skipsCount = skipCount,
            direction = AnalyticsFormatter.directionToString(translationPracticeUseCase.direction)
        )
    )
  }

  /**
   * Reports how many tasks were reached on exit; leaving while on index 2 reports 3.
   */
  private fun logTaskProgress() {
    analytics.trackEvent(
        TranslationPracticeProgressEvent(
            translatedCount = currentTaskIndex + 1,
            direction = AnalyticsFormatter.directionToString(translationPracticeUseCase.direction)
        )
    )
  }

  private fun logWrongAnswer(
    reason: TranslationPracticeInvalidAttemptReason,
    skip: Boolean,
  ) {
    analytics.trackEvent(
        TranslationPracticeInvalidAttemptEvent(
            text = sentences[currentTaskIndex].text,
            number = currentTaskIndex + 1,
            reason = reason,
            skip = skip
        )
    )
  }

  private fun logWordRevealed() {
    analytics.trackEvent(
        TextEvent(
            sentences[currentTaskIndex].text
        )
    )
  }

  private fun logNextTask() {
    analytics.trackEvent(
        TranslationPracticeStageSolvedEvent(
            number = currentTaskIndex + 1,
            direction = AnalyticsFormatter.directionToString(translationPracticeUseCase.direction)
        )
    )
  }

  private fun logTaskAnswered() {
    analytics.trackEvent(
        PracticeStageEvent(
            text = sentences[currentTaskIndex].text,
            number = currentTaskIndex + 1,
            direction = AnalyticsFormatter.directionToString(translationPracticeUseCase.direction)
        )
    )
  }

  /**
   * Drops every StateMessage and appends the new one, keeping the state bubble last; the list is
   * only redrawn by a later refreshMessages call.
   */
  private fun setState(newState: State) {
    this.state = newState
    messages.removeAll(IsStateMessage)
    messages.add(StateMessage(state))
    getView()?.showAiFaceState(state)
  }

  /**
   * Predicate object passed to removeAll in setState.
   */
  private object IsStateMessage : (Message) -> Boolean {
    override fun invoke(p1: Message): Boolean {
      return p1 is StateMessage
    }
  }

  /**
   * Each error handler below only prints the stack trace; none updates the view.
   */
  private object CheckAnswerErrorHandler : Consumer<Throwable> {
    override fun accept(it: Throwable) {
      logError(it)
    }

    private fun logError(it: Throwable) {
      it.printStackTrace()
    }
  }

  private object SendMessageErrorHandler : Consumer<Throwable> {
    override fun accept(it: Throwable) {
      logError(it)
    }

    private fun logError(it: Throwable) {
      it.printStackTrace()
    }
  }

  private object TypingErrorHandler : Consumer<Throwable> {
    override fun accept(it: Throwable) {
      logError(it)
    }

    private fun logError(it: Throwable) {
      it.printStackTrace()
    }
  }

  private object FinishErrorHandler : Consumer<Throwable> {
    override fun accept(it: Throwable) {
      logError(it)
    }

    private fun logError(it: Throwable) {
      it.printStackTrace()
    }
  }

  private object SentencesErrorHandler : Consumer<Throwable> {
    override fun accept(it: Throwable) {
      logError(it)
    }

    private fun logError(it: Throwable) {
      it.printStackTrace()
    }
  }

  /**
   * Passes the whole list each time, so the view always redraws the full history.
   */
  private fun refreshMessages() {
    getView()?.showChat(messages)
  }

  /**
   * Item types rendered by showChat; object entries carry no data, and equal data-class entries
   * compare equal.
   */
  sealed class Message {
    data class StateMessage(val state: State) : Message()
    data class AiMessage(val text: String) : Message()
    object IntroMessage : Message()
    object PendingMessage : Message()
    data class WrongAnswerMessage(val withTryAgain: Boolean) : Message()
    object CompletedMessage : Message()
    data class SentenceMessage(val id: Long, val text: String) : Message()
    data class UserMessage(val text: String) : Message()
    data class DirectionMessage(val direction: TranslationPracticeDirection) : Message()
  }
}
