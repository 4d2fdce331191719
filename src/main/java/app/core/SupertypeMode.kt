/*
 * Two-valued enum, declared in order so that SUPERTYPE has ordinal 0 and COMMON has ordinal 1.
 */
package app.core

enum class SupertypeMode {
    SUPERTYPE,
    COMMON
}
