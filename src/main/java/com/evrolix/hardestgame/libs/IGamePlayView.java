/*
 * Runs one level of the game as a View that redraws itself. The player is a 25-unit square, moved
 * by drag or D-pad, that must stay inside the level shape. Level geometry uses its own units,
 * which draw scales so that 800 units span the view width minus 60 px, then centres on screen.
 * Each draw feeds the average frame time to the shape as its speed, then tests for a collision; a
 * collision costs a death and respawns the player at the current checkpoint. Moves advance one
 * unit at a time and stop at the last position the shape still contains; touching the goal with no
 * coins left reports completion to the hosting context.
 */
package com.evrolix.hardestgame.libs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.evrolix.hardestgame.IGamePlay;

public class IGamePlayView extends View implements View.OnKeyListener,
		View.OnTouchListener
{

	private static final int BACKGROUND_COLOR = 0xFFCCCCFF;
	private static final int BACKGROUND_BRIGHT_COLOR = 0xFFFFCCCC;
	private static final int PADDING = 25;
	private static final int VIBRATE_DURATION = 100;

	/**
	 * Screen pixels per level unit; set once the view has a width.
	 */
	private float mScale;
	/**
	 * Player's top-left at the start of the current move; drag and key steps are measured from it,
	 * not from the live rectangle.
	 */
	private float mSavedX;
	private float mSavedY;
	/**
	 * Pointer position, in screen pixels, where the current drag segment began.
	 */
	private float mTouchStartX;
	private float mTouchStartY;
	/**
	 * Level-unit translation applied after scaling so the shape's bounds sit centred, with PADDING
	 * extra at the top.
	 */
	private float mOffsetX;
	private float mOffsetY;
	private int mLevel = 0;
	/**
	 * Running death count, written to the preferences under deaths on every collision.
	 */
	public int mDeaths = 0;
	private int mBackgroundColor;
	/**
	 * Set on ACTION_DOWN and cleared on death, so after a respawn the finger must be pressed again
	 * before drags move the player.
	 */
	private boolean mTouching;
	/**
	 * System.nanoTime of the previous draw; zero means timing starts over on the next draw.
	 */
	private long mLastFrameTime;
	private long mFrameCount;
	/**
	 * Seconds summed over mFrameCount frames, giving the average that becomes the shape's speed.
	 */
	private float mElapsedTime;
	private Paint mPlayerPaint;
	private Paint mTextPaint;
	private IShape mShape;
	private String mDeathsText;
	private RectF mPlayer;
	private RectF mGoal;
	private Vibrator mVibrator;

	private RectF[] mCheckpoints;
	/**
	 * Index of the last checkpoint touched; placeAtStart uses it to pick the spawn point on levels
	 * with checkpoints.
	 */
	private int mCheckpointIndex;

	public IGamePlayView(Context context, int level, int deaths)
	{
		super(context);
		// Deaths must be set before setLevel, which builds the deaths label from it.
		mDeaths = deaths;
		setLevel(level);
		// draw checks this for null before vibrating.
		mVibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Spawn point per level in level units. The -50 on y matches the -2*PADDING shift applied to
	 * goals and checkpoints. Levels 4, 5 and 11 pick by mCheckpointIndex, so each array must be
	 * as long as that level's mCheckpoints (3, 2, 2).
	 */
	private void placeAtStart()
	{
		switch (mLevel)
		{
		case 0:
			mPlayer.offsetTo(37.5f, -50.0f + 60);
			break;
		case 1:
			mPlayer.offsetTo(37.5f, -50.0f + 137.5f);
			break;
		case 2:
			mPlayer.offsetTo(87.5f, -50.0f + 137.5f);
			break;
		case 3:
			mPlayer.offsetTo(245.0f, -50.0f + 40);
			break;
		case 4:
			mPlayer.offsetTo(new float[] { 7.5f, 647.5f, 7.5f }[mCheckpointIndex], -50.0f
					+ new float[] { 7.5f, 7.5f, 87.5f }[mCheckpointIndex]);
			break;
		case 5:
			mPlayer.offsetTo(new float[] { 27.5f, 627.5f }[mCheckpointIndex], -50.0f
					+ new float[] { 27.5f, 187.5f }[mCheckpointIndex]);
			break;
		case 6:
			mPlayer.offsetTo(25.0f, -50.0f + 147.5f);
			break;
		case 7:
			mPlayer.offsetTo(47.5f, -50.0f + 47.5f);
			break;
		case 8:
			mPlayer.offsetTo(25.0f, -50.0f + 25);
			break;
		case 9:
			mPlayer.offsetTo(125.0f, -50.0f + 25);
			break;
		case 10:
			mPlayer.offsetTo(587.5f, -50.0f + 80);
			break;
		case 11:
			mPlayer.offsetTo(new float[] { 627.5f, 60.0f }[mCheckpointIndex], -50.0f
					+ new float[] { 227.5f, 60.0f }[mCheckpointIndex]);
			break;
		case 12:
			mPlayer.offsetTo(187.5f, -50.0f + 350);
			break;
		case 13:
			mPlayer.offsetTo(40.0f, -50.0f + 167.5f);
			break;
		case 14:
			mPlayer.offsetTo(45.0f, -50.0f + 25);
			break;
		case 15:
			mPlayer.offsetTo(7.0f, -50.0f + 107.5f);
			break;
		case 16:
			mPlayer.offsetTo(47.5f, -50.0f + 47.5f);
			break;
		case 17:
			mPlayer.offsetTo(20.0f, -50.0f + 67.5f);
			break;
		case 18:
			mPlayer.offsetTo(25.0f, -50.0f + 105);
			break;
		case 19:
			mPlayer.offsetTo(705, -50.0f + 263);
			break;
		case 20:
			mPlayer.offsetTo(25.0f, -50.0f + 25);
			break;
		case 21:
			mPlayer.offsetTo(665.0f, -50.0f + 25);
			break;
		case 22:
			mPlayer.offsetTo(25.0f, -50.0f + 25);
			break;
		case 23:
			mPlayer.offsetTo(25.0f, -50.0f + 345);
			break;
		case 24:
			mPlayer.offsetTo(65.0f, -50.0f + 25);
			break;
		case 25:
			mPlayer.offsetTo(347.5f, -50.0f + 300);
			break;
		case 26:
			mPlayer.offsetTo(25.0f, -50.0f + 265);
			break;
		case 27:
			mPlayer.offsetTo(25.0f, -50.0f + 25);
			break;
		case 28:
			mPlayer.offsetTo(665.0f, -50.0f + 25);
			break;
		case 29:
			mPlayer.offsetTo(25.0f, -50.0f + 375);
			break;
		}
		// Re-basing the saved position makes the next drag or key step start from the spawn point
		// rather than from where the player died. A level outside 0 to 29 leaves the player where
		// it was.
		mSavedX = mPlayer.left;
		mSavedY = mPlayer.top;
	}

	private void setupLevelRects()
	{
		// Levels without checkpoints keep this empty array, so the checkpoint loops never run and
		// mCheckpointIndex stays 0.
		mCheckpoints = new RectF[]
		{};
		switch (mLevel)
		{
		case 0:
			mGoal = new RectF(602.0f, 52.0f, 698.0f, 248.0f);
			break;
		case 1:
			mGoal = new RectF(602.0f, 52.0f, 698.0f, 248.0f);
			break;
		case 2:
			mGoal = new RectF(52.0f, 102.0f, 148.0f, 198.0f);
			break;
		case 3:
			mGoal = new RectF(2.0f, 222.0f, 98.0f, 293.0f);
			break;
		case 4:
			mGoal = new RectF(442.0f, 162.0f, 478.0f, 238.0f);
			mCheckpoints = new RectF[]
			{ new RectF(442.0f, 162.0f, 478.0f, 238.0f), new RectF(642.0f,
					2.0f, 678.0f, 38.0f), new RectF(2.0f, 82.0f, 38.0f, 118.0f) };
			break;
		case 5:
			mGoal = new RectF(2.0f, 322.0f, 78.0f, 398.0f);
			mCheckpoints = new RectF[]
			{ new RectF(2.0f, 322.0f, 78.0f, 398.0f), new RectF(562.0f, 162.0f,
					718.0f, 238.0f) };
			break;
		case 6:
			mGoal = new RectF(602.0f, 122.0f, 698.0f, 198.0f);
			break;
		case 7:
			mGoal = new RectF(402.0f, 162.0f, 478.0f, 238.0f);
			break;
		case 8:
			mGoal = new RectF(642.0f, 162.0f, 718.0f, 238.0f);
			break;
		case 9:
			mGoal = new RectF(242.0f, 2.0f, 358.0f, 78.0f);
			break;
		case 10:
			mGoal = new RectF(2.0f, 160.0f, 78.0f, 278.0f);
			break;
		case 11:
			mGoal = new RectF(42.0f, 198.0f, 118.0f, 278.0f);
			mCheckpoints = new RectF[]
			{ new RectF(600.0f, 202.0f, 678.0f, 278.0f), new RectF(42.0f, 42.0f,
					118.0f, 118.0f) };
			break;
		case 12:
			mGoal = new RectF(162.0f, 2.0f, 238.0f, 78.0f);
			break;
		case 13:
			mGoal = new RectF(600.0f, 2.0f, 720.0f, 118.0f);
			break;
		case 14:
			mGoal = new RectF(642.0f, 322.0f, 758.0f, 398.0f);
			break;
		case 15:
			mGoal = new RectF(682.0f, 82.0f, 718.0f, 158.0f);
			break;
		case 16:
			mGoal = new RectF(442.0f, 282.0f, 478.0f, 318.0f);
			break;
		case 17:
			mGoal = new RectF(482.0f, 42.0f, 558.0f, 118.0f);
			break;
		case 18:
			mGoal = new RectF(562.0f, 42.0f, 638.0f, 198.0f);
			break;
		case 19:
			mGoal = new RectF(2.0f, 2.0f, 78.0f, 78.0f);
			break;
		case 20:
			mGoal = new RectF(632.0f, 242.0f, 708.0f, 318.0f);
			break;
		case 21:
			mGoal = new RectF(82.0f, 322.0f, 158.0f, 398.0f);
			break;
		case 22:
			mGoal = new RectF(322.0f, 322.0f, 358.0f, 358.0f);
			break;
		case 23:
			mGoal = new RectF(642.0f, 2.0f, 718.0f, 78.0f);
			break;
		case 24:
			mGoal = new RectF(642.0f, 282.0f, 718.0f, 358.0f);
			break;
		case 25:
			mGoal = new RectF(282.0f, 320.0f, 438.0f, 398.0f);
			break;
		case 26:
			mGoal = new RectF(2.0f, 82.0f, 78.0f, 158.0f);
			break;
		case 27:
			mGoal = new RectF(2.0f, 322.0f, 78.0f, 398.0f);
			break;
		case 28:
			mGoal = new RectF(2.0f, 2.0f, 78.0f, 78.0f);
			break;
		case 29:
			mGoal = new RectF(2.0f, 352.0f, 78.0f, 428.0f);
			break;
		default:
			// Any other level gets a zero-size goal at the origin.
			mGoal = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
		}
		// Everything shifts up by 2*PADDING = 50 units, matching the -50 in the spawn points;
		// level 0's goal top 52 becomes 2.
		mGoal.offset(0.0f, -PADDING * 2.0f);
		for (int i = 0; i < mCheckpoints.length; i++)
		{
			mCheckpoints[i].offset(0.0f, -PADDING * 2.0f);
		}
	}

	private void initRendering()
	{
		// The paint doubles as a done-once flag: scale, offsets, paints and listeners are set on
		// the first draw only, when getWidth is known. A width of 860 px gives scale 1.0, and 1660
		// px gives 2.0.
		if (mPlayerPaint == null)
		{
			mScale = (getWidth() - 60) / 800.0f;
			// Centring: the screen width in level units minus the shape's width, halved.
			mOffsetX = (getWidth() / mScale - mShape.getBounds().width()) / 2.0f;
			mOffsetY = PADDING
					+ (getHeight() / mScale - mShape.getBounds().height()) / 2.0f;
			mPlayerPaint = new Paint();
			mPlayerPaint.setColor(0xFFEE1111);
			mTextPaint = new Paint();
			// Text size is 36 level units, so 36 px at scale 1.
			mTextPaint.setTextSize(Math.round(36.0f * mScale));
			mTextPaint.setFakeBoldText(true);
			setOnTouchListener(this);
			setOnKeyListener(this);
		}
	}

	private void recordTouch(MotionEvent event)
	{
		// Re-bases both the player's saved position and the pointer's start, so the next move
		// event is measured from this one.
		mSavedX = mPlayer.left;
		mSavedY = mPlayer.top;
		mTouchStartX = event.getX();
		mTouchStartY = event.getY();
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		initRendering();
		// After setLevel or resetTimer, the first draw shows only what super.draw paints and
		// starts the clock; the game appears from the next frame.
		if (mLastFrameTime == 0L)
		{
			resetTimer();
		}
		else
		{
			// Labels are drawn before scaling, so they stay in screen pixels at the top-left
			// corner.
			canvas.drawColor(mBackgroundColor);
			canvas.drawText(mDeathsText, 10.0f, mTextPaint.getTextSize(),
					mTextPaint);
			canvas.drawText(Integer.toString(mLevel + 1), 10.0f,
					mTextPaint.getTextSize() * 2, mTextPaint);
			// Scale then translate: the offsets are in level units, so level point (x, y) lands at
			// ((x + mOffsetX) * mScale, (y + mOffsetY) * mScale).
			canvas.scale(mScale, mScale);
			canvas.translate(mOffsetX, mOffsetY);
			mShape.draw(canvas);
			canvas.drawRect(mPlayer, mPlayerPaint);
			long nowFrameTime = System.nanoTime();
			// The delta runs from the end of the previous draw, since mLastFrameTime is stamped
			// after each frame's work.
			long deltaTime = nowFrameTime - mLastFrameTime;
			mElapsedTime += deltaTime / 1000000000.0;
			mFrameCount += 1;
			// obstacle speed follows the average frame duration in seconds
			double averageFrameDuration = mElapsedTime / mFrameCount;
			// For example, 60 frames over 1 s give 0.0167; level 11 halves that to about 0.0083.
			if (mLevel == 11)
			{
				averageFrameDuration /= 2.0f;
			}
			mShape.speed = (float) averageFrameDuration;
			if (mShape.checkCollision(mPlayer))
			{
				// Order matters: placeAtStart reads mCheckpointIndex, and clearing mTouching stops
				// the ongoing drag from moving the respawned player.
				mDeathsText = String.valueOf(++mDeaths);
				mTouching = false;
				placeAtStart();
				mShape.resetCoins();
				// commit writes synchronously on the UI thread, once per death.
				this.getContext().getSharedPreferences("level", Context.MODE_PRIVATE).edit()
						.putInt("deaths", mDeaths).commit();
				if (mVibrator != null)
				{
					mVibrator.vibrate(VIBRATE_DURATION);
				}
			}
		}
		mLastFrameTime = System.nanoTime();
		// Requesting another draw from inside draw keeps the frame loop running while the view is
		// shown.
		invalidate();
	}

	public void updateScale()
	{
		// Recomputes scale and offsets for a new size; the text size set in initRendering stays as
		// it was.
		mScale = (getWidth() - 60) / 800.0f;
		mOffsetX = (getWidth() / mScale - mShape.getBounds().width()) / 2.0f;
		mOffsetY = PADDING
				+ (getHeight() / mScale - mShape.getBounds().height()) / 2.0f;
	}

	/**
	 * mPlayer and mCheckpointIndex must be reset before placeAtStart, which indexes spawn arrays
	 * by the checkpoint index. Levels from 19 on use the bright background.
	 */
	public void setLevel(int level)
	{
		mLevel = level;
		mShape = new IShape(level);
		mPlayer = new RectF(0.0f, 0.0f, 25.0f, 25.0f);
		// Zeroing the timer makes the next draw start timing afresh.
		mFrameCount = 0L;
		mLastFrameTime = 0L;
		mCheckpointIndex = 0;
		mElapsedTime = 0.0f;
		setupLevelRects();
		placeAtStart();
		mDeathsText = String.valueOf(mDeaths);
		if (mLevel < 19)
		{
			mBackgroundColor = BACKGROUND_COLOR;
		}
		else
		{
			mBackgroundColor = BACKGROUND_BRIGHT_COLOR;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Only the press moves; the release would move the player a second time.
		if (event.getAction() != KeyEvent.ACTION_DOWN)
		{
			// Non-press events go to View.onKeyUp, and its result is returned to the caller.
			return super.onKeyUp(keyCode, event);
		}
		// Only the D-pad arrows move the player; any other key moves nothing.
		int signX = 0;
		int signY = 0;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_DPAD_UP:
			signY = -1;
			signX = 0;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			signY = 1;
			signX = 0;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			signY = 0;
			signX = -1;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			signY = 0;
			signX = 1;
			break;
		default:
			signY = 0;
			signX = 0;
			break;
		}
		// step one unit at a time and stop at the last position inside the level
		for (int i = 1; i <= 15; i++)
		{
			// Each press moves up to 15 units, first along x and then along y from the new x.
			// Moving right from saved x 100, with the shape rejecting x 104, leaves the player at
			// 103.
			mPlayer.offsetTo(mSavedX + i * signX, mPlayer.top);
			if (!mShape.containsRect(mPlayer))
			{
				mPlayer.offsetTo(mSavedX + (i - 1) * signX, mPlayer.top);
				break;
			}
		}

		// This pass runs even for a horizontal press; with signY 0 every step tests the same spot
		// and y stays unchanged.
		for (int i = 1; i <= 15; i++)
		{
			mPlayer.offsetTo(mPlayer.left, mSavedY + i * signY);
			if (!mShape.containsRect(mPlayer))
			{
				mPlayer.offsetTo(mPlayer.left, mSavedY + (i - 1) * signY);
				break;
			}
		}
		// The result is saved so the next press starts from here.
		mSavedX = mPlayer.left;
		mSavedY = mPlayer.top;
		// The same goal and checkpoint rules as a drag.
		if (RectF.intersects(mGoal, mPlayer) && !mShape.hasUncollectedCoins())
		{
			// The hosting context must implement IGamePlay, or the cast below throws
			// ClassCastException.
			mGoal.setEmpty();
			((IGamePlay) this.getContext()).onLevelCompleted(mDeaths);
		}
		// The first overlapping checkpoint in array order wins and becomes the respawn point.
		for (int i = 0; i < mCheckpoints.length; i++)
		{
			if (RectF.intersects(mCheckpoints[i], mPlayer))
			{
				mCheckpointIndex = i;
				break;
			}
		}
		// Every press, arrow or not, returns View.onKeyDown's result.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// With two or more pointers the player never moves; the touch start is re-based on each
		// such event, so a later single-pointer move does not jump.
		if (event.getPointerCount() == 1)
		{
			float signX;
			float signY;
			if (event.getAction() == MotionEvent.ACTION_MOVE && mTouching)
			{
				// Move events carrying more than two history samples are skipped entirely: they
				// move nothing and keep the old start point.
				if (event.getHistorySize() <= 2)
				{
					float moveX = event.getX() - mTouchStartX;
					if (moveX == 0.0f)
					{
						signX = 0.0f;
					}
					else
					{
						// Unit sign of the drag: -1, 0 or 1.
						signX = moveX / Math.abs(moveX);
					}
					float moveY = event.getY() - mTouchStartY;
					if (moveY == 0.0f)
					{
						signY = 0.0f;
					}
					else
					{
						signY = moveY / Math.abs(moveY);
					}
					// Drag length in screen pixels becomes whole level units: moveX = -30 px at
					// scale 1.5 gives signX -1 and 20 one-unit steps left.
					float deltaX = Math.round(Math.abs(moveX) / mScale);
					float deltaY = Math.round(Math.abs(moveY) / mScale);
					for (int i = 1; i <= deltaX; i++)
					{
						mPlayer.offsetTo(mSavedX + i * signX, mPlayer.top);
						if (!mShape.containsRect(mPlayer))
						{
							mPlayer.offsetTo(mSavedX + (i - 1) * signX,
									mPlayer.top);
							break;
						}
					}
					for (int i = 1; i <= deltaY; i++)
					{
						mPlayer.offsetTo(mPlayer.left, mSavedY + i * signY);
						if (!mShape.containsRect(mPlayer))
						{
							mPlayer.offsetTo(mPlayer.left, mSavedY
									+ (i - 1) * signY);
							break;
						}
					}
					// Re-basing after each move keeps the next event's distance incremental, so a
					// held drag is not applied twice.
					recordTouch(event);
					if (RectF.intersects(mGoal, mPlayer)
							&& !mShape.hasUncollectedCoins())
					{
						// The same IGamePlay cast precondition as in onKey applies here.
						mGoal.setEmpty();
						((IGamePlay) this.getContext()).onLevelCompleted(mDeaths);
					}
					// remember the checkpoint being touched as the respawn point
					for (int i = 0; i < mCheckpoints.length; i++)
					{
						if (RectF.intersects(
								mCheckpoints[i], mPlayer))
						{
							mCheckpointIndex = i;
							break;
						}
					}
				}
			}
			else if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// Only a press arms dragging; moves before one, or after a death, are ignored.
				mTouching = true;
				recordTouch(event);
			}
		}
		else
		{
			recordTouch(event);
		}
		// Every touch event is consumed.
		return true;
	}

	public void resetTimer()
	{
		// With mLastFrameTime at zero, the next draw only restarts timing, so time spent away from
		// the view does not count toward the average frame duration.
		mLastFrameTime = 0;
		mFrameCount = 0;
		mElapsedTime = 0.0f;
	}
}
