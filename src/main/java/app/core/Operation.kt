package app.core

/**
 * Operation applied to an affected object; printed as class name and address.
 */
abstract class Operation {
    /**
     * Both the affected object and the result may be null.
     */
    abstract fun apply(affected: Any?): Any?

    override fun toString(): String =
        classSimpleName(this) + "@" + hexAddress(this)
}
