/*
 * Names the analytics events of the main screen, content choice and the training flows as
 * KeyedItem entries. An entry can be renamed in code without changing what is sent, because only
 * its key string goes out; editing a key string does change the sent event name.
 */
package app.core

/**
 * Event names of the main screen, content choice and trainings. The key, the snake_case of the
 * name, is what the trackers send.
 */
enum class AnalyticsEventName(override val key: String) : KeyedItem {
    /**
     * The only entry whose key carries no screen or flow prefix.
     */
    Error("error"),
    ContentStart("content_start"),
    ContentWordsChosen("content_words_chosen"),
    ContentWordsKnown("content_words_known"),
    MainContinueQuestion("main_continue_question"),
    MainDayCompleted("main_day_completed"),
    MainFirstInfo("main_first_info"),
    MainLearnFinished("main_learn_finished"),
    MainProblemFinished("main_problem_finished"),
    MainProblemStart("main_problem_start"),
    MainRepeatFinished("main_repeat_finished"),
    MainRepeatStart("main_repeat_start"),
    MainScreenFirstTimeOpened("main_screen_first_time_opened"),
    MainSecondInfo("main_second_info"),
    MainTopicSet("main_topic_set"),
    MainTrainFinished("main_train_finished"),
    MainTrainStart("main_train_start"),
    MainWantMore("main_want_more"),
    MainWordsChosen("main_words_chosen"),
    /**
     * The entries from here through TrainingSttMisspellingChosen share the training_ key prefix;
     * the two stt entries follow the stage events.
     */
    TrainingStageAnswer("training_stage_answer"),
    TrainingStageCancel("training_stage_cancel"),
    TrainingStageHint("training_stage_hint"),
    TrainingStageSkip("training_stage_skip"),
    TrainingStageStart("training_stage_start"),
    TrainingSttWordSkip("training_stt_word_skip"),
    TrainingSttMisspellingChosen("training_stt_misspelling_chosen"),
    /**
     * The translation_practice_ events cover cancel, direction choice, finish, invalid attempt,
     * and each stage's skip, solve and start.
     */
    TranslationPracticeCancel("translation_practice_cancel"),
    TranslationPracticeDirectionChosen("translation_practice_direction_chosen"),
    TranslationPracticeFinished("translation_practice_finished"),
    TranslationPracticeInvalidAttempt("translation_practice_invalid_attempt"),
    TranslationPracticeStageSkip("translation_practice_stage_skip"),
    TranslationPracticeStageSolved("translation_practice_stage_solved"),
    TranslationPracticeStageStart("translation_practice_stage_start"),
    /**
     * WordsInSentencesFinish is listed last, after the stage events, but its key uses the same
     * words_in_sentences_ prefix.
     */
    WordsInSentencesCancel("words_in_sentences_cancel"),
    WordsInSentencesContentClaim("words_in_sentences_content_claim"),
    WordsInSentencesStageError("words_in_sentences_stage_error"),
    WordsInSentencesStageHint("words_in_sentences_stage_hint"),
    WordsInSentencesStageSkip("words_in_sentences_stage_skip"),
    WordsInSentencesStageStart("words_in_sentences_stage_start"),
    WordsInSentencesFinish("words_in_sentences_finish")
}
