package app.core

import com.daldano.data.deprecated.LanguageLevel

/** Passes a level picked in the list on to the presenter. */
class LevelChangeForwarder(private val presenter: SelectLevelPresenter) : (LanguageLevel) -> Unit {
    /**
     * Every pick is forwarded as is, with no same-level filtering.
     */
    override fun invoke(level: LanguageLevel) {
        presenter.onLevelChanged(level)
    }
}
