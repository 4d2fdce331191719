/*
 * Two-value enum of sort directions, ASC and DESC.
 */
package app.core

enum class SortOrder {
    ASC, DESC
}
