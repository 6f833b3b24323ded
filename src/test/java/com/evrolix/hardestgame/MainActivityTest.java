/*
 * Each test drives MainActivity as Robolectric launches it, starting from the level grid. play()
 * opens a level and hands back its IGamePlayView. The player is then moved with touch drags or
 * D-pad key events, and the tests read the player's rectangle and the level's IShape from the
 * view's private fields by reflection. Dialogs come from ShadowDialog, and their buttons are found
 * by label and tapped with a down/up pair. A second buildActivity inside one test checks that
 * deaths and progress come back from the "level" prefs.
 */
package com.evrolix.hardestgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrolix.hardestgame.dialog.RateDialog;
import com.evrolix.hardestgame.libs.IGamePlayView;
import com.evrolix.hardestgame.libs.IShape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The game's jobs, driven through MainActivity as Robolectric launches it. The game package is
 * instrumented, so its clock is Robolectric's: it stands still unless a test moves it, and so do
 * the blocks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.evrolix.hardestgame.libs")
public class MainActivityTest
{
	/**
	 * JUnit makes a new instance for each test method, so every test starts with its own newly
	 * set-up activity showing the grid.
	 */
	private MainActivity mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
	/**
	 * move() assumes the view's scale is (320 - 60) / 800, which is 0.325, and 320 is this
	 * bitmap's width.
	 */
	private Canvas mCanvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));

	/**
	 * This is whatever setContentView last set: the GridView or the IGamePlayView.
	 */
	private View content()
	{
		return ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private IGamePlayView play(int level)
	{
		// The cell is marked open (1) before the click, because the grid's listener ignores cells
		// whose pref is 0, so any level can be started here.
		mActivity.getSharedPreferences("level", 0).edit().putInt("level" + level, 1).commit();
		GridView grid = (GridView) content();
		grid.performItemClick(null, level, 0);
		// Queued main-thread work runs before the new content is read.
		ShadowLooper.idleMainLooper();
		IGamePlayView view = (IGamePlayView) content();
		// The first draw attaches the input listeners.
		view.draw(mCanvas);
		return view;
	}

	private RectF player(IGamePlayView view) throws Exception
	{
		Field field = IGamePlayView.class.getDeclaredField("mPlayer");
		field.setAccessible(true);
		// The copy keeps the returned rectangle fixed while later moves change the view's own one.
		return new RectF((RectF) field.get(view));
	}

	private IShape shape(IGamePlayView view) throws Exception
	{
		Field field = IGamePlayView.class.getDeclaredField("mShape");
		field.setAccessible(true);
		// The view's own object comes back, not a copy, so later checks see its current coin
		// state.
		return (IShape) field.get(view);
	}

	/** Drags by (dx, dy) level units: the view's scale is (320 - 60) / 800. */
	private void move(IGamePlayView view, float dx, float dy)
	{
		// For example, move(view, 300, 0) drags 300 * 0.325 = 97.5 pixels.
		drag(view, dx * 0.325f, dy * 0.325f);
	}

	/** Drags by (dx, dy) screen pixels. */
	private void drag(IGamePlayView view, float dx, float dy)
	{
		// Each drag sends a fresh DOWN at (100, 100) and then one MOVE by the offset, with no UP.
		// The move is therefore measured from that DOWN alone, not from any earlier drag.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
	}

	private static Button button(Dialog dialog, String label)
	{
		ArrayList<View> found = new ArrayList<>();
		// The text search can also return labels that are not buttons, so the loop below keeps
		// only the first Button.
		dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found)
		{
			if (view instanceof Button)
			{
				return (Button) view;
			}
		}
		// A missing button fails the test and names the label.
		throw new AssertionError("no button " + label);
	}

	private static void press(Button button)
	{
		// A down and then an up inside the button's bounds is a tap, which runs its click
		// listener.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void gridOnFirstRun()
	{
		GridView grid = (GridView) content();
		// Thirty cells are expected. With no saved prefs, cell 0 should show its digit and cell 1
		// a lock.
		assertEquals(30, grid.getAdapter().getCount());
		ImageView first = (ImageView) grid.getAdapter().getView(0, null, grid);
		ImageView second = (ImageView) grid.getAdapter().getView(1, null, grid);
		assertEquals(R.drawable.digit_one, shadowOf(first.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.lock, shadowOf(second.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void lockedCellDoesNothingAndOpenCellStartsTheLevel()
	{
		GridView grid = (GridView) content();
		// Cell 1 is still locked on a first run, so the grid stays in place.
		grid.performItemClick(null, 1, 0);
		assertSame(grid, content());
		grid.performItemClick(null, 0, 0);
		assertTrue(content() instanceof IGamePlayView);
		// startLevel requests focus for the view, which the D-pad tests need.
		assertTrue(content().hasFocus());
	}

	@Test
	public void dragMovesThePlayerUntilAWall() throws Exception
	{
		IGamePlayView view = play(0);
		RectF start = player(view);
		// -100 px is about 308 level units, far more than the room to the wall, so the player
		// stops at the outline.
		drag(view, -100, 0);
		// The outline's left edge is x 0; corners are truncated to whole units.
		assertEquals(-0.5f, player(view).left, 0f);
		// 20 px at scale (320 - 60) / 800 is 62 level units.
		drag(view, 20, 0);
		// -0.5 plus the 62 units is 61.5. The top is unchanged because the drag has no vertical
		// part.
		assertEquals(61.5f, player(view).left, 0f);
		assertEquals(start.top, player(view).top, 0f);
	}

	@Test
	public void dpadMovesThePlayerUntilAWall() throws Exception
	{
		IGamePlayView view = play(0);
		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		// One press moves the player 15 units left from the spawn.
		assertEquals(22.5f, player(view).left, 0f);
		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		// Two more presses would cross the wall, so the player stops where the leftward drag
		// stopped.
		assertEquals(-0.5f, player(view).left, 0f);
		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		assertEquals(25f, player(view).top, 0f);
	}

	@Test
	public void dpadReachesTheGoal()
	{
		IGamePlayView view = play(1);
		// 15 units a press: 20 onto the coin at (350, 100), 16 more into the goal.
		for (int i = 0; i < 36; i++)
		{
			mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
			// The goal counts only once the coin is taken, and the coin is taken only on a drawn
			// frame. Without this draw on the 20th press, the remaining presses would enter the
			// goal without completing the level.
			if (i == 19)
			{
				view.draw(mCanvas);
			}
		}
		// onLevelCompleted marks the finished level as 2, and the dialog it opens is the
		// level-passed one.
		assertEquals(2, mActivity.getSharedPreferences("level", 0).getInt("level1", 0));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backShowsTheRatePromptWhileItIsDue()
	{
		play(0);
		mActivity.onBackPressed();
		Dialog rate = ShadowDialog.getLatestDialog();
		// "Rate us" stores answer 2, opens the store listing and leaves the activity running.
		press(button(rate, "Rate us"));
		assertFalse(rate.isShowing());
		assertFalse(RateDialog.shouldShowRatePrompt(mActivity));
		Intent store = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store URI is built from the package name.
		assertEquals("market://details?id=com.evrolix.hardestgame", store.getDataString());
		assertFalse(mActivity.isFinishing());

		// Answered, the prompt gives way to the exit dialog.
		mActivity.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		// The exit dialog in the game must show its "Back to Game" button.
		assertTrue(((TextView) button(exit, "Back to Game")).isShown());
		press(button(exit, "Back to Game"));
		// That button has no callback, so the dialog just closes and the game view stays.
		assertFalse(exit.isShowing());
		assertTrue(content() instanceof IGamePlayView);
		assertFalse(mActivity.isFinishing());
		mActivity.onBackPressed();
		press(button(ShadowDialog.getLatestDialog(), "Exit Game"));
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void exitGameOnTheRatePromptSavesTheAnswerAndFinishes()
	{
		play(0);
		mActivity.onBackPressed();
		// On the rate prompt, "Exit Game" runs the callback that stores answer 1 and then
		// finishes.
		press(button(ShadowDialog.getLatestDialog(), "Exit Game"));
		assertTrue(mActivity.isFinishing());
		// Answered "later": not due again for half an hour.
		assertFalse(RateDialog.shouldShowRatePrompt(mActivity));
	}

	@Test
	public void touchingABlockCostsADeathAndRestartsTheLevel() throws Exception
	{
		IGamePlayView view = play(1);
		RectF start = player(view);
		// Onto the coin at (350, 100), which no block covers while the clock stands still.
		move(view, 300, 0);
		view.draw(mCanvas);
		assertFalse(shape(view).hasUncollectedCoins());
		// Onto the block that starts at (300, 50).
		move(view, -50, -50);
		view.draw(mCanvas);
		// mDeaths counts in the view, and "deaths" holds the same total in prefs.
		assertEquals(1, view.mDeaths);
		assertEquals(1, mActivity.getSharedPreferences("level", 0).getInt("deaths", 0));
		// After the death, the player returns to the spawn and the coin is put back.
		assertEquals(start, player(view));
		assertTrue(shape(view).hasUncollectedCoins());
		Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(100, shadowOf(vibrator).getMilliseconds());

		// The total survives a restart.
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(1, play(1).mDeaths);
	}

	@Test
	public void theLastCheckpointTouchedIsTheRespawnPoint() throws Exception
	{
		IGamePlayView view = play(5);
		// Into the second checkpoint, (562, 112) to (718, 188).
		move(view, 600, 160);
		RectF checkpoint = player(view);
		// This frame registers the checkpoint. The rectangle saved just before it is the expected
		// respawn.
		view.draw(mCanvas);
		// Onto the block that starts at (150, -40).
		move(view, 0, -160);
		move(view, -488, -27);
		// The hit is only noticed on a drawn frame.
		view.draw(mCanvas);
		assertEquals(1, view.mDeaths);
		// The respawn is exactly where the player stood when the checkpoint was touched.
		assertEquals(checkpoint, player(view));
	}

	@Test
	public void theGoalCountsOnceEveryCoinIsTakenAndOpensTheNextLevel() throws Exception
	{
		IGamePlayView view = play(1);
		move(view, 600, 0);
		// Entering the goal with the coin still on the board shows no dialog.
		assertEquals(null, ShadowDialog.getLatestDialog());
		move(view, -300, 0);
		view.draw(mCanvas);
		move(view, 300, 0);

		Dialog passed = ShadowDialog.getLatestDialog();
		ArrayList<View> message = new ArrayList<>();
		// The message names level 2 because the view and the dialog show level id n as n + 1.
		passed.getWindow().getDecorView().findViewsWithText(message,
				"You have passed level 2 !\nTotal deaths: 0", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, message.size());
		assertEquals(2, mActivity.getSharedPreferences("level", 0).getInt("level1", 0));
		// Finishing id 1 marks it done (2) and opens id 2 (1).
		assertEquals(1, mActivity.getSharedPreferences("level", 0).getInt("level2", 0));
		press(button(passed, "Next Level"));
		// "Next Level" keeps the same view and changes its level in place.
		assertSame(view, content());
		// Level id 2's spawn.
		assertEquals(new RectF(87.5f, 87.5f, 112.5f, 112.5f), player(view));

		// The grid shows the progress after a restart.
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) content();
		ImageView done = (ImageView) grid.getAdapter().getView(1, null, grid);
		ImageView open = (ImageView) grid.getAdapter().getView(2, null, grid);
		// Cell 1 shows the completed digit and cell 2 the open one.
		assertEquals(R.drawable.digit_two_completed, shadowOf(done.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.digit_three, shadowOf(open.getDrawable()).getCreatedFromResId());
	}
}
