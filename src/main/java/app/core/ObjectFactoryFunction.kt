/*
 * Adapts an ObjectFactory into a function that makes a new Builder over it on each call.
 */
package app.core

class ObjectFactoryFunction(private val source: ObjectFactory<Any, Any, Any>) : () -> ObjectFactory.Builder<Any, Any, Any> {
    override fun invoke(): ObjectFactory.Builder<Any, Any, Any> = ObjectFactory.Builder(source)
}
