/*
 * Renders a type parameter as its name, preceded by "in " or "out " when its variance is IN or
 * OUT. For example, OUT with name T gives "out T", and any other variance gives just the name.
 */
package app.core

class TypeParameterRenderer : TypeParameterInfo {
    companion object {
        fun render(typeParameter: TypeParameterInfo): String {
            val builder = StringBuilder()
            val variance: Variance = typeParameter.variance
            if (variance == Variance.IN) {
                builder.append("in ")
            } else if (variance == Variance.OUT) {
                builder.append("out ")
            }
            return builder.append(typeParameter.name).toString()
        }
    }
}
