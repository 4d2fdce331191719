/*
 * Caller stub for declarations that cannot be invoked: it has no parameters, a void return type
 * and a null member, and call always throws.
 */
package app.core

import java.lang.reflect.Type

object UnsupportedCallable : Caller<Nothing?> {
    override val parameterTypes: List<Type> get() = emptyList()
    override val returnType: Type get() = Void.TYPE

    override fun call(args: Array<out Any?>): Nothing? {
        throw UnsupportedOperationException(
            "call/callBy are not supported for this declaration.",
        )
    }

    override val member: Nothing? get() = null
}
