/*
 * Turns arrays of Java annotations into JavaAnnotation wrappers, either all of them or only the
 * first whose class id matches a given name.
 */
package app.core

import app.core.FqName

fun Array<out Annotation>.wrapAnnotations(): List<JavaAnnotation> {
    return this.map { JavaAnnotation(it) }
}

fun Array<out Annotation>.findAnnotation(fqName: FqName): JavaAnnotation? {
    val annotation = firstOrNull {
        it.annotationClass.java.classId.asSingleFqName() == fqName
    } ?: return null
    return JavaAnnotation(annotation)
}
