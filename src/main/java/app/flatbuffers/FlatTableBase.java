/*
 * Base for reading a flatbuffer-style table out of a ByteBuffer. init stores the table's position,
 * follows the signed offset stored at that position back to its vtable, and records the vtable's
 * byte length. Subclasses then turn a field slot into a table-relative offset with getVtableEntry,
 * where 0 means the field is absent.
 */
package app.flatbuffers;

import java.nio.ByteBuffer;

import buffers.ByteBufferHolder;

public abstract class FlatTableBase {

    public int rootOffset;
    public int vtableStart;
    public int vtableLength;
    public Object buffer;

    public FlatTableBase() {
        // Lazily creates the shared ByteBufferHolder instance the first time any table is
        // constructed.
        if (ByteBufferHolder.instance == null)
            ByteBufferHolder.instance = new ByteBufferHolder();
    }

    public final int getVtableEntry(int vtableEntryOffset) {
        // Slots at or past the vtable's length belong to fields the writer did not include, so
        // they read as 0 (absent).
        return vtableEntryOffset < this.vtableLength
            ? ((ByteBuffer)this.buffer).getShort(this.vtableStart + vtableEntryOffset)
            : 0;
    }

    public final void init(int rootOffset, ByteBuffer buffer) {
        this.buffer = buffer;
        int vtableLength = 0;
        
        if (buffer != null) {
            this.rootOffset = rootOffset;
            // The int at the table's start is subtracted, so a positive value puts the vtable
            // before the table; for example rootOffset 100 holding 12 gives vtableStart 88.
            vtableStart = rootOffset - buffer.getInt(rootOffset);
            vtableLength = ((ByteBuffer)this.buffer).getShort(this.vtableStart);
        } else {
            // With no buffer every position stays 0, and vtableLength 0 makes getVtableEntry
            // return 0 for any non-negative slot.
            this.rootOffset = 0;
            this.vtableStart = 0;
        }
       
        this.vtableLength = vtableLength;
    }
    
}
