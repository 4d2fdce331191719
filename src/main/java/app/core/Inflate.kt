package app.core

import android.view.LayoutInflater
import android.view.ViewGroup

/** A view binding's static inflate(inflater, parent, attachToParent), e.g. `FooBinding::inflate`. */
typealias Inflate<VB> = (LayoutInflater, ViewGroup?, Boolean) -> VB
