/*
 * Holds a Java class as a constant value and exposes it through ReflectedType.progressOrNull.
 */
package app.core

class ClassReference(
    co: Descriptor?,
    public val klass: Class<*>
) :
    ConstantValue(co),
    KClassProvider
{
    public override fun toKClass(): TypeMarker = ReflectedType.progressOrNull(klass)
}
