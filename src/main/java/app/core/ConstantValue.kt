/*
 * Sealed base for named constant values, with a factory that picks the subclass from the runtime
 * type of a JVM value.
 */
package app.core

import java.lang.annotation.Annotation

public sealed class ConstantValue(name: Name?) : Element {
    final override val name: Name? = name

    companion object {
        /**
         * Should return ConstantValue instance corresponding to its JVM type
         */
        public fun create(value: Any, name: Name?): ConstantValue {
            // Branches are tried in order, so an enum goes to EnumValue before the other checks,
            // and values matching no branch fall through to ConstantValue3.
            return when {
                EnumClasses.isEnum(value.javaClass) -> EnumValue(name, value as Enum<*>)
                value is Annotation -> ReflectAnnotationDescriptor(name, value)
                value is Array<*> -> ArrayValue(name, value)
                value is Class<*> -> ClassReference(name, value as Class<*>)
                else -> ConstantValue3(
                    name,
                    value
                )
            }

        }
    }
}
