/*
 * Drives a pick-the-word exercise. It shows the translation as the question, speaks the candidate
 * words in turn when speech is on, and records the chosen index. On confirmation it marks the
 * right and wrong answers with a sound or speech before notifying the view. The isPending flag
 * cancels the chained auto-play: selecting or playing a word, stopping playback and onStop all
 * clear it, and each delayed step checks it. Indices always refer to the words property, whose
 * order stays fixed for an exercise because the shuffle is seeded with the exercise id.
 */
package app.core

import javax.inject.Inject

class WordLessonPresenter @Inject constructor(
    private val settingsUseCase: SettingsUseCase,
    private val answerSoundUseCase: AnswerSoundPlayer,
    private val speechUseCase: SpeechPlayer,
) : BasePresenter<TrainingViewContract>() {
    /**
     * Stays -1 until the user picks or plays a word, and onNextWord compares it with the correct
     * position.
     */
    private var selectedIndex: Int = -1
    private var isPending: Boolean = false

    /**
     * The exercise's word among its wrong answers, in one order per exercise, so an index means the
     * same answer on every call.
     */
    private val words: List<ExerciseWordModel>
        get() = (exerciseModel.dictionaryRows + exerciseModel.word).shuffled(java.util.Random(exerciseModel.id))

    override fun onResume() {
        showCurrentWord()
        view.resetAnswers()
        view.setChooseButtonEnabled(false)
    }

    override fun onStart() {
        super.onStart()
        startAutoPlay()
    }

    private fun startAutoPlay() {
        if (settingsUseCase.isSpeechOff) {
            return
        }
        isPending = true

        val firstId = getWordId(0)
        val secondId = getWordId(1)
        val thirdId = getWordId(2)
        if (!isPending) {
            return
        }
        // Speaks the first three words with 400 ms gaps. Each step starts only after the previous
        // word finishes and only while isPending is still set. Needs at least three words.
        speakWordAndNotify(firstId, 0) {
            DelayedExecutor.postDelayed(this, 400) {
                if (!isPending) {
                    return@postDelayed
                }
                speakWordAndNotify(secondId, 1) {
                    DelayedExecutor.postDelayed(this, 400) {
                        if (!isPending) {
                            return@postDelayed
                        }
                        speakWordAndNotify(thirdId, 2)
                    }
                }
            }
        }
    }

    override fun onStop() {
        isPending = false
        speechUseCase.release()
        super.onStop()
    }

    fun selectWord(index: Int) {
        if (!isViewAttached) {
            return
        }
        selectedIndex = index
        isPending = false
        view.showIconsExcept(selectedIndex)
        view.setChooseButtonEnabled(true)
    }

    fun onNextWord() {
        if (!isViewAttached) {
            return
        }
        view.setChooseButtonEnabled(false)
        // Position of the exercise's own word in the seeded order, or -1 if it is not found.
        val index = words.indexOfFirst { it.id == exerciseModel.word.id }

        if (selectedIndex == index) {
            view.markCorrect(selectedIndex)

            if (answerSoundUseCase.isSoundEnabled()) {
                answerSoundUseCase.playCorrect()

                // Waits 200 ms after the correct sound before speaking the word, then calls
                // onNotSubscribed once the speech ends.
                DelayedExecutor.postDelayed(this, 200) {
                    speakWordAndNotify(getWordId(index), index) {
                        view.onNotSubscribed()
                    }
                }
            } else {
                speakWordAndNotify(getWordId(index), index) {
                    view.onNotSubscribed()
                }
            }
        } else {
            view.markCorrect(index)
            view.markWrong(selectedIndex)

            // On a wrong answer the correct word is spoken only when answer sounds are off.
            if (answerSoundUseCase.isSoundEnabled()) {
                answerSoundUseCase.playWrong()
            } else {
                speakWordAndNotify(getWordId(index), index)
            }

            view.onAnswerSelected(getWordId(selectedIndex))
        }
    }

    fun onStopPlayback() {
        isPending = false
        speechUseCase.release()
        view.onExerciseTypeChanged(exerciseModel.type)
    }

    fun onWordsFinished() {
        if (answerSoundUseCase.isSoundEnabled()) {
            val index = words.indexOfFirst { it.id == exerciseModel.word.id }
            speakWordAndNotify(getWordId(index), index) {
                view.onSubscribed()
            }
        } else {
            // Without sound, a 500 ms delay stands in for speaking the word before onSubscribed.
            DelayedExecutor.postDelayed(this, 500) {
                view.onSubscribed()
            }
        }
    }

    fun playWord(index: Int) {
        if (!isViewAttached) {
            return
        }
        selectedIndex = index
        isPending = false
        speakWordAndNotify(getWordId(index), index)
    }

    private fun showCurrentWord() {
        view.showQuestion(exerciseModel.word.translation)
    }

    private fun getWordId(index: Int): Long = words[index].id

    private fun speakWordAndNotify(wordId: Long, index: Int, onFinished: () -> Unit = {}) {
        speechUseCase.speakWord(wordId, SpeechRateHolder.SpeechSpeed.NORMAL, object : SpeechRateHolder.SpeechListener {
            override fun onSpeechStarted(id: Long, speechSpeed: SpeechRateHolder.SpeechSpeed) {
                // Turns on only the speaking word's indicator and clears all others. For example,
                // with four words and index 2, positions 0, 1 and 3 get false.
                repeat(words.size) {
                    view.setAudioPlaying(it, it == index)
                }
            }

            override fun onSpeechFinished(id: Long, speechSpeed: SpeechRateHolder.SpeechSpeed) {
                view.setAudioPlaying(index, false)
                onFinished()
            }
        })
    }

    companion object
}
