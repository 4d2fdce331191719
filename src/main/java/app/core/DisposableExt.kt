package app.core

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Adds this subscription to [composite], so clearing the composite disposes it. */
fun Disposable.addTo(composite: CompositeDisposable): Disposable = apply { composite.add(this) }
