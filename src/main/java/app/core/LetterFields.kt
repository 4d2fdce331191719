package app.core

/**
 * Fields every alphabet letter form has.
 */
interface LetterFields {
    var id: Long
    var writing: String
    var type: String
}
