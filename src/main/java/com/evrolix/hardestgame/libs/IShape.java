/*
 * Builds one playable level as an Android Region. The constructor traces an outline for the given
 * id into a Path, shifts it up by 50 units and makes it the region that answers point containment;
 * it then sizes and fills that id's Ball and Obstacle arrays. Each frame, draw paints the outline,
 * the zone rectangles, the active slice of balls and the coins, and in doing so advances the
 * shared phase, progress and slice bounds. checkCollision tests a box against only the balls of
 * the slice chosen by the latest draw and marks touched coins hidden, while containsRect tests the
 * box corners against the region. Because the slice bounds are set only in drawBlocks, a collision
 * check made before the first draw sees no balls.
 */
package com.evrolix.hardestgame.libs;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * Extends Region so the level outline itself answers contains(x, y). The Region's area is set
 * once, by setPath in the constructor, and nothing here changes it afterwards.
 */
public class IShape extends Region {
	
	/**
	 * Selects the outline, the ball and coin counts and the zone rectangles in every switch. Ids
	 * outside 0 to 29 leave the path empty and fall to the default branches, which give no balls,
	 * no coins and no zones.
	 */
	private int shapeId;
	/**
	 * Outline in level coordinates after the -50 vertical shift; it is both the shape that draw
	 * fills and the source of the Region.
	 */
	private Path path;
	private Paint fillPaint;
	private Paint zonePaint;
	/**
	 * Moving balls, split into cycleCount slices of as equal a size as integer division allows.
	 * Only the slice for the current phase is advanced, drawn and collision-tested.
	 */
	private Ball[] blocks;
	/**
	 * Coins of this level; each one's hidden flag is set by checkCollision, read by
	 * hasUncollectedCoins and cleared by resetCoins.
	 */
	private Obstacle[] coins;
	/**
	 * Applied once to the path, so every outline sits 50 units higher than the coordinates written
	 * in the switch. drawZones repeats the same shift with offset(0, -50) so that the zones stay
	 * aligned with the outline.
	 */
	private Matrix translateMatrix;
	/**
	 * Amount added to progress after each drawBlocks call. It starts at 0, so until a caller sets
	 * it, progress stays 0, the phase never changes and the active balls always get advance(0).
	 */
	public float speed;
	
	/**
	 * Number of slices that blocks is divided into; it is 1 unless the id sets it. None of the
	 * shown cases sets it to 0, which keeps the modulo and the divisions in drawBlocks defined.
	 */
	private int cycleCount;
	/**
	 * Index of the active slice, from 0 to cycleCount - 1; it wraps back to 0 through the modulo.
	 */
	private int phase;
	/**
	 * Half-open slice bounds [startIndex, endIndex), recomputed by every drawBlocks call and
	 * reused by checkCollision. Both stay 0 until the first draw.
	 */
	private int startIndex;
	private int endIndex;
	/**
	 * Fraction of the current phase that has elapsed. Reaching 1.0 or more moves to the next phase
	 * and resets it to 0.
	 */
	private float progress;
	
	/**
	 * The outline is built and transformed before setPath, and the arrays are sized and filled
	 * afterwards. An unknown id ends with an empty path, an empty region and zero-length arrays.
	 */
	public IShape(int id) {
		shapeId = id;
		
		// A new Path's current point is (0, 0), so the cases that have no moveTo start their
		// relative steps from the origin.
		path = new Path();

		speed = 0;
		
		fillPaint = new Paint();
		fillPaint.setColor(Color.WHITE);
		
		zonePaint = new Paint();
		zonePaint.setColor(0xFFCCFFCC);
		
		translateMatrix = new Matrix();
		translateMatrix.setTranslate(0, -50);
		
		// Each case traces a rectilinear outline with relative steps from its start point. close()
		// adds the final edge back to that start, so the last side need not be written out.
		switch (shapeId) {
		case 0:
			path.rLineTo(100, 0);
			path.rLineTo(0, 200);
			path.rLineTo(50, 0);
			path.rLineTo(0, -150);
			path.rLineTo(350, 0);
			path.rLineTo(0, -50);
			path.rLineTo(200, 0);
			path.rLineTo(0, 250);
			path.rLineTo(-100, 0);
			path.rLineTo(0, -200);
			path.rLineTo(-50, 0);
			path.rLineTo(0, 150);
			path.rLineTo(-350, 0);
			path.rLineTo(0, 50);
			path.rLineTo(-200, 0);
			path.close();
			break;
		case 1:
			// moveTo puts the start on the left edge at y = 100, so the contour begins partway
			// down rather than at the corner.
			path.moveTo(0, 100);
			path.rLineTo(100, 0);
			path.rLineTo(0, -100);
			path.rLineTo(500, 0);
			path.rLineTo(0, 100);
			path.rLineTo(100, 0);
			path.rLineTo(0, 100);
			path.rLineTo(-100, 0);
			path.rLineTo(0, 100);
			path.rLineTo(-500, 0);
			path.rLineTo(0, -100);
			path.rLineTo(-100, 0);
			path.close();
			break;
		case 2:
			path.rLineTo(50, 0);
			path.rLineTo(0, 50);
			path.rLineTo(150, 0);
			path.rLineTo(0, 200);
			path.rLineTo(-200, 0);
			path.close();
			break;
		case 3:
			path.moveTo(0, 220);
			path.rLineTo(100, 0);
			path.rLineTo(0, -40);
			path.rLineTo(40, 0);
			path.rLineTo(0, -40);
			path.rLineTo(40, 0);
			path.rLineTo(0, -40);
			path.rLineTo(40, 0);
			path.rLineTo(0, -100);
			path.rLineTo(75, 0);
			path.rLineTo(0, 100);
			path.rLineTo(40, 0);
			path.rLineTo(0, 40);
			path.rLineTo(40, 0);
			path.rLineTo(0, 40);
			path.rLineTo(40, 0);
			path.rLineTo(0, 155);
			path.rLineTo(-40, 0);
			path.rLineTo(0, 40);
			path.rLineTo(-40, 0);
			path.rLineTo(0, 40);
			path.rLineTo(-155, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-40, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-40, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-100, 0);
			path.close();
			break;
		case 4:
			path.rLineTo(680, 0);
			path.rLineTo(0, 40);
			path.rLineTo(-40, 0);
			path.rLineTo(0, 360);
			path.rLineTo(-560, 0);
			path.rLineTo(0, -280);
			path.rLineTo(-80, 0);
			path.rLineTo(0, -40);
			path.rLineTo(560, 0);
			path.rLineTo(0, 240);
			path.rLineTo(-400, 0);
			path.rLineTo(0, -160);
			path.rLineTo(320, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-240, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-40, 0);
			path.rLineTo(0, 80);
			path.rLineTo(320, 0);
			path.rLineTo(0, -160);
			path.rLineTo(-400, 0);
			path.rLineTo(0, 240);
			path.rLineTo(480, 0);
			path.rLineTo(0, -320);
			path.rLineTo(-600, 0);
			path.close();
			break;
		case 5:
			path.rLineTo(720, 0);
			path.rLineTo(0, 400);
			path.rLineTo(-720, 0);
			path.rLineTo(0, -80);
			path.rLineTo(80, 0);
			path.rLineTo(0, -80);
			path.rLineTo(480, 0);
			path.rLineTo(0, -80);
			path.rLineTo(-480, 0);
			path.rLineTo(0, -80);
			path.rLineTo(-80, 0);
			path.close();
			break;
		case 6:
			path.moveTo(0, 120);
			path.rLineTo(100, 0);
			path.rLineTo(0, -120);
			path.rLineTo(500, 0);
			path.rLineTo(0, 120);
			path.rLineTo(100, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-100, 0);
			path.rLineTo(0, 120);
			path.rLineTo(-500, 0);
			path.rLineTo(0, -120);
			path.rLineTo(-100, 0);
			path.close();
			break;
		case 7:
			path.rLineTo(160, 0);
			path.rLineTo(0, 40);
			path.rLineTo(80, 0);
			path.rLineTo(0, -40);
			path.rLineTo(160, 0);
			path.rLineTo(0, 160);
			path.rLineTo(80, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-80, 0);
			path.rLineTo(0, 160);
			path.rLineTo(-160, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-80, 0);
			path.rLineTo(0, 40);
			path.rLineTo(-160, 0);
			path.close();
			// Under Path's default winding fill, these counter-clockwise rectangles run opposite
			// to the clockwise outer contour, so their winding cancels it and they become holes in
			// the region. The final clockwise 40x40 rectangle lies inside the (40,40)-(120,120)
			// hole and brings its winding back to 1, which restores that corner as filled area.
			path.addRect(160, 80, 240, 320, Direction.CCW);
			path.addRect(280, 40, 360, 120, Direction.CCW);
			path.addRect(280, 160, 360, 240, Direction.CCW);
			path.addRect(280, 280, 360, 360, Direction.CCW);
			path.addRect(40, 40, 120, 120, Direction.CCW);
			path.addRect(40, 160, 120, 240, Direction.CCW);
			path.addRect(40, 280, 120, 360, Direction.CCW);
			path.addRect(40, 40, 80, 80, Direction.CW);
			break;
		case 8:
			path.rLineTo(80, 0);
			path.rLineTo(0, 80);
			path.rLineTo(80, 0);
			path.rLineTo(0, -80);
			path.rLineTo(240, 0);
			path.rLineTo(0, 240);
			path.rLineTo(80, 0);
			path.rLineTo(0, -240);
			path.rLineTo(240, 0);
			path.rLineTo(0, 240);
			path.rLineTo(-80, 0);
			path.rLineTo(0, -160);
			path.rLineTo(-80, 0);
			path.rLineTo(0, 240);
			path.rLineTo(160, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-240, 0);
			path.rLineTo(0, -80);
			path.rLineTo(-240, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-240, 0);
			path.close();
			// These counter-clockwise rectangles cut holes in the same way as in id 7.
			// (80,160)-(320,240) and (80,240)-(160,320) share an edge, so together they form one
			// connected hole.
			path.addRect(80, 160, 320, 240, Direction.CCW);
			path.addRect(80, 240, 160, 320, Direction.CCW);
			path.addRect(240, 80, 320, 160, Direction.CCW);
			break;
		case 9:
			path.moveTo(0, 240);
			path.rLineTo(80, 0);
			path.rLineTo(0, -240);
			path.rLineTo(120, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-80, 0);
			path.rLineTo(0, 40);
			path.rLineTo(40, 0);
			path.rLineTo(0, 160);
			path.rLineTo(-80, 0);
			path.rLineTo(0, 40);
			path.rLineTo(200, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-80, 0);
			path.rLineTo(0, -160);
			path.rLineTo(40, 0);
			path.rLineTo(0, -120);
			path.rLineTo(120, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-80, 0);
			path.rLineTo(0, 160);
			path.rLineTo(80, 0);
			path.rLineTo(0, 120);
			path.rLineTo(-80, 0);
			path.rLineTo(0, 40);
			path.rLineTo(-200, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-80, 0);
			path.close();
			break;
		case 10:
			path.moveTo(0, 160);
			path.rLineTo(80, 0);
			path.rLineTo(0, 120);
			path.rLineTo(80, 0);
			path.rLineTo(0, -280);
			path.rLineTo(480, 0);
			path.rLineTo(0, 160);
			path.rLineTo(-80, 0);
			path.rLineTo(0, -120);
			path.rLineTo(-80, 0);
			path.rLineTo(0, 280);
			path.rLineTo(-480, 0);
			path.close();
			break;
		case 11:
			// A single 720x320 clockwise rectangle; addRect makes its own closed contour, so no
			// moveTo or close is needed.
			path.addRect(0, 0, 720, 320, Direction.CW);
			break;
		case 12:
			path.moveTo(0, 80);
			path.rLineTo(160, 0);
			path.rLineTo(0, -80);
			path.rLineTo(80, 0);
			path.rLineTo(0, 80);
			path.rLineTo(160, 0);
			path.rLineTo(0, 240);
			path.rLineTo(-160, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-80, 0);
			path.rLineTo(0, -80);
			path.rLineTo(-160, 0);
			path.close();
			break;
		case 13:
			path.moveTo(0, 120);
			path.rLineTo(600, 0);
			path.rLineTo(0, -120);
			path.rLineTo(120, 0);
			path.rLineTo(0, 240);
			path.rLineTo(-720, 0);
			path.close();
			break;
		case 14:
			path.rLineTo(120, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-80, 0);
			path.rLineTo(0, 40);
			path.rLineTo(80, 0);
			path.rLineTo(0, 160);
			path.rLineTo(40, 0);
			path.rLineTo(0, -280);
			path.rLineTo(280, 0);
			path.rLineTo(0, 280);
			path.rLineTo(40, 0);
			path.rLineTo(0, -280);
			path.rLineTo(280, 0);
			path.rLineTo(0, 400);
			path.rLineTo(-120, 0);
			path.rLineTo(0, -80);
			path.rLineTo(80, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-80, 0);
			path.rLineTo(0, -160);
			path.rLineTo(-40, 0);
			path.rLineTo(0, 280);
			path.rLineTo(-280, 0);
			path.rLineTo(0, -280);
			path.rLineTo(-40, 0);
			path.rLineTo(0, 280);
			path.rLineTo(-280, 0);
			path.close();
			break;
		case 15:
			path.moveTo(0, 80);
			path.rLineTo(40, 0);
			path.rLineTo(0, -80);
			path.rLineTo(160, 0);
			path.rLineTo(0, 160);
			path.rLineTo(80, 0);
			path.rLineTo(0, -160);
			path.rLineTo(400, 0);
			path.rLineTo(0, 80);
			path.rLineTo(40, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-40, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-160, 0);
			path.rLineTo(0, -160);
			path.rLineTo(-80, 0);
			path.rLineTo(0, 160);
			path.rLineTo(-400, 0);
			path.rLineTo(0, -80);
			path.rLineTo(-40, 0);
			path.close();
			break;
		case 16:
			path.moveTo(40, 40);
			path.rLineTo(40, 0);
			path.rLineTo(0, -40);
			path.rLineTo(40, 0);
			path.rLineTo(0, 80);
			path.rLineTo(520, 0);
			path.rLineTo(0, 40);
			path.rLineTo(-80, 0);
			path.rLineTo(0, 320);
			path.rLineTo(-40, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-240, 0);
			path.rLineTo(0, 40);
			path.rLineTo(-40, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-240, 0);
			path.rLineTo(0, -40);
			path.rLineTo(80, 0);
			path.rLineTo(0, -280);
			path.rLineTo(-40, 0);
			path.close();
			// The large counter-clockwise rectangle becomes a hole. The three clockwise strips
			// inside it raise the winding back to 1, so they stay as filled bars running through
			// that hole.
			path.addRect(120, 120, 520, 360, Direction.CCW);
			path.addRect(240, 120, 280, 360, Direction.CW);
			path.addRect(160, 160, 520, 200, Direction.CW);
			path.addRect(160, 280, 520, 320, Direction.CW);
			break;
		case 17:
			path.moveTo(0, 40);
			path.rLineTo(80, 0);
			path.rLineTo(0, -40);
			path.rLineTo(400, 0);
			path.rLineTo(0, 40);
			path.rLineTo(80, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-80, 0);
			path.rLineTo(0, 40);
			path.rLineTo(-400, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-80, 0);
			path.close();
			break;
		case 18:
			path.moveTo(0, 40);
			path.rLineTo(80, 0);
			path.rLineTo(0, -40);
			path.rLineTo(480, 0);
			path.rLineTo(0, 40);
			path.rLineTo(80, 0);
			path.rLineTo(0, 160);
			path.rLineTo(-80, 0);
			path.rLineTo(0, 40);
			path.rLineTo(-480, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-80, 0);
			path.close();
			break;
		case 19:
			path.rLineTo(160, 0);
			path.rLineTo(0, 200);
			path.rLineTo(40, 0);
			path.rLineTo(0, -200);
			path.rLineTo(160, 0);
			path.rLineTo(0, 80);
			path.rLineTo(80, 0);
			path.rLineTo(0, -80);
			path.rLineTo(160, 0);
			path.rLineTo(0, 80);
			path.rLineTo(80, 0);
			path.rLineTo(0, -80);
			path.rLineTo(40, 0);
			path.rLineTo(0, 240);
			path.rLineTo(40, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-80, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-40, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-80, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-40, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-40, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-160, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-40, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-40, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-120, 0);
			path.rLineTo(0, -200);
			path.rLineTo(-40, 0);
			path.rLineTo(0, 40);
			path.rLineTo(-80, 0);
			path.close();
			// The four counter-clockwise rectangles cut holes as in id 7. Each clockwise 40x40
			// rectangle sits in the top-right quarter of one of those holes, for example
			// (280,40)-(320,80) inside (240,40)-(320,120), and fills that quarter back.
			path.addRect(240, 40, 320, 120, Direction.CCW);
			path.addRect(360, 120, 440, 200, Direction.CCW);
			path.addRect(480, 40, 560, 120, Direction.CCW);
			path.addRect(600, 120, 680, 200, Direction.CCW);
			path.addRect(280, 40, 320, 80, Direction.CW);
			path.addRect(400, 120, 440, 160, Direction.CW);
			path.addRect(520, 40, 560, 80, Direction.CW);
			path.addRect(640, 120, 680, 160, Direction.CW);
			break;
		case 20:
			// This contour starts 10 units in from the left edge, at (10, 0), rather than at the
			// origin.
			path.moveTo(10, 0);
			path.rLineTo(620, 0);
			path.rLineTo(0, 240);
			path.rLineTo(80, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-620, 0);
			path.rLineTo(0, -240);
			path.rLineTo(-80, 0);
			path.close();
			break;
		case 21:
			path.rLineTo(320, 0);
			path.rLineTo(0, 320);
			path.rLineTo(240, 0);
			path.rLineTo(0, -80);
			path.rLineTo(-160, 0);
			path.rLineTo(0, -240);
			path.rLineTo(320, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-240, 0);
			path.rLineTo(0, 80);
			path.rLineTo(160, 0);
			path.rLineTo(0, 240);
			path.rLineTo(-400, 0);
			path.rLineTo(0, -320);
			path.rLineTo(-160, 0);
			path.rLineTo(0, 240);
			path.rLineTo(80, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-160, 0);
			path.close();
			break;
		case 22:
			path.rLineTo(320, 0);
			path.rLineTo(0, 40);
			path.rLineTo(40, 0);
			path.rLineTo(0, 40);
			path.rLineTo(40, 0);
			path.rLineTo(0, 240);
			path.rLineTo(-40, 0);
			path.rLineTo(0, 40);
			path.rLineTo(-40, 0);
			path.rLineTo(0, 40);
			path.rLineTo(-240, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-40, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-40, 0);
			path.close();
			break;
		case 23:
			path.moveTo(0, 80);
			path.rLineTo(200, 0);
			path.rLineTo(0, -80);
			path.rLineTo(80, 0);
			path.rLineTo(0, 80);
			path.rLineTo(360, 0);
			path.rLineTo(0, -80);
			path.rLineTo(80, 0);
			path.rLineTo(0, 320);
			path.rLineTo(-200, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-80, 0);
			path.rLineTo(0 ,-80);
			path.rLineTo(-360, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-80, 0);
			path.close();
			break;
		case 24:
			path.moveTo(0, 80);
			path.rLineTo(40, 0);
			path.rLineTo(0, -80);
			path.rLineTo(80, 0);
			path.rLineTo(0, 80);
			path.rLineTo(40, 0);
			path.rLineTo(0, 160);
			path.rLineTo(480, 0);
			path.rLineTo(0, 40);
			path.rLineTo(80, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-80, 0);
			path.rLineTo(0, 40);
			path.rLineTo(-640, 0);
			path.close();
			break;
		case 25:
			path.moveTo(40, 0);
			path.rLineTo(80, 0);
			path.rLineTo(0, 40);
			path.rLineTo(40, 0);
			path.rLineTo(0, 40);
			path.rLineTo(40, 0);
			path.rLineTo(0, 40);
			path.rLineTo(40, 0);
			path.rLineTo(0, 40);
			path.rLineTo(40, 0);
			path.rLineTo(0, 40);
			path.rLineTo(40, 0);
			path.rLineTo(0, 40);
			path.rLineTo(80, 0);
			path.rLineTo(0, -40);
			path.rLineTo(40, 0);
			path.rLineTo(0, -40);
			path.rLineTo(40, 0);
			path.rLineTo(0, -40);
			path.rLineTo(40, 0);
			path.rLineTo(0, -40);
			path.rLineTo(40, 0);
			path.rLineTo(0, -40);
			path.rLineTo(40, 0);
			path.rLineTo(0, -40);
			path.rLineTo(80, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-40, 0);
			path.rLineTo(0, 40);
			path.rLineTo(-40, 0);
			path.rLineTo(0, 40);
			path.rLineTo(-40, 0);
			path.rLineTo(0, 40);
			path.rLineTo(-40, 0);
			path.rLineTo(0, 40);
			path.rLineTo(-40, 0);
			path.rLineTo(0, 40);
			path.rLineTo(240, 0);
			path.rLineTo(0, 120);
			path.rLineTo(-720, 0);
			path.rLineTo(0, -120);
			path.rLineTo(240, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-40, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-40, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-40, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-40, 0);
			path.rLineTo(0, -40);
			path.rLineTo(-40, 0);
			path.close();
			break;
		case 26:
			path.moveTo(0, 80);
			path.rLineTo(80, 0);
			path.rLineTo(0, -80);
			path.rLineTo(560, 0);
			path.rLineTo(0, 160);
			path.rLineTo(80, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-80, 0);
			path.rLineTo(0, 160);
			path.rLineTo(-560, 0);
			path.rLineTo(0, -80);
			path.rLineTo(-80, 0);
			path.rLineTo(0, -80);
			path.rLineTo(80, 0);
			path.rLineTo(0, -80);
			path.rLineTo(-80, 0);
			path.close();
			break;
		case 27:
			path.rLineTo(680, 0);
			path.rLineTo(0, 80);
			path.rLineTo(40, 0);
			path.rLineTo(0, 240);
			path.rLineTo(-40, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-680, 0);
			path.rLineTo(0, -80);
			path.rLineTo(80, 0);
			path.rLineTo(0, -80);
			path.rLineTo(560, 0);
			path.rLineTo(0, -80);
			path.rLineTo(-560, 0);
			path.rLineTo(0, -80);
			path.rLineTo(-80, 0);
			path.close();
			break;
		case 28:
			path.rLineTo(80, 0);
			path.rLineTo(0, 120);
			path.rLineTo(560, 0);
			path.rLineTo(0, -120);
			path.rLineTo(80, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-40, 0);
			path.rLineTo(0, 320);
			path.rLineTo(-640, 0);
			path.rLineTo(0, -320);
			path.rLineTo(-40, 0);
			path.close();
			break;
		case 29:
			path.rLineTo(720, 0);
			path.rLineTo(0, 350);
			path.rLineTo(-640, 0);
			path.rLineTo(0, 80);
			path.rLineTo(-80, 0);
			path.close();
			break;
		}
		
		// The shift is applied before the bounds are computed, so the clip rectangle, the Region
		// and the drawn path all share the same coordinates. For example, id 11's 0..720 by 0..320
		// rectangle ends up as 0..720 by -50..270.
		path.transform(translateMatrix);
		RectF bounds = new RectF();
		Rect clipBounds = new Rect();
		// exact=true measures the bounds from the path's own points. Rounding gives an integer
		// Rect that covers the whole outline, so the clip passed to setPath trims nothing. An
		// empty path gives empty bounds and so an empty region.
		path.computeBounds(bounds, true);
		bounds.round(clipBounds);
		// The region becomes the path's filled area, holes included, limited to the clip.
		// contains() and containsRect test against this area.
		setPath(path, new Region(clipBounds));
		
		// Defaults for the second switch: a single slice covering every ball, starting at phase 0.
		cycleCount = 1;
		phase = 0;
		switch (shapeId) {
		case 0:
			blocks = new Ball[4];
			coins = new Obstacle[0];
			break;
		case 1:
			blocks = new Ball[11];
			coins = new Obstacle[1];
			break;
		case 2:
			// 132 balls in 12 slices gives 11 balls per phase; for example, phase 3 covers indices
			// 33 to 43.
			cycleCount = 12;
			blocks = new Ball[132];
			coins = new Obstacle[1];
			break;
		case 3:
			blocks = new Ball[16];
			coins = new Obstacle[2];
			break;
		case 4:
			blocks = new Ball[16];
			coins = new Obstacle[0];
			break;
		case 5:
			blocks = new Ball[64];
			coins = new Obstacle[2];
			break;
		case 6:
			blocks = new Ball[11];
			coins = new Obstacle[4];
			break;
		case 7:
			cycleCount = 4;
			blocks = new Ball[28];
			coins = new Obstacle[2];
			break;
		case 8:
			cycleCount = 4;
			blocks = new Ball[100];
			coins = new Obstacle[1];
			break;
		case 9:
			blocks = new Ball[19];
			coins = new Obstacle[0];
			break;
		case 10:
			blocks = new Ball[44];
			coins = new Obstacle[2];
			break;
		case 11:
			// cycleCount stays 1, so all 183 balls are active in every frame.
			blocks = new Ball[183];
			coins = new Obstacle[1];
			break;
		case 12:
			blocks = new Ball[12];
			coins = new Obstacle[0];
			break;
		case 13:
			blocks = new Ball[38];
			coins = new Obstacle[0];
			break;
		case 14:
			blocks = new Ball[19];
			coins = new Obstacle[0];
			break;
		case 15:
			cycleCount = 4;
			blocks = new Ball[80];
			coins = new Obstacle[4];
			break;
		case 16:
			cycleCount = 4;
			blocks = new Ball[48];
			coins = new Obstacle[0];
			break;
		case 17:
			blocks = new Ball[10];
			coins = new Obstacle[40];
			break;
		case 18:
			blocks = new Ball[16];
			coins = new Obstacle[0];
			break;
		case 19:
			cycleCount = 4;
			blocks = new Ball[52];
			coins = new Obstacle[7];
			break;
		case 20:
			cycleCount = 8;
			blocks = new Ball[104];
			coins = new Obstacle[3];
			break;
		case 21:
			cycleCount = 2;
			blocks = new Ball[48];
			coins = new Obstacle[0];
			break;
		case 22:
			blocks = new Ball[20];
			coins = new Obstacle[36];
			break;
		case 23:
			cycleCount = 4;
			blocks = new Ball[96];
			coins = new Obstacle[0];
			break;
		case 24:
			blocks = new Ball[37];
			coins = new Obstacle[0];
			break;
		case 25:
			blocks = new Ball[25];
			coins = new Obstacle[3];
			break;
		case 26:
			blocks = new Ball[60];
			coins = new Obstacle[1];
			break;
		case 27:
			blocks = new Ball[30];
			coins = new Obstacle[0];
			break;
		case 28:
			blocks = new Ball[7];
			coins = new Obstacle[2];
			break;
		case 29:
			cycleCount = 4;
			blocks = new Ball[152];
			coins = new Obstacle[4];
			break;
		// Zero-length arrays keep the fill loops, drawBlocks, checkCollision and the coin methods
		// working for unknown ids.
		default:
			blocks = new Ball[0];
			coins = new Obstacle[0];
			break;
		}
		
		// Filled right after sizing, so every slot is non-null before draw or checkCollision
		// indexes into it. Each Ball receives the level id and its own index.
		for (int i = 0; i < blocks.length; i++) {
			blocks[i] = new Ball(shapeId, i);
		}
		
		// Each Obstacle likewise receives the level id and its index within coins.
		for (int i = 0; i < coins.length; i++) {
			coins[i] = new Obstacle(shapeId, i);
		}
	}
	
	// Only the current phase's slice of blocks is animated and drawn.
	private void drawBlocks(Canvas canvas) {
		// The phase moves on at the start of the call that follows progress reaching 1.0, so the
		// slice computed just below is already the new one.
		if (progress >= 1.0f) {
			phase = (phase + 1) % cycleCount;
		}
		
		// Integer division splits the array with no gaps or overlaps even when the count does not
		// divide evenly. With 10 balls and 3 phases the slices are 0-3, 3-6 and 6-10. For id 20,
		// 104 balls over 8 phases give 13 each, and phase 5 covers indices 65 to 78.
		startIndex = blocks.length * phase / cycleCount;
		endIndex = blocks.length * (phase + 1) / cycleCount;
		
		for (int i = startIndex; i < endIndex; i++) {
			// Every ball in the slice receives the same progress value. On the call where a phase
			// starts, that value is still the one at or above 1.0 that ended the previous phase,
			// because the reset comes after this loop.
			blocks[i].advance(progress);
			blocks[i].draw(canvas);
		}
		
		if (progress >= 1.0f) {
			progress = 0.0f;
		}
		
		// The increment comes after drawing. With speed 0.25 on a fresh object, the calls see 0,
		// 0.25, 0.5, 0.75 and then 1.0, and the phase advances on that fifth call. That call
		// resets progress and adds 0.25, so each later phase spans calls that see 1.0, 0.25, 0.5
		// and 0.75.
		progress += speed;
	}
	
	/**
	 * Calls draw on every coin on every frame, whatever its hidden flag.
	 */
	private void drawCoins(Canvas canvas) {
		for (int i = 0; i < coins.length; i++) {
			coins[i].draw(canvas);
		}
	}
	
	/**
	 * Paints fixed rectangles for each id over the white fill, using the same -50 vertical shift
	 * as the path. They are only drawn and play no part in contains, containsRect or
	 * checkCollision. Many are inset 2 units from the lines they sit on; for example, id 0's
	 * (2,2)-(98,198) becomes (2,-48)-(98,148) after the offset. New Rects are created on every
	 * call.
	 */
	private void drawZones(Canvas canvas) {
		switch (shapeId) {
		case 0:
			Rect temp0a = new Rect(2, 2, 98, 198);
			// offset moves the Rect in place, matching the translation that translateMatrix
			// applied to the path.
			temp0a.offset(0, -50);
			canvas.drawRect(temp0a, zonePaint);
			Rect temp0b = new Rect(602, 52, 698, 248);
			temp0b.offset(0, -50);
			canvas.drawRect(temp0b, zonePaint);
			break;
		case 1:
			Rect temp1a = new Rect(2, 102, 98, 198);
			temp1a.offset(0, -50);
			canvas.drawRect(temp1a, zonePaint);
			Rect temp1b = new Rect(602, 102, 698, 198);
			temp1b.offset(0, -50);
			canvas.drawRect(temp1b, zonePaint);
			break;
		case 2:
			Rect temp2a = new Rect(52, 102, 148, 198);
			temp2a.offset(0, -50);
			canvas.drawRect(temp2a, zonePaint);
			break;
		case 3:
			Rect temp3a = new Rect(2, 222, 98, 293);
			temp3a.offset(0, -50);
			canvas.drawRect(temp3a, zonePaint);
			Rect temp3b = new Rect(222, 2, 293, 98);
			temp3b.offset(0, -50);
			canvas.drawRect(temp3b, zonePaint);
			break;
		case 4:
			Rect temp4a = new Rect(2, 2, 78, 38);
			temp4a.offset(0, -50);
			canvas.drawRect(temp4a, zonePaint);
			Rect temp4b = new Rect(642, 2, 678, 38);
			temp4b.offset(0, -50);
			canvas.drawRect(temp4b, zonePaint);
			Rect temp4c = new Rect(2, 82, 38, 118);
			temp4c.offset(0, -50);
			canvas.drawRect(temp4c, zonePaint);
			Rect temp4d = new Rect(442, 162, 478, 238);
			temp4d.offset(0, -50);
			canvas.drawRect(temp4d, zonePaint);
			break;
		case 5:
			Rect temp5a = new Rect(2, 2, 78, 78);
			temp5a.offset(0, -50);
			canvas.drawRect(temp5a, zonePaint);
			Rect temp5b = new Rect(562, 162, 718, 238);
			temp5b.offset(0, -50);
			canvas.drawRect(temp5b, zonePaint);
			Rect temp5c = new Rect(2, 322, 78, 398);
			temp5c.offset(0, -50);
			canvas.drawRect(temp5c, zonePaint);
			break;
		case 6:
			Rect temp6a = new Rect(2, 122, 98, 198);
			temp6a.offset(0, -50);
			canvas.drawRect(temp6a, zonePaint);
			Rect temp6b = new Rect(602, 122, 698, 198);
			temp6b.offset(0, -50);
			canvas.drawRect(temp6b, zonePaint);
			break;
		case 7:
			Rect temp7a = new Rect(42, 42, 78, 78);
			temp7a.offset(0, -50);
			canvas.drawRect(temp7a, zonePaint);
			Rect temp7b = new Rect(402, 162, 478, 238);
			temp7b.offset(0, -50);
			canvas.drawRect(temp7b, zonePaint);
			break;
		case 8:
			Rect temp8a = new Rect(2, 2, 78, 78);
			temp8a.offset(0, -50);
			canvas.drawRect(temp8a, zonePaint);
			Rect temp8b = new Rect(322, 242, 398, 318);
			temp8b.offset(0, -50);
			canvas.drawRect(temp8b, zonePaint);
			Rect temp8c = new Rect(642, 162, 718, 238);
			temp8c.offset(0, -50);
			canvas.drawRect(temp8c, zonePaint);
			break;
		case 9:
			Rect temp9a = new Rect(82, 2, 198, 78);
			temp9a.offset(0, -50);
			canvas.drawRect(temp9a, zonePaint);
			Rect temp9b = new Rect(242, 2, 358, 78);
			temp9b.offset(0, -50);
			canvas.drawRect(temp9b, zonePaint);
			break;
		case 10:
			Rect temp10a = new Rect(2, 160, 78, 278);
			temp10a.offset(0, -50);
			canvas.drawRect(temp10a, zonePaint);
			Rect temp10b = new Rect(562, 45, 638, 158);
			temp10b.offset(0, -50);
			canvas.drawRect(temp10b, zonePaint);
			break;
		case 11:
			Rect temp11a = new Rect(42, 42, 118, 118);
			temp11a.offset(0, -50);
			canvas.drawRect(temp11a, zonePaint);
			Rect temp11b = new Rect(42, 198, 118, 278);
			temp11b.offset(0, -50);
			canvas.drawRect(temp11b, zonePaint);
			Rect temp11c = new Rect(600, 202, 678, 278);
			temp11c.offset(0, -50);
			canvas.drawRect(temp11c, zonePaint);
			break;
		case 12:
			Rect temp12a = new Rect(162, 2, 238, 78);
			temp12a.offset(0, -50);
			canvas.drawRect(temp12a, zonePaint);
			Rect temp12b = new Rect(162, 322, 238, 398);
			temp12b.offset(0, -50);
			canvas.drawRect(temp12b, zonePaint);
			break;
		case 13:
			Rect temp13a = new Rect(2, 122, 118, 238);
			temp13a.offset(0, -50);
			canvas.drawRect(temp13a, zonePaint);
			Rect temp13b = new Rect(600, 2, 720, 118);
			temp13b.offset(0, -50);
			canvas.drawRect(temp13b, zonePaint);
			break;
		case 14:
			Rect temp14a = new Rect(2, 2, 118, 78);
			temp14a.offset(0, -50);
			canvas.drawRect(temp14a, zonePaint);
			Rect temp14b = new Rect(642, 322, 758, 398);
			temp14b.offset(0, -50);
			canvas.drawRect(temp14b, zonePaint);
			break;
		case 15:
			Rect temp15a = new Rect(2, 82, 38, 158);
			temp15a.offset(0, -50);
			canvas.drawRect(temp15a, zonePaint);
			Rect temp15b = new Rect(682, 82, 718, 158);
			temp15b.offset(0, -50);
			canvas.drawRect(temp15b, zonePaint);
			break;
		case 16:
			Rect temp16a = new Rect(42, 42, 78, 78);
			temp16a.offset(0, -50);
			canvas.drawRect(temp16a, zonePaint);
			Rect temp16b = new Rect(442, 282, 478, 318);
			temp16b.offset(0, -50);
			canvas.drawRect(temp16b, zonePaint);
			break;
		case 17:
			Rect temp17a = new Rect(2, 42, 78, 118);
			temp17a.offset(0, -50);
			canvas.drawRect(temp17a, zonePaint);
			Rect temp17b = new Rect(482, 42, 558, 118);
			temp17b.offset(0, -50);
			canvas.drawRect(temp17b, zonePaint);
			break;
		case 18:
			Rect temp18a = new Rect(2, 42, 78, 198);
			temp18a.offset(0, -50);
			canvas.drawRect(temp18a, zonePaint);
			Rect temp18b = new Rect(562, 42, 638, 198);
			temp18b.offset(0, -50);
			canvas.drawRect(temp18b, zonePaint);
			break;
		case 19:
			Rect temp19a = new Rect(2, 2, 78, 78);
			temp19a.offset(0, -50);
			canvas.drawRect(temp19a, zonePaint);
			Rect temp19b = new Rect(682, 242, 758, 318);
			temp19b.offset(0, -50);
			canvas.drawRect(temp19b, zonePaint);
			break;
		case 20:
			Rect temp20a = new Rect(12, 2, 88, 78);
			temp20a.offset(0, -50);
			canvas.drawRect(temp20a, zonePaint);
			Rect temp20b = new Rect(632, 242, 708, 318);
			temp20b.offset(0, -50);
			canvas.drawRect(temp20b, zonePaint);
			break;
		case 21:
			Rect temp21a = new Rect(82, 322, 158, 398);
			temp21a.offset(0, -50);
			canvas.drawRect(temp21a, zonePaint);
			Rect temp21b = new Rect(642, 2, 718, 78);
			temp21b.offset(0, -50);
			canvas.drawRect(temp21b, zonePaint);
			break;
		case 22:
			Rect temp22a = new Rect(2, 2, 78, 78);
			temp22a.offset(0, -50);
			canvas.drawRect(temp22a, zonePaint);
			Rect temp22b = new Rect(322, 322, 358, 358);
			temp22b.offset(0, -50);
			canvas.drawRect(temp22b, zonePaint);
			break;
		case 23:
			Rect temp23a = new Rect(2, 322, 78, 398);
			temp23a.offset(0, -50);
			canvas.drawRect(temp23a, zonePaint);
			Rect temp23b = new Rect(642, 2, 718, 78);
			temp23b.offset(0, -50);
			canvas.drawRect(temp23b, zonePaint);
			break;
		case 24:
			Rect temp24a = new Rect(42, 2, 118, 78);
			temp24a.offset(0, -50);
			canvas.drawRect(temp24a, zonePaint);
			Rect temp24b = new Rect(642, 282, 718, 358);
			temp24b.offset(0, -50);
			canvas.drawRect(temp24b, zonePaint);
			break;
		case 25:
			Rect temp25a = new Rect(282, 320, 438, 398);
			temp25a.offset(0, -50);
			canvas.drawRect(temp25a, zonePaint);
			Rect temp25b = new Rect(322, 242, 398, 358);
			temp25b.offset(0, -50);
			canvas.drawRect(temp25b, zonePaint);
			break;
		case 26:
			Rect temp26a = new Rect(2, 82, 78, 158);
			temp26a.offset(0, -50);
			canvas.drawRect(temp26a, zonePaint);
			Rect temp26b = new Rect(642, 162, 718, 238);
			temp26b.offset(0, -50);
			canvas.drawRect(temp26b, zonePaint);
			Rect temp26c = new Rect(2, 242, 78, 318);
			temp26c.offset(0, -50);
			canvas.drawRect(temp26c, zonePaint);
			break;
		case 27:
			Rect temp27a = new Rect(2, 2, 78, 78);
			temp27a.offset(0, -50);
			canvas.drawRect(temp27a, zonePaint);
			Rect temp27b = new Rect(2, 322, 78, 398);
			temp27b.offset(0, -50);
			canvas.drawRect(temp27b, zonePaint);
			Rect temp27c = new Rect(642, 162, 718, 238);
			temp27c.offset(0, -50);
			canvas.drawRect(temp27c, zonePaint);
			break;
		case 28:
			Rect temp28a = new Rect(2, 2, 78, 78);
			temp28a.offset(0, -50);
			canvas.drawRect(temp28a, zonePaint);
			Rect temp28b = new Rect(642, 2, 718, 78);
			temp28b.offset(0, -50);
			canvas.drawRect(temp28b, zonePaint);
			break;
		case 29:
			// Id 29 has a single zone, near the bottom-left of its outline.
			Rect temp29a = new Rect(2, 352, 78, 428);
			temp29a.offset(0, -50);
			canvas.drawRect(temp29a, zonePaint);
			break;
		// Unknown ids draw no zones.
		default:
			break;
		}
	}
	
	/**
	 * Only the balls in the slice chosen by the last drawBlocks call are tested, so a ball outside
	 * the active phase never registers a hit. A hit returns true at once, before the coin loop, so
	 * coins are collected only on frames with no ball contact.
	 */
	public boolean checkCollision(RectF box) {
		for (int i = startIndex; i < endIndex; i++) {
			if (blocks[i].overlaps(box)) return true;
		}
		
		// Every coin the box touches is marked hidden, and false is returned whether or not any
		// coin was taken. Marking a coin that is already hidden changes nothing.
		for (int i = 0; i < coins.length; i++) {
			if (coins[i].collidesWith(box)) coins[i].hidden = true;
		}
		
		return false;
	}
	
	/**
	 * Samples only the four corners, each truncated toward zero by the int cast (99.7 becomes 99),
	 * and needs all four to be inside the region. The && chain stops at the first corner that lies
	 * outside.
	 */
	public boolean containsRect(RectF box) {
		return (contains((int) box.left, (int) box.top) && contains((int) box.right, (int) box.bottom) && contains((int) box.right, (int) box.top) && contains((int) box.left, (int) box.bottom));
	}
	
	/**
	 * The call order sets the layering: zones over the fill, balls over the zones, coins on top.
	 * drawBlocks advances phase and progress, so this must run once per frame, and before
	 * checkCollision if the tested slice is to match what is on screen.
	 */
	public void draw(Canvas canvas) {
		canvas.drawPath(path, fillPaint);
		drawZones(canvas);
		drawBlocks(canvas);
		drawCoins(canvas);
	}
	
	/**
	 * Returns true as soon as one coin is not hidden. With no coins, as for ids 0, 4 and 9, it
	 * returns false.
	 */
	public boolean hasUncollectedCoins() {
		boolean uncollected = false;
		for (int i = 0; i < coins.length; i++) {
			if (!coins[i].hidden) {
				uncollected = true;
				break;
			}
		}
		return uncollected;
	}
	
	/**
	 * Clears hidden on every coin so all of them can be collected again; it leaves the balls,
	 * phase and progress untouched.
	 */
	public void resetCoins() {
		for (int i = 0; i < coins.length; i++) {
			coins[i].hidden = false;
		}
	}
	
}
