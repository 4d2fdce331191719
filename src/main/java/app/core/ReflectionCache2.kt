/*
 * Shared holder of a method cache keyed by titled items, plus a Bundle-only parameter-type array.
 */
package app.core

import android.os.Bundle
import java.lang.reflect.Method
import app.core.to2

object ReflectionCache2 {
    val methodCache = CacheMap<TitledItem<out to2>, Method?>()
    val bundleParamTypes = arrayOf(Bundle::class.java)
}
