package com.evrolix.hardestgame.libs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The blocks of all 30 levels, stepped by IShape as the game view steps them.
 */
@RunWith(RobolectricTestRunner.class)
public class BallTest
{
	/** Keeps what IShape draws: its zones and the centres of the live blocks. */
	static class Recorder extends Canvas
	{
		List<RectF> zones = new ArrayList<>();
		List<float[]> blocks = new ArrayList<>();

		@Override
		public void drawRect(Rect r, Paint paint)
		{
			zones.add(new RectF(r));
		}

		@Override
		public void drawCircle(float x, float y, float radius, Paint paint)
		{
			if (paint.getColor() != Color.YELLOW)
			{
				blocks.add(new float[] { x, y });
			}
		}
	}

	/** Draws one frame and returns the live blocks' centres. */
	private static List<float[]> frame(IShape shape, Recorder recorder)
	{
		recorder.zones.clear();
		recorder.blocks.clear();
		shape.draw(recorder);
		return new ArrayList<>(recorder.blocks);
	}

	@Test
	public void blocksStayInsideTheOutlineAndOffTheZones()
	{
		for (int id = 0; id < 30; id++)
		{
			IShape shape = new IShape(id);
			shape.speed = 1 / 60f;
			Recorder recorder = new Recorder();
			boolean moved = false;
			List<float[]> first = frame(shape, recorder);
			// Twelve phases cover every slice of every level.
			for (int f = 0; f < 12 * 61; f++)
			{
				List<float[]> blocks = frame(shape, recorder);
				for (float[] b : blocks)
				{
					assertTrue("level " + id + " block at " + b[0] + "," + b[1],
							shape.contains((int) Math.floor(b[0]), (int) Math.floor(b[1])));
				}
				// Every spawn square lies inside a zone, so this covers the spawns too.
				for (RectF zone : recorder.zones)
				{
					assertFalse("level " + id + " zone " + zone, zone.isEmpty());
					assertFalse("level " + id + " zone " + zone, shape.checkCollision(zone));
				}
				moved |= blocks.get(0)[0] != first.get(0)[0] || blocks.get(0)[1] != first.get(0)[1];
			}
			assertTrue("level " + id + " blocks move", moved);
		}
	}

	@Test
	public void nextSliceStartsWhereTheLastOneEnded()
	{
		for (int id = 0; id < 30; id++)
		{
			IShape shape = new IShape(id);
			shape.speed = 1 / 60f;
			Recorder recorder = new Recorder();
			List<float[]> last = frame(shape, recorder);
			float fastest = 0;
			int changes = 0;
			// Mirrors IShape's progress, which the first frame has moved on by one step.
			float progress = 1 / 60f;
			for (int f = 0; f < 12 * 61; f++)
			{
				// IShape moves to the next slice on the frame where progress has reached 1.
				boolean change = progress >= 1f;
				progress = (change ? 0 : progress) + 1 / 60f;
				List<float[]> now = frame(shape, recorder);
				for (int j = 0; j < now.size(); j++)
				{
					float step = (float) Math.hypot(now.get(j)[0] - last.get(j)[0],
							now.get(j)[1] - last.get(j)[1]);
					if (change)
					{
						// A hand-over moves no block further than one frame's step.
						assertTrue("level " + id + " block " + j + " jumps " + step + " at hand-over "
								+ changes, step <= fastest + 0.01f);
					}
					else
					{
						fastest = Math.max(fastest, step);
					}
				}
				changes += change ? 1 : 0;
				last = now;
			}
			assertTrue("level " + id, changes >= 12);
		}
	}
}
