/*
 * Declares a contract that builds an entity of type T from FactoryParams, leaving the construction
 * to each implementation.
 */
package app.core

interface EntityFactory<T : Entity> {
    fun create(params: FactoryParams): T
}
