/*
 * Both helpers unwrap the descriptor and test for an expanded TopicsUiHandler.
 */
package app.core

fun AbstractTypeDescriptor.getClassDescriptor(): TopicsUiHandler? {
    return (unwrap() as? TopicsUiHandler)?.takeIf { it.isExpanded() }
}

fun AbstractTypeDescriptor.isNullableClassType(): Boolean =
    (unwrap() as? TopicsUiHandler)?.isExpanded() == true
