/*
 * Builds a class's JVM name: nested parts join with '$', so Outer.Inner in package a.b gives
 * a.b.Outer$Inner.
 */
package app.core

import org.jetbrains.kotlin.name.ClassId

internal val ClassId.jvmName: String get() = javaNameImpl()

private fun ClassId.javaNameImpl(): String {
    val className = relativeClassName.asString()
        .replace('.', '$')
    return if (packageFqName.isRoot)
        className
    else
        "${packageFqName}.$className"
}
