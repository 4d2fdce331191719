/*
 * Feeds a ProtoTypeTable's nullable type ids, as a set, and its converted records into
 * BaseTypeTable.
 */
package app.core

internal class TypeTable(
    val types: ProtoTypeTable,
    strings: Array<String>,
) : BaseTypeTable(
    strings,
    types.nullableTypeIds.run { if (isEmpty()) emptySet() else toSet() },
    TypeRecords.fromList(types.recordList),
)
