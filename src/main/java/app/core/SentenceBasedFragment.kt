/*
 * Base screen class that forwards lifecycle calls and word display to a presenter. attachPresenter
 * must run only after sentenceModel is set, because it binds that lateinit model and casts this
 * instance to V.
 */
package app.core

import androidx.viewbinding.ViewBinding

abstract class SentenceBasedFragment<V, P : BaseExercisePresenter<V, T>, T : ExerciseItem, VIEW_BINDING : ViewBinding>(
    viewBinding: VIEW_BINDING
) :
        ViewBindingHolder<T, VIEW_BINDING>(viewBinding) {

    lateinit var sentenceModel: T

    abstract val presenter: P

    fun attachPresenter() {
        presenter.setView(this as V)
        presenter.bind(sentenceModel)
    }

    open fun resumePresenter() {
        presenter.onAttach()
    }

    open fun stopPresenter() {
        presenter.onDetach()
    }

    fun showWords(words: List<String>) {
        presenter.showWords(words)
    }
}
