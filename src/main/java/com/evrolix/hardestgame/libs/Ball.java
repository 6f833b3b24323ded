package com.evrolix.hardestgame.libs;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A moving block: a blue dot of radius 10 that runs round a closed path of corner points. A
 * level's blocks are split by index into IShape's phase slices; block j of every slice runs the
 * same path, slice k taking the k-th part of it, so each slice starts where the one before it
 * stopped and the last one ends where the first began.
 */
public class Ball {

	//Phase slices per level, as IShape's cycleCount
	private static int[] cycles = { 1, 1, 12, 1, 1, 1, 1, 4, 4, 1, 1, 1, 1, 1, 1, 4, 4, 1, 1, 4, 8, 2, 1, 4, 1, 1, 1, 1, 1, 4 };

	//Groups of blocks per level, one slice's worth. Each group is
	//{ count, x, y, stepX, stepY, shift, then corner offsets dx, dy... }:
	//block i of a group sits at (x + i*stepX, y + i*stepY) and runs through that point and each
	//corner offset from it in turn and back, one part of the path per equal share of the cycle,
	//starting i*shift of the cycle ahead.
	private static float[][][] paths = {
		//0
		{ { 4, 230, 60, 80, 0, 0.5f, 0, 130 } },
		//1
		{
			{ 5, 300, 100, 0, 0, 0.2f, 100, 0, 100, 100, 0, 100 },
			{ 3, 200, 10, 0, 100, 0.5f, 0, 80 },
			{ 3, 500, 90, 0, 100, 0.5f, 0, -80 },
		},
		//2
		{
			{ 6, 10, 60, 0, 0, 1 / 30f, 180, 0, 180, 180, 0, 180, 0, 0, 180, 0, 180, 180, 0, 180, 0, 0, 180, 0, 180, 180, 0, 180, 0, 0, 180, 0, 180, 180, 0, 180, 0, 0, 180, 0, 180, 180, 0, 180 },
			{ 5, 40, 90, 0, 0, 1 / 30f, 0, 120, 120, 120, 120, 0, 0, 0, 0, 120, 120, 120, 120, 0, 0, 0, 0, 120, 120, 120, 120, 0, 0, 0, 0, 120, 120, 120, 120, 0, 0, 0, 0, 120, 120, 120, 120, 0, 0, 0, 0, 120, 120, 120, 120, 0 },
		},
		//3
		{
			{ 8, 207.5f, 207.5f, 0, 0, 0.125f, 100, 0, 100, 100, 0, 100 },
			{ 2, 190, 150, 75, 0, 0.5f, 60, 0 },
			{ 2, 365, 250, 0, 75, 0.5f, 0, -60 },
			{ 2, 190, 365, 75, 0, 0.5f, 60, 0 },
			{ 2, 150, 250, 0, 75, 0.5f, 0, -60 },
		},
		//4
		{
			{ 4, 520, 20, 0, 0, 0.07f, 100, 0, 100, 100, 100, 0 },
			{ 3, 540, 20, 0, 0, 0.07f, 80, 0, 80, 80, 80, 0 },
			{ 1, 55, 100, 0, 0, 0, 225, 0 },
			{ 1, 55, 100, 0, 0, 0, 145, 0 },
			{ 1, 55, 100, 0, 0, 0, 45, 0, 45, 120, 45, 0 },
			{ 3, 290, 170, 70, 0, 0.25f, 0, 20 },
			{ 3, 290, 230, 70, 0, 0.25f, 0, -20 },
		},
		//5
		{
			{ 8, 150, 10, 75, 0, 0.125f, 0, 20 },
			{ 8, 150, 70, 75, 0, 0.125f, 0, -20 },
			{ 8, 150, 90, 75, 0, 0.125f, 0, 20 },
			{ 8, 150, 150, 75, 0, 0.125f, 0, -20 },
			{ 8, 150, 250, 75, 0, -0.125f, 0, 20 },
			{ 8, 150, 310, 75, 0, -0.125f, 0, -20 },
			{ 8, 150, 330, 75, 0, -0.125f, 0, 20 },
			{ 8, 150, 390, 75, 0, -0.125f, 0, -20 },
		},
		//6
		{ { 11, 0, 0, 0, 0, 0 } },
		//7
		{ { 7, 0, 0, 0, 0, 0 } },
		//8
		{ { 25, 0, 0, 0, 0, 0 } },
		//9
		{ { 19, 0, 0, 0, 0, 0 } },
		//10
		{ { 44, 0, 0, 0, 0, 0 } },
		//11
		{ { 183, 0, 0, 0, 0, 0 } },
		//12
		{ { 12, 0, 0, 0, 0, 0 } },
		//13
		{ { 38, 0, 0, 0, 0, 0 } },
		//14
		{ { 19, 0, 0, 0, 0, 0 } },
		//15
		{ { 20, 0, 0, 0, 0, 0 } },
		//16
		{ { 12, 0, 0, 0, 0, 0 } },
		//17
		{ { 10, 0, 0, 0, 0, 0 } },
		//18
		{ { 16, 0, 0, 0, 0, 0 } },
		//19
		{ { 13, 0, 0, 0, 0, 0 } },
		//20
		{ { 13, 0, 0, 0, 0, 0 } },
		//21
		{ { 24, 0, 0, 0, 0, 0 } },
		//22
		{ { 20, 0, 0, 0, 0, 0 } },
		//23
		{ { 24, 0, 0, 0, 0, 0 } },
		//24
		{ { 37, 0, 0, 0, 0, 0 } },
		//25
		{ { 25, 0, 0, 0, 0, 0 } },
		//26
		{ { 60, 0, 0, 0, 0, 0 } },
		//27
		{ { 30, 0, 0, 0, 0, 0 } },
		//28
		{ { 7, 0, 0, 0, 0, 0 } },
		//29
		{ { 38, 0, 0, 0, 0, 0 } },
	};

	//Paint object for all blocks
	private static Paint paint;
	//Path points, the first at the block's own start
	private float[] pointsX;
	private float[] pointsY;
	//Part of the cycle this block is ahead of the others of its group
	private float shift;
	//Phase slice this block belongs to, and the level's slice count
	private int slice;
	private int sliceCount;
	//Array of x and y coordinates indicating current position
	private float[] position;

	/**
	 * The index picks the slice (index / blocks per slice) and the group entry (the rest).
	 */
	public Ball(int shapeId, int index)
	{
		if (paint == null)
		{
			paint = new Paint();
			paint.setColor(Color.BLUE);
		}
		float[][] groups = paths[shapeId];
		int perSlice = 0;
		for (float[] group : groups)
		{
			perSlice += (int) group[0];
		}
		sliceCount = cycles[shapeId];
		slice = index / perSlice;
		int i = index % perSlice;
		float[] group = groups[0];
		for (float[] g : groups)
		{
			group = g;
			if (i < (int) g[0])
				break;
			i -= (int) g[0];
		}
		float startX = group[1] + i * group[3];
		// Shift the y coordinates up by 50, as the outline
		float startY = group[2] + i * group[4] - 50;
		shift = i * group[5];
		int count = (group.length - 6) / 2 + 1;
		pointsX = new float[count];
		pointsY = new float[count];
		pointsX[0] = startX;
		pointsY[0] = startY;
		for (int p = 1; p < count; p++)
		{
			pointsX[p] = startX + group[4 + p * 2];
			pointsY[p] = startY + group[5 + p * 2];
		}
		position = new float[2];
		advance(0);
	}

	/**
	 * Progress 0 to 1 of this block's phase. At 1 or past it, as on the frame a phase changes, the
	 * block stands where its phase starts.
	 */
	public void advance(float progress)
	{
		if (progress >= 1)
			progress = 0;
		float cycle = (slice + progress) / sliceCount + shift;
		float along = (cycle - (float) Math.floor(cycle)) * pointsX.length;
		int from = Math.min((int) along, pointsX.length - 1);
		int to = (from + 1) % pointsX.length;
		float part = along - from;
		position[0] = pointsX[from] + (pointsX[to] - pointsX[from]) * part;
		position[1] = pointsY[from] + (pointsY[to] - pointsY[from]) * part;
	}

	public void draw(Canvas canvas)
	{
		canvas.drawCircle(position[0], position[1], 10, paint);
	}

	/**
	 * Tests the 20 by 20 square around the center, as Obstacle.collidesWith.
	 */
	public boolean overlaps(RectF r)
	{
		return r.intersects(position[0] - 10, position[1] - 10, position[0] + 10, position[1] + 10);
	}
}
