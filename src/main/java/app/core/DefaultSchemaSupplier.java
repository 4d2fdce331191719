package app.core;

import java.util.List;

/**
 *
 * Default implementation of the supplier.
 */

public final class DefaultSchemaSupplier implements SchemaSupplier {
  /**
   * Shared stateless instance. Every call delegates to SchemaFactory.create().
   */
  public static final DefaultSchemaSupplier INSTANCE = new DefaultSchemaSupplier();

  @Override
  public final Object createSchema() {
    // Reading the defaults makes sure their holder class is initialized.
    List defaultSuppliers = SchemaDefaults.DEFAULTS;
    return SchemaFactory.create();
  }
}
