/*
 * Matches the java.lang.Object signatures: hashCode and toString with no parameters, and equals
 * whose first parameter type resolves to java.lang.Object.
 */
package app.core

fun isSyntheticObjectMethodCheck(method: MethodDescriptor): Boolean {
    val classifierType = method.valueParameters.firstOrNull()?.type as? ClassDescriptor2
        ?: return false

    return (classifierType.typeConstructor as? JavaClass)?.fqName
        ?.asString() == "java.lang.Object"
}

fun isObjectMethodSignature(method: MethodDescriptor): Boolean = when (method.name.asString()) {
    "hashCode", "toString" ->
        method.valueParameters.isEmpty()

    "equals" ->
        isSyntheticObjectMethodCheck(method)

    else ->
        false
}

/**
 * True only for a MethodDescriptor declared in an interface whose signature matches one of those
 * Object methods.
 */
fun TopicsRepositoryProvider.isObjectMethodDeclaration(): Boolean =
    containingClass.isInterface && this is MethodDescriptor && isObjectMethodSignature(this)
