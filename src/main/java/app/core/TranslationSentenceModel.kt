/*
 * Holds one translation sentence with its spellings, task text, audio link and alternatives, plus
 * four mutable task progress objects; finishedCount defaults to difficulty. The tasks property
 * puts those four objects into a fresh list in fixed order. Changing a Task's finishedCount
 * through that list therefore changes the model's own field, while assigning a new object to a
 * field shows up only in later reads of tasks.
 */
package app.core

data class TranslationSentenceModel(
    val id: Long,
    val wordId: Long,
    val translationId: Long,
    val writing: String,
    val translation: String,
    val difficulty: Int,
    val wrongSpellings: List<String> = listOf(),
    val taskSpellings: List<String> = listOf(),
    val task: String,
    val soundUrl: String = "",
    val alternativeTranslations: List<String> = listOf(),
    val finishedCount: Int = difficulty,
    var insertWordTask: Task.InsertWordTask = Task.InsertWordTask(0),
    var constructorTask: Task.ConstructorTask = Task.ConstructorTask(1),
    var constructorAudioTask: Task.ConstructorAudioTask = Task.ConstructorAudioTask(0),
    var constructorInverseTask: Task.ConstructorInverseTask = Task.ConstructorInverseTask(0)
) {

    // Built anew on every access from the current task fields
    val tasks: List<Task>
        get() = arrayListOf(
            insertWordTask,
            constructorTask,
            constructorAudioTask,
            constructorInverseTask
        )

    sealed class Task(
        var finishedCount: Int
    ) {
        class InsertWordTask(finishedCount: Int) : Task(finishedCount)
        class ConstructorTask(finishedCount: Int) : Task(finishedCount)
        class ConstructorAudioTask(finishedCount: Int) : Task(finishedCount)
        class ConstructorInverseTask(finishedCount: Int) : Task(finishedCount)
    }
}
