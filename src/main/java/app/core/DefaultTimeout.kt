/*
 * Opens mv3 for extension unchanged; it adds no members or overrides.
 */
package app.core

import app.core.mv3

open class DefaultTimeout : mv3()
