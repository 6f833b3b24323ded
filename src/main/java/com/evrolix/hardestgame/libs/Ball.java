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
	//{ count, x, y, stepX, stepY, shift, laps, then corner offsets dx, dy... }:
	//block i of a group starts at (x + i*stepX, y + i*stepY) and runs at an even pace through
	//each corner offset from there in turn and back, laps times a cycle, starting i*shift of a lap
	//ahead.
	private static float[][][] paths = {
		//0
		{ { 4, 230, 60, 80, 0, 0.5f, 1, 0, 130 } },
		//1
		{
			{ 5, 300, 100, 0, 0, 0.2f, 1, 100, 0, 100, 100, 0, 100 },
			{ 3, 200, 10, 0, 100, 0.5f, 1, 0, 80 },
			{ 3, 500, 90, 0, 100, 0.5f, 1, 0, -80 },
		},
		//2
		{
			{ 6, 10, 60, 0, 0, 1 / 6f, 5, 180, 0, 180, 180, 0, 180 },
			{ 5, 40, 90, 0, 0, 0.2f, 6, 0, 120, 120, 120, 120, 0 },
		},
		//3
		{
			{ 8, 207.5f, 207.5f, 0, 0, 0.125f, 1, 100, 0, 100, 100, 0, 100 },
			{ 2, 190, 150, 75, 0, 0.5f, 1, 60, 0 },
			{ 2, 365, 250, 0, 75, 0.5f, 1, 0, -60 },
			{ 2, 190, 365, 75, 0, 0.5f, 1, 60, 0 },
			{ 2, 150, 250, 0, 75, 0.5f, 1, 0, -60 },
		},
		//4
		{
			{ 4, 520, 20, 0, 0, 0.07f, 1, 100, 0, 100, 100, 100, 0 },
			{ 3, 540, 20, 0, 0, 0.07f, 1, 80, 0, 80, 80, 80, 0 },
			{ 1, 55, 100, 0, 0, 0, 1, 225, 0 },
			{ 1, 55, 100, 0, 0, 0, 1, 145, 0 },
			{ 1, 55, 100, 0, 0, 0, 1, 45, 0, 45, 120, 45, 0 },
			{ 3, 290, 170, 70, 0, 0.25f, 1, 0, 20 },
			{ 3, 290, 230, 70, 0, 0.25f, 1, 0, -20 },
		},
		//5
		{
			{ 8, 150, 10, 75, 0, 0.125f, 1, 0, 20 },
			{ 8, 150, 70, 75, 0, 0.125f, 1, 0, -20 },
			{ 8, 150, 90, 75, 0, 0.125f, 1, 0, 20 },
			{ 8, 150, 150, 75, 0, 0.125f, 1, 0, -20 },
			{ 8, 150, 250, 75, 0, -0.125f, 1, 0, 20 },
			{ 8, 150, 310, 75, 0, -0.125f, 1, 0, -20 },
			{ 8, 150, 330, 75, 0, -0.125f, 1, 0, 20 },
			{ 8, 150, 390, 75, 0, -0.125f, 1, 0, -20 },
		},
		//6
		{
			{ 2, 110, 80, 410, 230, 0.5f, 1, 70, -70 },
			{ 2, 520, 10, -410, 230, 0.5f, 1, 70, 70 },
			{ 3, 240, 10, 110, 0, 0.5f, 1, 0, 140 },
			{ 3, 240, 310, 110, 0, 0.5f, 1, 0, -140 },
			{ 1, 590, 110, 0, 0, 0, 1, 0, 100 },
		},
		//7
		{
			{ 2, 20, 20, 0, 240, 0.75f, 3, 120, 0, 120, 120, 0, 120 },
			{ 2, 380, 140, 0, 120, 0.5f, 3, -120, 0, -120, 120, 0, 120 },
			{ 3, 140, 60, 0, 0, 1 / 3f, 1, 120, 0, 120, 280, 0, 280 },
		},
		//8
		{
			{ 8, 100, 100, 0, 0, 0.125f, 1, 80, 0, 80, -80, 280, -80, 280, 120, 240, 120, 240, -40, 120, -40, 120, 40, 0, 40 },
			{ 8, 60, 180, 0, 0, 0.125f, 1, 0, 160, 120, 160, 120, 80, 240, 80, 240, 120, 160, 120, 160, 200, -40, 200, -40, 0 },
			{ 9, 700, 20, 0, 0, 1 / 9f, 1, -200, 0, -200, 360, 0, 360, 0, 320, -160, 320, -160, 40, 0, 40 },
		},
		//9
		{
			{ 4, 90, 135, 0, 40, -0.1f, 1, 60, 0 },
			{ 3, 10, 250, 0, 50, 0.5f, 2, 60, 0 },
			{ 5, 100, 330, 40, 0, -0.1f, 1, 0, 60 },
			{ 3, 290, 250, 0, 50, 0.5f, 2, 60, 0 },
			{ 4, 210, 255, 0, -40, -0.1f, 1, 60, 0 },
		},
		//10
		{
			{ 8, 170, 20, 24, 0, 0, 1, 132, 0 },
			{ 8, 302, 113, 24, 0, 0, 1, -132, 0 },
			{ 8, 170, 207, 24, 0, 0, 1, 132, 0 },
			{ 8, 302, 300, 24, 0, 0, 1, -132, 0 },
			{ 4, 224, 40, 64, 0, 0.5f, 2, 0, 53 },
			{ 4, 224, 133, 64, 0, 0.5f, 2, 0, 54 },
			{ 4, 224, 227, 64, 0, 0.5f, 2, 0, 53 },
		},
		//11
		{
			{ 17, 590, 192, 0, 0, 1 / 19f, 1, 98, 0, 98, 96, 0, 96 },
			{ 31, 537, 139, 0, 0, 1 / 34f, 1, 0, 171, 173, 171, 173, 0 },
			{ 34, 415, 10, 0, 0, 1 / 36f, 1, 60, 0, 60, 300, 0, 300 },
			{ 34, 300, 10, 0, 0, 1 / 36f, 1, 0, 300, 60, 300, 60, 0 },
			{ 34, 185, 10, 0, 0, 1 / 36f, 1, 60, 0, 60, 300, 0, 300 },
			{ 18, 32, 188, 0, 0, 0.05f, 1, 96, 0, 96, 100, 0, 100 },
			{ 15, 32, 32, 0, 0, 1 / 19f, 1, 0, 96, 96, 96, 96, 0 },
		},
		//12
		{
			{ 6, 10, 185, 63, 0, 0, 1, 63, 0 },
			{ 6, 73, 215, 63, 0, 0, 1, -63, 0 },
		},
		//13
		{
			{ 19, 581, 130, -25, 0, 2 / 19f, 1, 0, 100 },
			{ 19, 593.5f, 230, -25, 0, 2 / 19f, 1, 0, -100 },
		},
		//14
		{
			{ 5, 10, 145, 160, 0, 0.5f, 1, 100, 0 },
			{ 5, 110, 200, 160, 0, 0, 2, -100, 0 },
			{ 5, 10, 255, 160, 0, 0.5f, 1, 100, 0 },
			{ 2, 140, 290, 320, 0, 0.5f, 1, 0, 100 },
			{ 2, 300, 10, 320, 0, 0.5f, 1, 0, 100 },
		},
		//15
		{
			{ 7, 60, 20, 0, 0, 1 / 7f, 1, 120, 0, 120, 200, 0, 200 },
			{ 7, 300, 20, 0, 0, 1 / 7f, 1, 0, 200, 120, 200, 120, 0 },
			{ 6, 540, 20, 0, 0, 1 / 6f, 1, 120, 0, 120, 200, 0, 200 },
		},
		//16
		{
			{ 3, 100, 100, 0, 0, 1 / 3f, 1, 0, 280, 160, 280, 160, 0 },
			{ 6, 260, 180, 0, 0, 1 / 6f, 1, 280, 0, 280, 200, 0, 200 },
			{ 3, 300, 100, 30, 0, 0, 2, 270, 0 },
		},
		//17
		{ { 10, 100, 10, 40, 0, 0.25f, 1, 0, 140 } },
		//18
		{ { 16, 0, 0, 0, 0, 0, 1 } },
		//19
		{ { 13, 0, 0, 0, 0, 0, 1 } },
		//20
		{ { 13, 0, 0, 0, 0, 0, 1 } },
		//21
		{ { 24, 0, 0, 0, 0, 0, 1 } },
		//22
		{ { 20, 0, 0, 0, 0, 0, 1 } },
		//23
		{ { 24, 0, 0, 0, 0, 0, 1 } },
		//24
		{
			{ 5, 30, 110, 0, 0, 0.2f, 1, 100, 0, 100, 100, 0, 100 },
			{ 8, 200, 250, 60, 0, 0.5f, 1, 0, 40 },
			{ 8, 200, 270, 60, 0, 0.5f, 1, 0, 40 },
			{ 8, 200, 370, 60, 0, 0.5f, 1, 0, -40 },
			{ 8, 200, 390, 60, 0, 0.5f, 1, 0, -40 },
		},
		//25
		{
			{ 3, 50, 60, 80, 80, 0.5f, 1, 100, 0 },
			{ 2, 90, 100, 80, 80, 0.5f, 1, 50, 0 },
			{ 3, 670, 60, -80, 80, 0.5f, 1, -100, 0 },
			{ 2, 630, 100, -80, 80, 0.5f, 1, -50, 0 },
			{ 2, 50, 20, 560, 0, 0, 1, 60, 0 },
			{ 3, 20, 300, 0, 0, 1 / 3f, 1, 60, 0, 60, 80, 0, 80 },
			{ 3, 130, 290, 60, 0, 0.5f, 1, 0, 100 },
			{ 7, 470, 290, 40, 0, 0.5f, 1, 0, 100 },
		},
		//26
		{
			{ 10, 90, 10, 55.5f, 0, 0, 1, 40, 0, 40, 40, 0, 40 },
			{ 10, 130, 118, 55.5f, 0, 0, 1, -40, 0, -40, -40, 0, -40 },
			{ 10, 90, 146, 55.5f, 0, 0, 1, 40, 0, 40, 40, 0, 40 },
			{ 10, 130, 254, 55.5f, 0, 0, 1, -40, 0, -40, -40, 0, -40 },
			{ 10, 90, 282, 55.5f, 0, 0, 1, 40, 0, 40, 40, 0, 40 },
			{ 10, 130, 390, 55.5f, 0, 0, 1, -40, 0, -40, -40, 0, -40 },
		},
		//27
		{
			{ 15, 100, 10, 37, 0, 0.25f, 1, 0, 140 },
			{ 5, 150, 270, 0, 0, 0.2f, 1, 100, 0, 100, 100, 0, 100 },
			{ 5, 310, 270, 0, 0, 0.2f, 1, 0, 100, 100, 100, 100, 0 },
			{ 5, 470, 270, 0, 0, 0.2f, 1, 100, 0, 100, 100, 0, 100 },
		},
		//28
		{
			{ 2, 55, 145, 505, 0, 0, 1, 105, 0 },
			{ 1, 50, 390, 0, 0, 0, 1, 0, -120, 120, 0 },
			{ 1, 670, 390, 0, 0, 0, 1, 0, -120, -120, 0 },
			{ 3, 240, 150, 120, 0, 0.5f, 1, 0, 220 },
		},
		//29
		{
			{ 4, 45, 10, 0, 41, 0, 1, 630, 0 },
			{ 4, 45, 215, 0, 41, 0, 1, 630, 0 },
			{ 1, 675, 10, 0, 0, 0, 1, -630, 0 },
			{ 7, 675, 92, 0, 41, 0, 1, -630, 0 },
			{ 7, 360, 10, 0, 41, 0, 1, 315, 0, -315, 0 },
			{ 1, 360, 338, 0, 0, 0, 1, 315, 0, -315, 0 },
			{ 7, 22, 10, 104, 0, 0, 1, 0, 330 },
			{ 7, 74, 340, 104, 0, 0, 1, 0, -330 },
		},
	};

	//Paint object for all blocks
	private static Paint paint;
	//Path corners, the first at the block's own start, and the path length up to each
	private float[] pointsX;
	private float[] pointsY;
	private float[] lengths;
	//Runs round the path per cycle, and the part of a run this block is ahead of the others
	private float laps;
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
		shift = i * group[5];
		laps = group[6];
		int count = (group.length - 7) / 2 + 1;
		pointsX = new float[count + 1];
		pointsY = new float[count + 1];
		lengths = new float[count + 1];
		for (int p = 0; p <= count; p++)
		{
			// The last point closes the path at the start.
			int corner = p % count;
			pointsX[p] = group[1] + i * group[3] + (corner == 0 ? 0 : group[5 + corner * 2]);
			// Shift the y coordinates up by 50, as the outline
			pointsY[p] = group[2] + i * group[4] - 50 + (corner == 0 ? 0 : group[6 + corner * 2]);
			if (p > 0)
				lengths[p] = lengths[p - 1] + (float) Math.hypot(pointsX[p] - pointsX[p - 1], pointsY[p] - pointsY[p - 1]);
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
		float lap = (slice + progress) / sliceCount * laps + shift;
		float along = (lap - (float) Math.floor(lap)) * lengths[lengths.length - 1];
		int to = 1;
		while (to < lengths.length - 1 && lengths[to] < along)
			to++;
		float edge = lengths[to] - lengths[to - 1];
		float part = edge > 0 ? (along - lengths[to - 1]) / edge : 0;
		position[0] = pointsX[to - 1] + (pointsX[to] - pointsX[to - 1]) * part;
		position[1] = pointsY[to - 1] + (pointsY[to] - pointsY[to - 1]) * part;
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
