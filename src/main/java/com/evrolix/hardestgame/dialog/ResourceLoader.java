/*
 * Static helpers that read an image from the app's assets and return it as a Drawable. One
 * stretches the image to an exact size and the other builds a nine-patch. Both log a message and
 * return null when the asset can't be opened.
 */
package com.evrolix.hardestgame.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class ResourceLoader
{
	public static Drawable loadScaledDrawable(Context context, String path, float width, float height)
	{
		Drawable result = null;
		try
		{
			InputStream is = context.getAssets().open(path);
			Bitmap source = BitmapFactory.decodeStream(is);
			is.close();
			if (source != null)
			{
				Matrix matrix = new Matrix();
				// Each axis gets its own factor, so the aspect ratio is not kept: a 100x50 asset
				// asked for at 200x200 gets factors 2 and 4.
				float scaleWidth = width / source.getWidth();
                float scaleHeight = height / source.getHeight();
				matrix.postScale(scaleWidth, scaleHeight);
				Bitmap scaledBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
				result = new BitmapDrawable(scaledBitmap);
			}
		}
		catch (IOException e)
		{
			Log.e("ResourceManager", "Assert中" + path + "不存在");
		}
		return result;
	}
	
	public static Drawable loadNinePatchDrawable(Context context, String path)
	{
		Drawable result = null;
		try
		{
			InputStream is = context.getAssets().open(path);
			Bitmap source = BitmapFactory.decodeStream(is);
			is.close();
			byte[] chunk = source.getNinePatchChunk();
			// A bitmap without a nine-patch chunk yields null rather than a plain drawable.
			if (!NinePatch.isNinePatchChunk(chunk))
			{
				return null;
			}
			NinePatchChunk ninePatchChunk = NinePatchChunk.parse(chunk);
			// Only the padding of the parsed chunk is used; the raw chunk bytes go to the drawable
			// as they are.
			result = new NinePatchDrawable(context.getResources(), source, chunk, ninePatchChunk.padding, null);
		}
		catch (IOException e)
		{
			Log.e("ResourceManager", "Assert中" + path + "不存在");
		}
		return result;
	}
}
