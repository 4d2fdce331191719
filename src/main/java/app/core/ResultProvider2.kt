/*
 * Interface for a source of an optional result, with a fixed provider that returns null.
 */
package app.core

interface ResultProvider2 {

    fun getResult(): ResultValue?

    object NullResultProvider : ResultProvider2 {
        override fun getResult(): ResultValue? = null
    }
}
