/*
 * Attaches an abbreviation to a type, taking it from an origin descriptor, which yields one only
 * when it is a ScreenProvider. The with-variants read the origin's abbreviation, optionally
 * transform it, and pass it to wrapWithAbbreviation. That method picks a wrapper by the receiver's
 * runtime kind.
 */
package app.core

fun AbstractTypeDescriptor.getAbbreviation(): AbstractTypeDescriptor? {
    return if (this is ScreenProvider) this.getResourceProvider() else null
}

fun SimpleKotlinType.withAbbreviation(origin: AbstractTypeDescriptor): SimpleKotlinType {
    return this.wrapWithAbbreviation(origin.getAbbreviation())
}

/**
 * The transform runs only when the origin has an abbreviation; otherwise null is passed on and the
 * type comes back unchanged.
 */
inline fun SimpleKotlinType.withTransformedAbbreviation(origin: AbstractTypeDescriptor, transform: (AbstractTypeDescriptor) -> AbstractTypeDescriptor): SimpleKotlinType {
    var abbreviation = origin.getAbbreviation()
    abbreviation = abbreviation?.let { transform.invoke(it) }
    return this.wrapWithAbbreviation(abbreviation)
}

fun SimpleKotlinType.wrapWithAbbreviation(abbreviation: AbstractTypeDescriptor?): SimpleKotlinType {
    // A ScreenProvider is unwrapped through getTheme() and the same wrapping is retried on that
    // result.
    if (this is ScreenProvider) {
        return this.getTheme().wrapWithAbbreviation(abbreviation)
    } else if (abbreviation != null && abbreviation != this) {
        val wrapped: SimpleKotlinType
        if (this is KotlinType) {
            wrapped = AbbreviatedKotlinType(this, abbreviation)
        } else {
            // Anything that is neither a KotlinType nor a FlexibleType cannot be wrapped and
            // throws.
            if (this !is FlexibleType) {
                throw UnexpectedTypeException()
            }
            wrapped = AbbreviatedFlexibleType(this, abbreviation)
        }
        return wrapped
    } else {
        return this
    }
}
