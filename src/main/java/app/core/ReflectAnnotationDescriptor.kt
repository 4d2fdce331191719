/*
 * Wraps a Java annotation as a named constant value and returns a new JavaAnnotation around it on
 * each request.
 */
package app.core

import java.lang.annotation.Annotation

class ReflectAnnotationDescriptor(name: Name?, private val annotation: Annotation) :
    ConstantValue(name), AnnotationSource {
    override fun getAnnotation(): AnnotationDescriptor = JavaAnnotation(annotation)
}
