/*
 * Holds an id, an optional writing and its initial, medial or final form.
 */
package app.core

class WordWriting(
    val id: Long,
    val writing: String?,
    val type: WritingForm
) {
    enum class WritingForm(val type: String) {
        Initial("initial"),
        Medial("medial"),
        Final("final")
    }
}
