/*
 * Converts density-independent pixels to whole pixels by multiplying by the screen density and
 * rounding half up.
 */
package com.evrolix.hardestgame.dialog;

import android.content.Context;

public class DpConverter {

	public static int dpToPixels(Context context, float dps) {
		float scale = context.getResources().getDisplayMetrics().density;
		
		return (int) (dps * scale + 0.5f);
	}
}
