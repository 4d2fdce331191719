/*
 * Lets these function values be used with by; each property read calls the function again, with no
 * caching.
 */
package app.core

import kotlin.reflect.KProperty

operator fun <T> ProviderFunction<out T>.getValue(thisRef: Any?, property: KProperty<*>): T = this()
operator fun <T> ResultFunction<out T>.getValue(thisRef: Any?, property: KProperty<*>): T = this()
