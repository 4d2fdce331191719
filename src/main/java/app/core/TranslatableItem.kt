/*
 * Contract for items that carry a Translation.
 */
package app.core

interface TranslatableItem {
    val translation: Translation
}
