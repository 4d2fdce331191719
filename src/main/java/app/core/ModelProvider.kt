/*
 * Gives callers a ModelSource through one method.
 */
package app.core

interface ModelProvider {
    fun getSource(): ModelSource
}
