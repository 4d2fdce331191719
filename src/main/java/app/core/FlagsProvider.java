/*
 * Shared source of Flags that wraps FlagsFactory first in Suppliers.synchronize and then in
 * Suppliers.memoize; get casts that supplier's result to Flags, and isEnabled asks the shared
 * INSTANCE.
 */
package app.core;

public final class FlagsProvider implements FlagSupplier {

  public static final FlagsProvider INSTANCE = new FlagsProvider();
  public final FlagSupplier provider;

  public FlagsProvider() {
    FlagSupplier synchronizedSupplier = Suppliers.synchronize(new FlagsFactory());
    provider = Suppliers.memoize(synchronizedSupplier);
  }

  @Override
  public final Flags get() {
    return (Flags) provider.get();
  }

  public static boolean isEnabled() {
    return INSTANCE.get().isEnabled();
  }
}
