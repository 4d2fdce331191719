/*
 * Supplier whose get may throw any Throwable, checked exceptions included.
 */
package app.core;

@FunctionalInterface
public interface ThrowingSupplier<T> {

  T get() throws Throwable;
}
