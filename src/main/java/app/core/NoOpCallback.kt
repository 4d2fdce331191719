/*
 * Injectable presenter over Any that adds nothing to BasePresenter2 and keeps only the behavior it
 * inherits.
 */
package app.core

import javax.inject.Inject

class NoOpCallback @Inject constructor() : BasePresenter2<Any>() {
}
