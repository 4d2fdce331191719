/*
 * A mutable letter model with id, writing and type, where type defaults to the Initial form's type
 * name.
 */
package app.core

open class Letter(
    override var id: Long = 0,
    override var writing: String = "",
    override var type: String = LetterForm.Initial.typeName
) : BaseModel(), LetterFields {
    /**
     * This runs initialize() only when the runtime object, such as a subclass, implements
     * Initializable.
     */
    init {
        (this as? Initializable)?.initialize()
    }

    enum class LetterForm(val typeName: String) {
        Initial("initial"),
        Medial("medial"),
        Final("final")
    }
}
