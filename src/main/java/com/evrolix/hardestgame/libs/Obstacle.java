package com.evrolix.hardestgame.libs;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * This is a yellow dot of radius 10. Its position is set only in the constructor, at the start
 * point of its path entry.
 */
public class Obstacle {

	//Path points for each obstacle type
	//These have the starting and ending point for each obstacle of a certain type
	private static float[] horizontalPath = { 350, 150, 350, 150 };
	private static float[] shortPath = { 25, 25, 25, 25 };
	private static float[] diamondPath = { 390, 257.5f, 390, 257.5f, 257.5f, 390, 257.5f, 390 };
	private static float[] widePath = { 100, 260, 100, 260, 260, 260, 260, 260, 420, 260, 420, 260 };
	private static float[] cornerPath = { 120, 20, 120, 20, 120, 300, 120, 300, 580, 20, 580, 20, 580, 300, 580, 300 };
	private static float[] flatPath = { 20, 380, 20, 380, 380, 380, 380, 380 };
	private static float[] edgePath = { 680, 360, 680, 360};
	private static float[] boxPath = { 180, 20, 180, 20, 460, 300, 460, 300 };
	private static float[] narrowPath = { 340, 150, 340, 150 };
	private static float[] stepPath = { 180, 20, 180, 20, 300, 20, 300, 20, 420, 220, 420, 220, 540, 220, 540, 220 };
	private static float[] gridPath = { 100, 20, 100, 20, 140, 20, 140, 20, 180, 20, 180, 20, 220, 20, 220, 20, 260, 20, 260, 20, 300, 20, 300, 20, 340, 20, 340, 20, 380, 20, 380, 20, 420, 20, 420, 20, 460, 20, 460, 20,
						100, 60, 100, 60, 140, 60, 140, 60, 180, 60, 180, 60, 220, 60, 220, 60, 260, 60, 260, 60, 300, 60, 300, 60, 340, 60, 340, 60, 380, 60, 380, 60, 420, 60, 420, 60, 460, 60, 460, 60,
						100, 100, 100, 100, 140, 100, 140, 100, 180, 100, 180, 100, 220, 100, 220, 100, 260, 100, 260, 100, 300, 100, 300, 100, 340, 100, 340, 100, 380, 100, 380, 100, 420, 100, 420, 100, 460, 100, 460, 100,
						100, 140, 100, 140, 140, 140, 140, 140, 180, 140, 180, 140, 220, 140, 220, 140, 260, 140, 260, 140, 300, 140, 300, 140, 340, 140, 340, 140, 380, 140, 380, 140, 420, 140, 420, 140, 460, 140, 460, 140 };
	private static float[] towerPath = { 300, 60, 300, 60, 300, 180, 300, 180, 540, 60, 540, 60, 540, 180, 540, 180, 700, 20, 700, 20, 420, 140, 420, 140, 660, 140, 660, 140 };
	private static float[] zigzagPath = { 100, 300, 100, 300, 590, 20, 590, 20, 340, 160, 340, 160 };
	private static float[] mazePath = { 180, 60, 180, 60, 220, 60, 220, 60, 140, 100, 140, 100, 180, 100, 180, 100, 220, 100, 220, 100, 260, 100, 260, 100, 100, 140, 100, 140, 140, 140, 140, 140, 180, 140, 180, 140, 220, 140,
						220, 140, 260, 140, 260, 140, 300, 140, 300, 140, 60, 180, 60, 180, 100, 180, 100, 180, 140, 180, 140, 180, 260, 180, 260, 180, 300, 180, 300, 180, 340, 180, 340, 180,
						60, 220, 60, 220, 100, 220, 100, 220, 140, 220, 140, 220, 260, 220, 260, 220, 300, 220, 300, 220, 340, 220, 340, 220,
						100, 260, 100, 260, 140, 260, 140, 260, 180, 260, 180, 260, 220, 260, 220, 260, 260, 260, 260, 260, 300, 260, 300, 260,
						140, 300, 140, 300, 180, 300, 180, 300, 220, 300, 220, 300, 260, 300, 260, 300, 180, 340, 180, 340, 220, 340, 220, 340 };
	private static float[] tinyPath = { 20, 340, 20, 340, 80, 40, 80, 40, 640, 40, 640, 40 };
	private static float[] stubPath = { 680, 200, 680, 200 };
	private static float[] wallPath = { 60, 380, 60, 380, 660, 380, 60, 380 };
	private static float[] bracketPath = { 20, 20, 20, 20, 700, 20, 700, 20, 360, 180, 360, 180, 700, 330, 60, 330 };
	
	//Paint object for all obstacles
	private static Paint paint;
	//Number of coordinate pairs in the path array (0 for some types)
	private int pathLength;
	//Starting x coordinate of obstacle
	private float startX;
	//Starting y coordinate of obstacle
	private float startY;
	//Ending x coordinate of obstacle
	private float endX;
	//Ending y coordinate of obstacle
	private float endY;
	//Array of x and y coordinates indicating current position
	private float[] position;
	//Indicates if the obstacle should be hidden
	public boolean hidden;
	//Index of path an obstacle uses
	private int index;
	//Indicates if the obstacle bounces or retraces its path
	private boolean bounces;
	
	/**
	 * The entry index reads floats index*4 to index*4+3 as startX, startY, endX, endY. An index
	 * past length/4, or a negative one, throws ArrayIndexOutOfBoundsException; diamondPath has 8
	 * floats, so only index 0 or 1 works.
	 */
	public Obstacle(int type, int index)
	{
		// A type with no case keeps these zeros, with bounces false and pathLength 0, so after the
		// shift below it sits at (0, -50).
		startX = 0;
		startY = 0;
		endX = 0;
		endY = 0;	
		
		//The paint object for all obstacles
		if (paint == null)
		{
			// The first constructor call creates this paint and every later obstacle shares it, so
			// changing its color changes all of them.
			paint = new Paint();
			paint.setColor(Color.YELLOW);
		}
		
		//Current index of path to use
		this.index = index;
		
		//The index changes depending on the type of obstacle
		switch (type)
		{
			//Horizontal Obstacle
			case 1:
				startX = horizontalPath[index*4];
				startY = horizontalPath[index*4+1];
				endX = horizontalPath[index*4+2];
				endY = horizontalPath[index*4+3];
				bounces = false;
				pathLength = 0;
				break;
			//Short Horizontal Obstacle
			case 2:
				startX = shortPath[index*4];
				startY = shortPath[index*4+1];
				endX = shortPath[index*4+2];
				endY = shortPath[index*4+3];
				bounces = false;
				pathLength = 0;
				break;
			//Diamond Obstacle
			case 3:
				startX = diamondPath[index*4];
				startY = diamondPath[index*4+1];
				endX = diamondPath[index*4+2];
				endY = diamondPath[index*4+3];
				bounces = false;
				// This counts coordinate pairs, not entries: 8 floats give 4, while the table
				// holds only 2 entries.
				pathLength = diamondPath.length / 2;
				break;
			//Wide Obstacle
			case 5:
				startX = widePath[index*4];
				startY = widePath[index*4+1];
				endX = widePath[index*4+2];
				endY = widePath[index*4+3];
				bounces = false;
				pathLength = widePath.length / 2;
				break;
			//Corner Obstacle
			case 6:
				startX = cornerPath[index*4];
				startY = cornerPath[index*4+1];
				endX = cornerPath[index*4+2];
				endY = cornerPath[index*4+3];
				bounces = true;
				pathLength = 0;
				break;
			//Flat Obstacle
			case 7:
				startX = flatPath[index*4];
				startY = flatPath[index*4+1];
				endX = flatPath[index*4+2];
				endY = flatPath[index*4+3];
				bounces = false;
				pathLength = 0;
				break;
			//Edge Obstacle
			case 8:
				startX = edgePath[index*4];
				startY = edgePath[index*4+1];
				endX = edgePath[index*4+2];
				endY = edgePath[index*4+3];
				bounces = false;
				pathLength = 0;
				break;
			//Box Obstacle
			case 10:
				startX = boxPath[index*4];
				startY = boxPath[index*4+1];
				endX = boxPath[index*4+2];
				endY = boxPath[index*4+3];
				bounces = false;
				pathLength = boxPath.length / 2;
				break;
			//Narrow Obstacle
			case 11:
				startX = narrowPath[index*4];
				startY = narrowPath[index*4+1];
				endX = narrowPath[index*4+2];
				endY = narrowPath[index*4+3];
				bounces = true;
				pathLength = 0;
				break;
			//Step Obstacle
			case 15:
				startX = stepPath[index*4];
				startY = stepPath[index*4+1];
				endX = stepPath[index*4+2];
				endY = stepPath[index*4+3];
				bounces = false;
				pathLength = 0;
				break;
			//Grid Obstacle
			case 17:
				startX = gridPath[index*4];
				startY = gridPath[index*4+1];
				endX = gridPath[index*4+2];
				endY = gridPath[index*4+3];
				bounces = false;
				pathLength = 0;
				break;
			//Tower Obstacle
			case 19:
				startX = towerPath[index*4];
				startY = towerPath[index*4+1];
				endX = towerPath[index*4+2];
				endY = towerPath[index*4+3];
				bounces = true;
				pathLength = 0;
				break;
			//Zigzag Obstacle
			case 20:
				// Only zigzag entries move 20 to the right, so a table x of 100 becomes 120.
				startX = zigzagPath[index*4]+20;
				startY = zigzagPath[index*4+1];
				endX = zigzagPath[index*4+2]+20;
				endY = zigzagPath[index*4+3];
				bounces = false;
				pathLength = 0;
				break;
			//Maze Obstacle
			case 22:
				startX = mazePath[index*4];
				startY = mazePath[index*4+1];
				endX = mazePath[index*4+2];
				endY = mazePath[index*4+3];
				bounces = false;
				pathLength = mazePath.length / 2;
				break;
			//Tiny Obstacle
			case 25:
				startX = tinyPath[index*4];
				startY = tinyPath[index*4+1];
				endX = tinyPath[index*4+2];
				endY = tinyPath[index*4+3];
				bounces = true;
				pathLength = 0;
				break;
			//Stub Obstacle
			case 26:
				startX = stubPath[index*4];
				startY = stubPath[index*4+1];
				endX = stubPath[index*4+2];
				endY = stubPath[index*4+3];
				bounces = true;
				pathLength = 0;
				break;
			//Wall Obstacle
			case 28:
				startX = wallPath[index*4];
				startY = wallPath[index*4+1];
				endX = wallPath[index*4+2];
				endY = wallPath[index*4+3];
				bounces = true;
				pathLength = 0;
				break;
			//Bracket Obstacle
			case 29:
				startX = bracketPath[index*4];
				startY = bracketPath[index*4+1];
				endX = bracketPath[index*4+2];
				endY = bracketPath[index*4+3];
				bounces = false;
				pathLength = 0;
				break;
		}		
		
		//Set the initial position
		position = new float[2];
		//Shift the y coordinates up by 50
		startY -= 50;
		endY -= 50;
		//Place at the starting point
		position[0] = startX;
		// This copies startY after the 50 has been subtracted, so it must stay below that
		// subtraction; horizontalPath's 150 puts the dot at y 100.
		position[1] = startY;
	}
	
	/**
	 * The radius 10 matches the half size of the square in collidesWith; change both together.
	 */
	public void draw(Canvas canvas)
	{
		//Only draw if they are not hidden
		if (!hidden)
			canvas.drawCircle(position[0], position[1], 10, paint);
	}	
	
	/**
	 * This tests the 20 by 20 square around the center, not the drawn circle, so a rectangle at a
	 * corner of that square counts as a hit while missing the circle. A center at (350, 100) gives
	 * the square 340, 90 to 360, 110. The hidden flag is not checked here, so hidden obstacles
	 * still collide.
	 */
	public boolean collidesWith(RectF r)
	{
		//Check if the rectangle intersects the bounding box of this obstacle
		return r.intersects(position[0]-10,position[1]-10, position[0]+10,position[1]+10);
	}
}
