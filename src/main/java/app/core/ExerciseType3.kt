/*
 * Seven exercise kinds; declaration order fixes each constant's ordinal.
 */
package app.core

enum class ExerciseType3 {

	FAST,
	CHOOSE_TRANSLATION,
	CHOOSE_WORD,
	WRITE_TRANSLATION,
	WRITE_LISTENED_WORD,
	CHOOSE_WORD_FROM_THREE,
	PRONOUNCING;

}
