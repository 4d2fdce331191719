/*
 * Pairs a word id with an xh3 of misspelling strings, defaulting to 0 and a fresh xh3.
 */
package app.core

import app.core.gi3
import app.core.xh3

open class MisspellingRecord(
    open var wordId: Long = 0L,
    open var misspellings: xh3<String> = xh3()
) : gi3()
