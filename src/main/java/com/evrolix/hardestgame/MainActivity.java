package com.evrolix.hardestgame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evrolix.hardestgame.dialog.DialogCallback;
import com.evrolix.hardestgame.dialog.ExitDialog;
import com.evrolix.hardestgame.dialog.LevelPassedDialog;
import com.evrolix.hardestgame.dialog.RateDialog;
import com.evrolix.hardestgame.libs.IGamePlayView;
import com.evrolix.hardestgame.libs.LevelAdapter;

/**
 * The launcher: the level grid, then the game view for the chosen level. Progress and deaths live
 * in the "level" prefs that LevelAdapter and IGamePlayView read and write.
 */
public class MainActivity extends Activity implements IGamePlay
{
	private static final int LEVEL_COUNT = 30;

	private SharedPreferences mPrefs;
	private IGamePlayView mGameView;
	private int mLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mPrefs = getSharedPreferences("level", MODE_PRIVATE);
		showLevels();
	}

	private void showLevels()
	{
		mGameView = null;
		GridView grid = new GridView(this);
		// Ten columns make three rows of the 30 cells in landscape.
		grid.setNumColumns(10);
		grid.setAdapter(new LevelAdapter(this));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Locked cells (0) do nothing; open (1) and done (2) ones start the level.
				if (mPrefs.getInt("level" + position, 0) != 0)
				{
					startLevel(position);
				}
			}
		});
		setContentView(grid);
	}

	private void startLevel(int level)
	{
		mLevel = level;
		mGameView = new IGamePlayView(this, level, mPrefs.getInt("deaths", 0));
		// D-pad keys reach the view's OnKeyListener only while it has focus.
		mGameView.setFocusable(true);
		mGameView.setFocusableInTouchMode(true);
		setContentView(mGameView);
		mGameView.requestFocus();
	}

	@Override
	public void onLevelCompleted(int deaths)
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putInt("level" + mLevel, 2);
		if (mLevel + 1 < LEVEL_COUNT && mPrefs.getInt("level" + (mLevel + 1), 0) != 2)
		{
			editor.putInt("level" + (mLevel + 1), 1);
		}
		editor.commit();
		// The view draws level n as n + 1, and so does the dialog.
		LevelPassedDialog.showLevelPassedDialog(this, mLevel + 1, deaths, null, null,
				new DialogCallback()
				{
					@Override
					public void handleDialog(Dialog dialog)
					{
						if (mLevel + 1 < LEVEL_COUNT)
						{
							mLevel++;
							mGameView.setLevel(mLevel);
							// Centres the new outline, whose size differs from the last one.
							mGameView.updateScale();
						}
						else
						{
							showLevels();
						}
					}
				});
	}

	@Override
	public void onBackPressed()
	{
		if (mGameView == null)
		{
			super.onBackPressed();
		}
		else if (RateDialog.shouldShowRatePrompt(this))
		{
			// false: the right button reads "Exit Game", which its callback does.
			RateDialog.showRateDialog(this, false, null, new DialogCallback()
			{
				@Override
				public void handleDialog(Dialog dialog)
				{
					RateDialog.saveRatePrompt(2, MainActivity.this);
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + getPackageName())));
				}
			}, new DialogCallback()
			{
				@Override
				public void handleDialog(Dialog dialog)
				{
					RateDialog.saveRatePrompt(1, MainActivity.this);
					finish();
				}
			});
		}
		else
		{
			ExitDialog.showExitDialog(this, true, null, new DialogCallback()
			{
				@Override
				public void handleDialog(Dialog dialog)
				{
					finish();
				}
			}, null);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// A pause would otherwise count as one long frame in the block speed.
		if (mGameView != null)
		{
			mGameView.resetTimer();
		}
	}
}
