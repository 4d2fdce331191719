/*
 * Finds the sun.misc.Unsafe instance by reading each declared field of Unsafe reflectively with a
 * null receiver and returning the first that holds one. run exposes this lookup as a
 * PrivilegedExceptionAction for AccessController.doPrivileged.
 */
package app.core;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeProvider implements PrivilegedExceptionAction {

  public static final Unsafe getUnsafe() throws Exception {
    for (Field f : Unsafe.class.getDeclaredFields()) {
      f.setAccessible(true);
      Object x = f.get(null);
      if (Unsafe.class.isInstance(x)) {
        return Unsafe.class.cast(x);
      }
    }
    // No declared field holds an Unsafe instance.
    return null;
  }

  @Override
  public final Object run() throws Exception {
    return getUnsafe();
  }
}
