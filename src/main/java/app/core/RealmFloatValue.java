/*
 * Holds a float read from a NativeRealmAny, boxed and tagged FLOAT, and converts it back into a
 * new NativeRealmAny on request.
 */
package app.core;

import io.realm.internal.core.NativeRealmAny;

public final class RealmFloatValue extends RealmValue {
    public RealmFloatValue(NativeRealmAny nativeRealmAny) {
        super(Float.valueOf(nativeRealmAny.asFloat()), RealmAnyValue.Type.FLOAT, nativeRealmAny);
    }

    @Override
    public NativeRealmAny toRealmAny() {
        return new NativeRealmAny(getValue(Float.class));
    }
}
