/*
 * Holds one alphabet character, either a letter or a digit (by CharacterType), with its writing,
 * transcription, two orderings, audio file, digit value, variations and vowels; all but id and the
 * lists are nullable.
 */
package app.core

class AlphabetLetter(
    val id: Long,
    var writing: String?,
    var transcription: String?,
    var alphabetOrder: Int?,
    var educationOrder: Int?,
    var audioFilename: String?,
    var digitValue: String?,
    var type: CharacterType,
    var variations: List<WordWriting>,
    var vowels: List<WordEntry>
) {
    enum class CharacterType(val value: String) {
        Digit("digit"),
        Letter("letter");
    }
}
