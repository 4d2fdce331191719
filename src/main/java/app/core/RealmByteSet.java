/*
 * Adapts a Realm OsSet to a set of Byte values: each operation forwards to an OsSet method and
 * returns its boolean result.
 */
package app.core;

import io.realm.internal.OsSet;
import io.realm.internal.core.NativeRealmAnyCollection;

import java.util.Collection;

public class RealmByteSet extends RealmSetOperator<Byte> {
    public RealmByteSet(io.realm.a realm, OsSet osSet, Class<Byte> clazz) {
        super(realm, osSet, clazz);
    }

    @Override
    public boolean add(Byte value) {
        return osSet.b(value);
    }

    @Override
    public boolean addAll(Collection<? extends Byte> elements) {
        // The bulk operations share this shape: the collection is wrapped with
        // NativeRealmAnyCollection.h and passed to osSet.r, and only the OsSet.b constant differs
        // between them.
        NativeRealmAnyCollection collection = NativeRealmAnyCollection.h(elements);
        return osSet.r(collection, OsSet.b.ADD_ALL);
    }

    @Override
    public boolean containsAll(Collection<?> elements) {
        NativeRealmAnyCollection collection = NativeRealmAnyCollection.h((Collection) elements);
        return osSet.r(collection, OsSet.b.CONTAINS_ALL);
    }

    @Override
    public boolean contains(Object object) {
        // contains widens the Byte to a Long and passes null through unchanged. Here and in
        // remove, an argument of another type fails with ClassCastException.
        Long val = object == null ? null : Long.valueOf(((Byte) object).longValue());
        return osSet.v(val);
    }

    @Override
    public boolean removeAll(Collection<?> elements) {
        NativeRealmAnyCollection collection = NativeRealmAnyCollection.h((Collection) elements);
        return osSet.r(collection, OsSet.b.REMOVE_ALL);
    }

    @Override
    public boolean remove(Object object) {
        return osSet.M((Byte) object);
    }

    @Override
    public boolean retainAll(Collection<?> elements) {
        NativeRealmAnyCollection collection = NativeRealmAnyCollection.h((Collection) elements);
        return osSet.r(collection, OsSet.b.RETAIN_ALL);
    }
}
