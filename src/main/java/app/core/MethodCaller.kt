/*
 * Calls a reflected Java method through the Caller interface: each call first runs the argument
 * check, then hands a receiver and arguments to Method.invoke. The static-style variant reads its
 * receiver from the first argument, so its parameter types list the declaring class first, while
 * the bound variant uses a receiver fixed at construction.
 */
package app.core

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Type

abstract class MethodCaller(
    private val method: Method,
    override val parameterTypes: List<Type>
) : Caller<Method?> {

    override val returnType: Type = method.returnType

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun invokeWith(instance: Any?, args: Array<Any?>): Any? {
        return method.invoke(instance, *args)
    }

    fun validateArgs(args: Array<Any?>) {
        Caller.checkArgs(this, args)
    }

    override fun getMethod(): Method? {
        return null
    }

    /**
     * Takes the receiver as the first argument and passes the rest to the method.
     */
    class StaticMethodCaller(method: Method) : MethodCaller(method, listOf<Type>(method.declaringClass) + method.genericParameterTypes) {

        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        override fun call(args: Array<Any?>): Any? {
            validateArgs(args)
            val instance = args[0]
            // Drops the receiver from the argument list; for example, three args invoke the method
            // with args[1] and args[2], and a lone receiver invokes it with no arguments.
            val restArgs = (if (args.size <= 1) emptyArray() else args.copyOfRange(1, args.size))
            return invokeWith(instance, restArgs)
        }
    }

    /**
     * Parameter types are exactly the method's own, because the receiver never comes from args.
     */
    class BoundMethodCaller(
        method: Method,
        val boundReceiver: Any?
    ) : MethodCaller(method, method.genericParameterTypes.toList()), BoundCaller {

        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        override fun call(args: Array<Any?>): Any? {
            validateArgs(args)
            return invokeWith(boundReceiver, args)
        }

    }

}
