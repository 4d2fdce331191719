/*
 * Builds a LetterPuzzle from "tea" and drives it through its keys. Letters are pressed by finding
 * their enabled symbol rows, and the end key takes letters back. The finished signal and the
 * solved flag are checked after a wrong order and then after the right one.
 */
package com.daldano.presentation.trainings

import app.core.LetterPuzzle
import app.core.SearchKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The constructor exercise: the word is built from its own shuffled letters. */
class LetterPuzzleTest {

    /**
     * Picks the first enabled row holding the letter, so a letter already typed, whose row is
     * disabled, is not pressed twice; first throws NoSuchElementException when no enabled row
     * matches.
     */
    private fun LetterPuzzle.press(letter: Char) =
        onKey(rows.first { it.isEnabled && (it.key as? SearchKey.SymbolKey)?.symbol == letter }.key)

    @Test
    fun theWordInOrderSolvesItAndAWrongOrderDoesNot() {
        val puzzle = LetterPuzzle("tea")
        var finished = false
        puzzle.finishedObservable.subscribe { finished = true }

        puzzle.press('e')
        assertEquals("e", puzzle.inputString)
        assertEquals("a letter in the input is off", 2, puzzle.rows.count { it.isEnabled && it.key is SearchKey.SymbolKey })
        puzzle.onKey(SearchKey.EndKey)
        assertEquals("backspace takes the last letter back", "", puzzle.inputString)

        puzzle.press('a'); puzzle.press('e'); puzzle.press('t')
        assertTrue("the word's length ends the input, right or wrong", finished)
        assertFalse(puzzle.isSolved)

        repeat(3) { puzzle.onKey(SearchKey.EndKey) }
        puzzle.press('t'); puzzle.press('e'); puzzle.press('a')
        assertTrue(puzzle.isSolved)
    }
}
