/*
 * Realm-stored character record implementing WritingModel. Every constructor parameter has a
 * default, so Kotlin generates the no-argument constructor Realm needs, and type defaults to
 * CharacterType.Letter's string.
 */
package app.core

open class WritingEntity(
    override var id: Long = 0,
    override var writing: String? = "",
    override var transcription: String? = "",
    override var alphabetOrder: Int? = 0,
    override var educationOrder: Int? = 0,
    override var audioFilename: String? = "",
    override var digitValue: String? = null,
    override var type: String? = CharacterType.Letter.value,
    override var variations: RealmList<VariationEntity> = RealmList(),
    override var vowels: RealmList<VowelEntity> = RealmList()
) : RealmObject(), WritingModel {
    enum class CharacterType(val value: String) {
        Digit("digit"),
        Letter("letter")
    }
}
