/*
 * Supplies a grid with one image per level, chosen by that level's status in the level preferences
 * file. A status of 0, or a missing key, shows a lock; 1 shows the plain number and 2 the
 * completed number.
 */
package com.evrolix.hardestgame.libs;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrolix.hardestgame.R;

public class LevelAdapter extends BaseAdapter
{
	private Context context;
	private SharedPreferences prefs;

	/**
	 * Thirty plain images followed by their thirty completed variants. A completed level's image
	 * sits 30 places after its plain one, and getCount relies on the two halves being equal in
	 * length.
	 */
	private Integer[] digitImages = { R.drawable.digit_one,
			R.drawable.digit_two, R.drawable.digit_three,
			R.drawable.digit_four, R.drawable.digit_five,
			R.drawable.digit_six, R.drawable.digit_seven,
			R.drawable.digit_eight, R.drawable.digit_nine,
			R.drawable.digit_ten, R.drawable.digit_eleven,
			R.drawable.digit_twelve, R.drawable.digit_thirteen,
			R.drawable.digit_fourteen, R.drawable.digit_fifteen,
			R.drawable.digit_sixteen, R.drawable.digit_seventeen,
			R.drawable.digit_eighteen, R.drawable.digit_nineteen,
			R.drawable.digit_twenty, R.drawable.digit_twentyone,
			R.drawable.digit_twentytwo, R.drawable.digit_twentythree,
			R.drawable.digit_twentyfour, R.drawable.digit_twentyfive,
			R.drawable.digit_twentysix, R.drawable.digit_twentyseven,
			R.drawable.digit_twentyeight, R.drawable.digit_twentynine,
			R.drawable.digit_thirty, R.drawable.digit_one_completed,
			R.drawable.digit_two_completed, R.drawable.digit_three_completed,
			R.drawable.digit_four_completed, R.drawable.digit_five_completed,
			R.drawable.digit_six_completed, R.drawable.digit_seven_completed,
			R.drawable.digit_eight_completed, R.drawable.digit_nine_completed,
			R.drawable.digit_ten_completed, R.drawable.digit_eleven_completed,
			R.drawable.digit_twelve_completed,
			R.drawable.digit_thirteen_completed,
			R.drawable.digit_fourteen_completed,
			R.drawable.digit_fifteen_completed,
			R.drawable.digit_sixteen_completed,
			R.drawable.digit_seventeen_completed,
			R.drawable.digit_eighteen_completed,
			R.drawable.digit_nineteen_completed,
			R.drawable.digit_twenty_completed,
			R.drawable.digit_twentyone_completed,
			R.drawable.digit_twentytwo_completed,
			R.drawable.digit_twentythree_completed,
			R.drawable.digit_twentyfour_completed,
			R.drawable.digit_twentyfive_completed,
			R.drawable.digit_twentysix_completed,
			R.drawable.digit_twentyseven_completed,
			R.drawable.digit_twentyeight_completed,
			R.drawable.digit_twentynine_completed,
			R.drawable.digit_thirty_completed };

	public LevelAdapter(Context context)
	{
		this.context = context;
		// Level 0 is marked unlocked (status 1) on first use, so a fresh install starts with the
		// first level open.
		prefs = context.getSharedPreferences("level", Context.MODE_PRIVATE);
		if (!prefs.contains("level0"))
		{
			prefs.edit().putInt("level0", 1).commit();
		}
	}

	@Override
	public int getCount()
	{
		// 60 images / 2 = 30 levels.
		return digitImages.length / 2;
	}

	@Override
	public Object getItem(int position)
	{
		// No item objects or ids are supplied; positions alone identify levels.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView imageView;
		// Preferences are fetched again on each call before the status is read.
		prefs = context.getSharedPreferences("level", Context.MODE_PRIVATE);
		// A recycled view keeps its layout params and only gets a new image.
		if (convertView == null)
		{
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}
		else
		{
			imageView = (ImageView) convertView;
		}
		// The key is level followed by the zero-based position, so position 0 reads level0.
		int status = prefs.getInt("level" + position, 0);
		switch (status)
		{
		case 0:
			imageView.setImageResource(R.drawable.lock);
			break;
		case 1:
			imageView.setImageResource(digitImages[position]);
			break;
		case 2:
			// Position 4 with status 2 shows digitImages[34], the completed five. Any other status
			// sets no image, so a recycled view keeps what it showed before.
			imageView.setImageResource(digitImages[position + 30]);
			break;
		}
		return imageView;
	}
}
