/*
 * Accessor descriptor that extends the property descriptor base and keeps its corresponding
 * property.
 */
package app.core

class PropertyAccessorDescriptorImpl(
    annotations: Annotations,
    val correspondingProperty: PropertyDescriptor
) : PropertyDescriptorBase(annotations), PropertyAccessorDescriptor
