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

    /**
     * Division counts must be nonzero and even, so 2 or 4 pass while 0 or 3 throw.
     */
    private static void validateDivision(int division)
    {
        if(division == 0 || (division & 1) != 0)
            throw new RuntimeException((new StringBuilder()).append("invalid nine-patch: ").append(division).toString());
        else
            return;
    }

    /**
     * Reads in native byte order; a zero first byte yields null. The three counts are read as
     * signed bytes, so one above 127 gives a negative array size and throws. A too-short chunk
     * throws BufferUnderflowException.
     */
    public static NinePatchChunk parse(byte chunk[])
    {
        ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
        if(buffer.get() == 0)
            return null;
        NinePatchChunk ninepatch_chunk = new NinePatchChunk();
        ninepatch_chunk.xDivs = new int[buffer.get()];
        ninepatch_chunk.yDivs = new int[buffer.get()];
        ninepatch_chunk.colors = new int[buffer.get()];
        validateDivision(ninepatch_chunk.xDivs.length);
        validateDivision(ninepatch_chunk.yDivs.length);
        // Two ints skipped, then padding as left, right, top, bottom, one more skipped, then x
        // divisions, y divisions and colors.
        buffer.getInt();
        buffer.getInt();
        ninepatch_chunk.padding.left = buffer.getInt();
        ninepatch_chunk.padding.right = buffer.getInt();
        ninepatch_chunk.padding.top = buffer.getInt();
        ninepatch_chunk.padding.bottom = buffer.getInt();
        buffer.getInt();
        readInts(ninepatch_chunk.xDivs, buffer);
        readInts(ninepatch_chunk.yDivs, buffer);
        readInts(ninepatch_chunk.colors, buffer);
        return ninepatch_chunk;
    }

    private static void readInts(int adata[], ByteBuffer bytebuffer)
    {
        for(int j = 0; j < adata.length; j++)
            adata[j] = bytebuffer.getInt();

    }
}
