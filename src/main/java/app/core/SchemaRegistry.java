package app.core;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Registry caching message schemas per message class, created via {@link SchemaFactoryApi}.
 *
 * <p>Thread safe.
 */
public final class SchemaRegistry {

  public static final SchemaRegistry INSTANCE = new SchemaRegistry();

  /** The factory used to create message schemas. */
  public final SchemaFactoryApi schemaFactory;

  /** A cache of pre-computed schemas for message classes. */
  public final ConcurrentMap<Class, MessageSchema> schemaCache =
      new ConcurrentHashMap<>();

  public SchemaRegistry() {
    this.schemaFactory = new DefaultSchemaFactory();
  }

  /**
   * Returns the singleton instance of the {@link SchemaRegistry}.
   */
  public static SchemaRegistry getInstance() {return INSTANCE;}

  /**
   * Returns the schema for the given message class. If the message class was not previously
   * registered a new schema object will be created via the associated {@link SchemaFactoryApi}.
   */
  public final MessageSchema schemaFor(Class messageType) {
    // A null class fails here before reaching the map, which rejects null keys.
    ProtoChecks.checkNotNull(messageType, "messageType");
    MessageSchema schema = schemaCache.get(messageType);
    if (schema == null) {
      // Creation runs without a lock, so two threads may build a schema for the same class.
      // putIfAbsent keeps the first, and the loser returns it, so callers share one instance per
      // class.
      schema = schemaFactory.createSchema(messageType);
      ProtoChecks.checkNotNull(messageType, "messageType");
      ProtoChecks.checkNotNull(schema, "schema");
      MessageSchema previous = schemaCache.putIfAbsent(messageType, schema);
      if (previous != null) {
        return previous;
      }
    }
    return schema;
  }
}
