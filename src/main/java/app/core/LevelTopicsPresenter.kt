package app.core

import javax.inject.Inject

/** The level-and-topics pager asks nothing of its presenter: its pages (topics, levels) have their own. */
class LevelTopicsPresenter @Inject constructor() : BasePresenter2<Any>()
