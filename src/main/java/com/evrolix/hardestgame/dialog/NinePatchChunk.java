/*
 * Reads a serialized nine-patch chunk, in native byte order, into padding, stretch divisions and
 * region colors. parse returns null when the first byte is 0. It throws when either division count
 * is zero or odd, or when the bytes run out.
 */
package com.evrolix.hardestgame.dialog;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/*
 * Parses the serialized nine-patch chunk: divisions, padding and colors.
 */
class NinePatchChunk {

    public final int NO_COLOR = 1;
    public final int TRANSPARENT_COLOR = 0;
    public Rect padding;
    public int[] xDivs;
    public int[] yDivs;
    public int[] colors;

    NinePatchChunk()
    {
        padding = new Rect();
    }

    private static void validateDivision(int division)
    {
        // Zero or an odd count is rejected. For example, 3 fails on its low bit while 4 passes.
        if(division == 0 || (division & 1) != 0)
            throw new RuntimeException("invalid nine-patch: " + division);
    }

    public static NinePatchChunk parse(byte[] chunk)
    {
        ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
        // A first byte of 0 yields null rather than an exception, so callers must handle a null
        // result.
        if(buffer.get() == 0)
            return null;
        NinePatchChunk result = new NinePatchChunk();
        // The counts are signed bytes, so a value above 127 reads as negative and the array
        // creation throws.
        result.xDivs = new int[buffer.get()];
        result.yDivs = new int[buffer.get()];
        result.colors = new int[buffer.get()];
        validateDivision(result.xDivs.length);
        validateDivision(result.yDivs.length);
        // These two ints, and the one after the padding, are read and discarded to keep the
        // position in step with the layout.
        buffer.getInt();
        buffer.getInt();
        result.padding.left = buffer.getInt();
        result.padding.right = buffer.getInt();
        result.padding.top = buffer.getInt();
        result.padding.bottom = buffer.getInt();
        buffer.getInt();
        // A chunk shorter than its counts imply throws BufferUnderflowException partway through
        // filling the arrays.
        readInts(result.xDivs, buffer);
        readInts(result.yDivs, buffer);
        readInts(result.colors, buffer);
        return result;
    }

    private static void readInts(int[] data, ByteBuffer buffer)
    {
        for(int j = 0; j < data.length; j++)
            data[j] = buffer.getInt();

    }
}
