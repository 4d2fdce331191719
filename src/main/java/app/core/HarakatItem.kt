/*
 * Mutable HarakatData model: a new item defaults to id 0, empty strings and the Fathah type
 * string, and each open setter replaces one field without checking it.
 */
package app.core

open class HarakatItem(
        private var id: Long = 0L,
        private var writing: String = "",
        private var transcription: String = "",
        private var type: String = HarakatType.Fathah.getType(),
        private var audioFilename: String = "") : BaseModel(), HarakatData {

    override fun getItemId() = id

    override fun getWriting() = writing

    override fun getType() = type

    override fun getTranscription() = transcription

    override fun getAudioFilename() = audioFilename

    open fun setAudioFilename(audioFilename: String) {
        this.audioFilename = audioFilename
    }

    open fun setItemId(itemId: Long) {
        this.id = itemId
    }

    open fun setTranscription(transcription: String) {
        this.transcription = transcription
    }

    open fun setType(type: String) {
        this.type = type
    }

    open fun setWriting(writing: String) {
        this.writing = writing
    }

    /**
     * Each constant carries the lowercase string stored in HarakatItem.type; setType accepts any
     * string, so type can hold other values.
     */
    enum class HarakatType(private val type: String) {
        Fathah("fathah"),
        Kasrah("kasrah"),
        Dammah("dammah"),
        Skoon("skoon");

        /**
         * Returns the stored string, e.g. Kasrah gives "kasrah", not the constant name.
         */
        fun getType() = type
    }
}
