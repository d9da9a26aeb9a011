/*
 * Reads field slot 6 as a relative offset to another location, follows that offset, and returns
 * the int stored there, or 0 when the field is absent.
 */
package app.flatbuffers;

import java.nio.ByteBuffer;

public final class Int32Table extends FlatTableBase
{
  public final int getChildInt()
  {
	int vtable_offset = this.getVtableEntry( 6 );
    return vtable_offset != 0 ? ( (ByteBuffer) this.buffer ).getInt( vtable_offset + this.rootOffset + ( (ByteBuffer) this.buffer ).getInt( vtable_offset + this.rootOffset ) ) : 0;
  }
}
