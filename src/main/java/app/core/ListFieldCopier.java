/*
 * Handles list-valued message fields addressed by raw field offset through UnsafeFieldAccess. One
 * method makes a field's list immutable; the other merges another message's list into it.
 */
package app.core;

public final class ListFieldCopier extends ListSchema {

    public ListFieldCopier(ListSchemaMarker marker) {
        super(null);
    }

    @Override
    public final void clearListField(Object message, long offset) {
        ProtoList<?> list = (ProtoList<?>) UnsafeFieldAccess.getObject(message, offset);
        list.makeImmutable();
    }

    @Override
    public final void mergeListField(Object message, Object otherMessage, long offset) {
        ProtoList<Object> mine = (ProtoList<Object>) UnsafeFieldAccess.getObject(message, offset);
        ProtoList<Object> theirs = (ProtoList<Object>) UnsafeFieldAccess.getObject(otherMessage, offset);
        int mySize = mine.size();
        int theirSize = theirs.size();
        // Cases: with mine at size 2 and theirs at size 3, all 5 elements end up in mine, which is
        // first copied with capacity 5 if it was immutable. With mine at size 0, theirs itself is
        // stored. With theirs at size 0, mine is left as it is.
        if (mySize > 0 && theirSize > 0) {
            if (!mine.isMutable()) {
                mine = mine.mutableCopyWithCapacity(mySize + theirSize);
            }
            mine.addAll(theirs);
        }
        ProtoList<Object> value = (mySize > 0) ? mine : theirs;
        UnsafeFieldAccess.putObject(message, offset, value);
    }
}
