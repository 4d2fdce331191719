package app.core

import android.os.CountDownTimer
import com.daldano.domain.model.onboarding_test.OnboadringTestDataModel
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Runs the onboarding word test. It loads the words, runs a 10 s countdown per word, records each
 * answer and saves the whole list after every change.
 */
class OnboardingTestPresenter @Inject constructor(
    private val testKnowledgeUseCase: OnboardingTestLoader,
    private val analytics: AnalyticsManager
) : BasePresenter<LevelTestView>(), OrderIdCallback {

    /**
     * Words in test order. Once loading has finished, currentWordIndex indexes into this list.
     */
    private val test: MutableList<OnboadringTestDataModel> = ArrayList()
    private var currentWordIndex = 0
    private var timer: CountDownTimer? = null
    private var timeLeft = DEFAULT_TIME_LEFT

    override fun attachView(view: LevelTestView) {
        super.attachView(view)
        loadTest()
        logScreenOpened()
    }

    /**
     * Сохранить результаты теста в БД.
     */
    private fun saveTestResults() {
        val disposable = testKnowledgeUseCase.saveAnswers(test).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, SaveErrorHandler.Instance)
        addDisposable(disposable)
    }

    /**
     * Показать на экране текущее слово.
     */
    private fun showCurrentWord() {
        view?.showTest(test)
        view?.setProgress(currentWordIndex)
        // Resets the result before the word is shown, so a word that is left unanswered counts as
        // wrong.
        test[currentWordIndex].isCorrectAnswered = false

        // Saves right away so the reset result is stored too.
        saveTestResults() // сохранить в БД результаты теста

        // The word appears 100 ms after the answers and progress are drawn.
        DelayedExecutor.schedule(this, 100) {
                // показать слово.
                view?.scrollToPage(currentWordIndex, false)
        }
    }

    /**
     * Поймать и сохранить результаты ответа пользователя.
     * @param id - ID варианта перевода,
     * который выбрал пользователь.
     */
    override fun onOrderId(id: String) {
        // Only the first choice for a word is handled. The lock holds until unlockAnswer is
        // called.
        if (answerLocked) return
        answerLocked = true

        val onbWord = test[currentWordIndex]
        // Stopped before scoring so that onFinish cannot score this word a second time.
        cancelTimer() // остановить таймер
        val correct = onbWord.id.equals(id, ignoreCase = true)

        // ищу индекс верного варианта
        val index = variantIndex(onbWord, onbWord.id)

        // сохранить результат ответа пользователя.
        onbWord.isCorrectAnswered = correct
        onbWord.answerId = id

        // -1 means the word's own id is not among its variants. The whole word is recorded, and
        // highlightAnswer still receives -1.
        if (index == -1)
        {
            val ex = Exception(id + ";" + currentWordIndex + ";" + test.size + ";" + onbWord.id + ";" + onbWord.answerId + ";" + onbWord.type + ";" + onbWord.question + ";" + onbWord.variants + ";" + onbWord.isCorrectAnswered)
            Firebase.crashlytics.recordException(ex)
        }
        // подсветить верный вариант
        view?.showCorrectAnswer(index)

        // если пользователь ошибся:
        if (!correct) {
            // ищу индекс выбранного неправильного варианта
            val wrongIndex = variantIndex(onbWord, id)

            // -1 means the chosen id matches no variant. It is recorded the same way as above.
            if (wrongIndex == -1)
            {
                val ex = Exception(id + ";" + currentWordIndex + ";" + test.size + ";" + onbWord.id + ";" + onbWord.answerId + ";" + onbWord.type + ";" + onbWord.question + ";" + onbWord.variants + ";" + onbWord.isCorrectAnswered)
                Firebase.crashlytics.recordException(ex)
            }

            // отметить выбранный неправильный вариант
            view?.showWrongAnswer(wrongIndex)

            // --> показать следующее слово через 700мс  <--
            scheduleNextWord(700)
        } else   // --> показать следующее слово через 500мс  <--
            scheduleNextWord(500)

        saveTestResults() // сохранить результаты в БД
    }

    /** The index of the word's variant equal to [id] (case ignored), or -1 when none is. */
    private fun variantIndex(onbWord: OnboadringTestDataModel, id: String) =
        onbWord.variants.indexOfFirst { it.equals(id, ignoreCase = true) }

    private fun ensureTimer() {
        // An existing timer is reused, so cancelTimer must clear it before a new one can be built.
        if (timer != null) return
        // Counts down from timeLeft rather than the full time, so a timer restarted after onPause
        // continues from the last tick.
        timer = object : CountDownTimer(timeLeft, 1000) {
            override fun onTick(r: Long) {
                timeLeft = r
                // Rounds up: 9400 ms left shows 10, and 400 ms shows 1.
                view?.updateTimer(Math.ceil(r / 1000.0).toInt())
            }

            override fun onFinish() {
                answerLocked = true
                view?.updateTimer(0)
                // On timeout, the correct option is highlighted and answerId is set to the word's id with
                // isCorrectAnswered false, so the word counts as answered but wrong.
                val onbWord = test[currentWordIndex]
                view?.showCorrectAnswer(variantIndex(onbWord, onbWord.id))
                test[currentWordIndex].isCorrectAnswered = false
                // время вышло: ответ засчитывается как неверный
                test[currentWordIndex].answerId = test[currentWordIndex].id
                saveTestResults()

                // --> показать следующее слово через 700мс  <--
                scheduleNextWord(700)
                // Cleared so that the next startTimer builds a fresh timer.
                timer = null
            }
        }
    }

    private fun startTimer() {
        ensureTimer()
        timer?.start()
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * Restores the full 10 s first, because cancelTimer alone keeps the remaining time.
     */
    fun resetTimer() {
        timeLeft = DEFAULT_TIME_LEFT
        cancelTimer()
        startTimer()
    }

    fun resumeTimer() {
        startTimer()
    }

    override fun onPause() {
        cancelTimer()
    }

    private fun loadTest() {
        val disposable = testKnowledgeUseCase.getOnboardingTest()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ newTest: List<OnboadringTestDataModel> ->
                test.clear()
                test.addAll(newTest)
                // If every word already has an answerId, the result is shown at once.
                checkAnswersComplete()
                if (test.any { it.answerId == null }) showCurrentWord()
            }, LoadErrorHandler.Instance)
        addDisposable(disposable)
    }

    private fun checkAnswersComplete() {
        // если размер ушёл - значит все ответы есть.
        val count = test.count { m -> m.answerId != null }
        // count can never exceed size, so this holds only when every word has an answerId.
        if (count >= test.size) showResult()
    }

    private fun showResult() {
        // подсчитать правильные ответы в тесте.
        val correctCount = test.count { (it.isCorrectAnswered == true) }
        val allCount = test.size
        // The percentage is truncated, so 7 of 9 gives 77. A null result is sent as false.
        analytics.trackEvent(TestResultEvent((correctCount.toFloat() / allCount * 100f).toInt(), test.map { it.isCorrectAnswered ?: false }))

        // --> показать результаты  <--
        view?.showTestResult(correctCount, allCount)
    }

    /**
     * Переключить прогресс и показать следующее слово.
     * @param delay - через сколько мс показать следующее слово
     */
    private fun scheduleNextWord(delay: Long) {
        // Progress moves on at once, and the word changes after the delay.
        view?.setProgress(currentWordIndex + 1)
        DelayedExecutor.schedule(this, delay) {
            val nextIndex = currentWordIndex + 1
            // After the last word, the result is shown instead.
            if (nextIndex < test.size) {
                currentWordIndex = nextIndex
                view?.scrollToPage(currentWordIndex, true)
            } else {
                showResult()
            }
        }
    }

    fun logScreenOpened() {
        analytics.trackEvent(TestStartedEvent)
    }

    fun unlockAnswer(position: Int) {
        answerLocked = false
    }

    fun onTestExitClicked() {
        // Marks the test complete before the view is closed.
        testKnowledgeUseCase.markTestComplete()
        view?.navigateToTraining()
    }

    private var answerLocked: Boolean = false

    /** The question to start at (navigation argument). */
    fun setCurrentWordIndex(index: Int) {
        currentWordIndex = index
    }

    /**
     * Load errors are only printed, so the test list stays as it was.
     */
    private class LoadErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            handleError(t)
        }

        private fun handleError(throwable: Throwable) {
            throwable.printStackTrace()
        }

        companion object {
            val Instance = LoadErrorHandler()
        }
    }

    /**
     * Save errors are only printed, and the answers in memory are kept.
     */
    private class SaveErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            handleError(t)
        }

        private fun handleError(throwable: Throwable) {
            throwable.printStackTrace()
        }

        companion object {
            val Instance = SaveErrorHandler()
        }
    }

    companion object {
        // время на ответ в мс
        private const val DEFAULT_TIME_LEFT = 10000L
    }
}
