/*
 * Looks up types in a shared TypeRegistryImpl, creating it on first use under the class lock;
 * getByName first builds a TypeKey from the string and then calls get.
 */
package app.core;

public final class TypeRegistry {
    public static TypeRegistryImpl instance;

    public static synchronized RegisteredType get(TypeKey ft) {
        if (instance == null) {
            instance = new TypeRegistryImpl(null);
        }
        return (RegisteredType) instance.lookup(ft);
    }

    public static synchronized RegisteredType getByName(String s) {
        return get(TypeKey.of(s).build());
    }
}
