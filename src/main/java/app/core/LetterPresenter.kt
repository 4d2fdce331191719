package app.core

class LetterPresenter(private val drawLetterUseCase: DrawLetterUseCase) : BasePresenter<LetterView>() {

    lateinit var letterDataModel: LetterDataModel

    companion object {
        private const val PATH_PATTERN = "json/letters/letter_%s.json"
    }

    /**
     * loadLetter must run first, because showLetter reads the lateinit letterDataModel, which
     * throws if it was never assigned.
     */
    override fun onStart() {
        loadLetter()
        view.showLetter(letterDataModel)
    }

    private fun loadLetter() {
        val path = String.format(PATH_PATTERN, model.letter.id)
        letterDataModel = drawLetterUseCase.draw(path)
        letterDataModel.load(model.letter.id)
    }
}
