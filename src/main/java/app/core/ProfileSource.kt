/*
 * A Named type that also reports its Source through getSource.
 */
package app.core

interface ProfileSource : Named {
    fun getSource(): Source
}
