/*
 * Reads the index-th 8-byte entry of a table into offset and length, each a 4-byte int in the
 * header's byte order.
 */
package app.core;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OffsetTableRecord extends TableRecord {

	public OffsetTableRecord(RandomAccessReader dataCursor, TableHeader tableHeader,
	                         long recordsBegin, int index) throws IOException {

		// Offset / Length table
		ByteBuffer map = ByteBuffer.allocate(4);
		map.order(tableHeader.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

		// For example, recordsBegin 100 and index 3 read the offset at 124 and the length at 128.
		long position = recordsBegin + index * 8;
		offset = dataCursor.readInt(map, position);
		length = dataCursor.readInt(map, position + 4);
	}
}
