/*
 * Reaches dalvik.system.CloseGuard through reflection so callers can open a guard labelled with a
 * closer name and later ask it to warn if it is still open. create looks up all three methods; if
 * any lookup fails, all three are null and both calls do nothing, returning null or false.
 */
package app.core

import java.lang.reflect.Method

class CloseGuardReflection(
  /**
   * Non null if all fields are successfully fetched.
   */
  private val getMethod: Method?, private val openMethod: Method?,
  private val warnIfOpenMethod: Method?,
) {

  fun openCloseGuard(closer: String): Any? {
    // Checking only getMethod is enough because create sets all three methods or none.
    if (getMethod == null) {
      return null
    }
    try {
      val closeGuardInstance = this.getMethod.invoke(null)

      openMethod!!.invoke(closeGuardInstance, closer)

      return closeGuardInstance
    } catch (ignored: Exception) {
      return null
    }

  }

  /**
   * Returns true only when a non-null guard's warnIfOpen call ran without throwing.
   */
  fun warnIfOpen(closeGuardInstance: Any?): Boolean {
    var reported = false
    if (closeGuardInstance != null) {
      try {
        warnIfOpenMethod!!.invoke(closeGuardInstance)
        reported = true
      } catch (ignored: Exception) {
      }

    }
    return reported
  }

  companion object {

    fun create(): CloseGuardReflection {
      try {
        val closeGuardClass = Class.forName("dalvik.system.CloseGuard")
        val getMethod = closeGuardClass.getMethod("get")
        val openMethod = closeGuardClass.getMethod("open", String::class.java)
        val warnIfOpenMethod = closeGuardClass.getMethod("warnIfOpen")
        return CloseGuardReflection(getMethod, openMethod, warnIfOpenMethod)
      } catch (ignored: Exception) {
        return CloseGuardReflection(null, null, null)
      }

    }
  }
}
