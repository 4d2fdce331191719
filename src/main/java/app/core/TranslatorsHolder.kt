/*
 * Wraps a list of attribute translators so they can be passed as one value.
 */
package app.core

class TranslatorsHolder(
    val translators: List<AttributeTranslator>
)
