package com.daldano.presentation.base

/** The single activity's base, as its fragments cast their activity. */
typealias BaseSingleActivity = app.core.BaseActivity
