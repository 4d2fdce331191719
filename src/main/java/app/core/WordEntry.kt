package app.core

/**
 * Every field has a default, so WordEntry() gives id 0, empty strings and Fathah.
 */
open class WordEntry(
    /**
     * Entry id.
     */
    val id: Long = 0,
    /**
     * Word writing.
     */
    var writing: String? = "",
    /**
     * Word transcription.
     */
    var transcription: String? = "",
    /**
     * Harakat vowel (fathah, kasrah, dammah, skoon).
     */
    var type: Harakat? = Harakat.Fathah,
    /**
     * Audio file name.
     */
    var audioFilename: String? = "",
) {
    /**
     * Vowels (fathah, kasrah, dammah, skoon).
     */
    enum class Harakat(val label: String) {
        Fathah("fathah"),
        Kasrah("kasrah"),
        Dammah("dammah"),
        Skoon("skoon");
    }
}
