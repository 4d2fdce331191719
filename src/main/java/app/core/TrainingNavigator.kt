/*
 * Declares one navigation call that starts a training, taking flags for additional, progress or
 * topic mode, a topic id, a word list type and an intermediate type.
 */
package app.core

import com.daldano.presentation.progress.word_list.WordListType
import com.daldano.presentation.trainings.intermediates.repetition_intermediate.RepetitionIntermediateType

interface TrainingNavigator : BaseScope {
    fun startTraining(
        isAdditionalTraining: Boolean,
        isProgressTraining: Boolean,
        isTopicTraining: Boolean,
        topicId: Long,
        progressWordList: WordListType,
        intermediateType: RepetitionIntermediateType
    )
}
