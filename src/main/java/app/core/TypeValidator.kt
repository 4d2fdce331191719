/*
 * Static, Java-callable entry point that passes type validity checks on to TypeUtils.isValid.
 */
package app.core

object TypeValidator {

    @JvmStatic
    fun isValidType(type: AbstractTypeDescriptor): Boolean {
        return TypeUtils.isValid(type)
    }
}
