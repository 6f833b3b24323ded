/*
 * Checks that ResourceLoader builds the dialog skins from the app's assets. Four images come back
 * as nine-patches, and a plain one asked for at 30 by 2 comes back as a bitmap 30 pixels wide. A
 * plain image asked for as a nine-patch returns null, and so does a missing file.
 */
package com.evrolix.hardestgame.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The dialogs' skins, loaded from assets. Native graphics mode decodes real nine-patch chunks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourceLoaderTest
{
	@Test
	public void skinsLoadFromAssets()
	{
		Context context = RuntimeEnvironment.getApplication();
		for (String name : new String[] { "mbappss_rate_dialog_bg.9.png", "mbappss_rate_btn_yes.9.png",
				"mbappss_rate_btn_no.9.png", "mbappss_rate_btn_pressed.9.png" })
		{
			Drawable skin = ResourceLoader.loadNinePatchDrawable(context, name);
			// The file name is the assertion message, so a failure tells which skin did not decode
			// as a nine-patch.
			assertTrue(name, skin instanceof NinePatchDrawable);
		}
		Drawable line = ResourceLoader.loadScaledDrawable(context, "mbappss_rate_sep_line.png", 30, 2);
		assertTrue(line instanceof BitmapDrawable);
		// The bitmap has the requested width, not the width of the asset file.
		assertEquals(30, ((BitmapDrawable) line).getBitmap().getWidth());
		// A plain image is no nine-patch, and a missing one is no drawable.
		assertNull(ResourceLoader.loadNinePatchDrawable(context, "mbappss_rate_sep_line.png"));
		assertNull(ResourceLoader.loadScaledDrawable(context, "missing.png", 30, 2));
	}
}
