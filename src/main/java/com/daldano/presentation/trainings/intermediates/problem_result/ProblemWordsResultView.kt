/*
 * Calls the problem-words presenter makes on its screen: show a result, or move on in one of three
 * ways.
 */
package com.daldano.presentation.trainings.intermediates.problem_result

import app.core.EmptyMarker

interface ProblemWordsResultView : EmptyMarker {

    fun showResult(result: ProblemWordsResultFragment.Result)

    fun openSuccessResult()

    fun openFailResult()

    fun onNextStep(hasMoreProblemWords: Boolean)
}
