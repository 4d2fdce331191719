/*
 * A property reference that can stand in for a synthetic Java property, which has no Kotlin
 * reflection object. When flagged synthetic, it returns itself as reflectedProperty and prints a
 * fallback string. Otherwise it defers to the base reference.
 */
package app.core

abstract class SyntheticJavaProperty : ReflectionReference, ReflectedProperty {

    val isSynthetic: Boolean

    constructor() : super() {
        isSynthetic = false
    }

    // bit 0 of flags goes to the base reference, bit 1 marks a synthetic Java property
    constructor(receiver: Any?, owner: Class<*>?, name: String?, signature: String?, flags: Int) :
        super(receiver, owner, name, signature, (flags and 1) == 1) {
        isSynthetic = (flags and 2) == 2
    }

    override val reflectedProperty: ReflectedCallable
        get() = if (isSynthetic) this else super.reflectedProperty

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        return when (other) {
            is SyntheticJavaProperty ->
                owner == other.owner && name == other.name &&
                    signature == other.signature && receiver == other.receiver
            is ReflectedProperty -> other == reflectedProperty
            else -> false
        }
    }

    /**
     * The hash leaves out receiver. References that differ only by receiver therefore collide, but
     * the hash stays consistent with equals.
     */
    override fun hashCode(): Int =
        (owner.hashCode() * 31 + name.hashCode()) * 31 + signature.hashCode()

    /**
     * This throws for synthetic properties. Otherwise it casts the base reflected() result.
     */
    open val syntheticProperty: ReflectedProperty
        get() = if (isSynthetic)
            throw UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties")
        else super.reflected() as ReflectedProperty

    /**
     * For a synthetic property, reflectedProperty is this, so the fallback text is used instead of
     * recursing into toString.
     */
    override fun toString(): String {
        val property = reflectedProperty
        return if (property !== this) property.toString() else "property $name (Kotlin reflection is not available)"
    }

}
