/*
 * On start, draws a letter from a JSON path built from the exercise word's id, then shows it.
 */
package app.core

import javax.inject.Inject

class LetterPresenter @Inject constructor(private val drawLetterUseCase: DrawLetterUseCase) : BasePresenter<LetterView>() {

    lateinit var letterDataModel: LetterDataModel

    companion object {
        private const val PATH_PATTERN = "json/letters/letter_%s.json"
    }

    override fun onStart() {
        // Loading must come first, because the lateinit model is unset until then.
        loadLetter()
        view.showLetter(letterDataModel)
    }

    private fun loadLetter() {
        val path = String.format(PATH_PATTERN, exerciseModel.word.id)
        letterDataModel = drawLetterUseCase.draw(path)
    }
}
