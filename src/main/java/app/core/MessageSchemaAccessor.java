/*
 * Abstract operations on untyped message objects: switching between mutable and immutable forms,
 * setting a long field by position, computing sizes, merging two instances in either direction,
 * making one immutable and writing it to a MessageWriter.
 */
package app.core;

import java.io.IOException;

public abstract class MessageSchemaAccessor {

  public abstract Object toMutable(Object message);

  public abstract Object toImmutable(Object message);

  public abstract void putLongField(Object message, int position, long value);

  public abstract int computeSizeOfFields(Object message);

  public abstract int computeSize(Object message);

  public abstract Object mergeFrom(Object instance, Object fromInstance);

  public abstract void mergeInto(Object instance, Object targetInstance);

  public abstract void makeImmutable(Object instance);

  public abstract void writeTo(Object instance, MessageWriter writer) throws IOException;
}
