/*
 * Declares an element whose annotation getter returns an AnnotationDescriptor.
 */
package app.core

public abstract interface AnnotationSource : Element {
   public abstract override fun getAnnotation(): AnnotationDescriptor
}
