/*
 * Singleton function object mapping a class to its descriptorOf result through delegation.
 */
package app.core

object DescriptorMapper : (Class<*>) -> CharSequence by { it.descriptorOf() }
