/*
 * Shared, stateless function objects that ignore their arguments. Each one is created once and
 * reused, and the public getters give out the always-true predicate and the three-argument no-op.
 */
package app.core

fun <T> getAlwaysTrueFunction(): Function1<T, Boolean> =
    alwaysTrueFunction as Function1<T, Boolean>
fun getNoOpConsumer3(): app.core.TriFunction<Any?, Any?, Any?, Unit> = noOpConsumer3

private val identityFunction: Function1<Any?, Any?> = object : Function1<Any?, Any?> {
    override fun invoke(it: Any?) = it
}

private val alwaysTrueFunction: Function1<Any?, Boolean> = object : Function1<Any?, Boolean> {
    override fun invoke(it: Any?) = true
}

private val returnNullFunction: Function1<Any?, Void?> = object : Function1<Any?, Void?> {
    override fun invoke(it: Any?): Void? =
        null
}

private val noOpConsumer1: Function1<Any?, Unit> = object : Function1<Any?, Unit> {
    override fun invoke(t: Any?) = Unit
}

private val noOpConsumer2: Function2<Any?, Any?, Unit> = object : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) = Unit
}

private val noOpConsumer3: app.core.TriFunction<Any?, Any?, Any?, Unit> = object : app.core.TriFunction<Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) = Unit
}
