/*
 * Decides when to ask for a rating and shows the rating dialog. saveRatePrompt records a rate
 * value and the current time in a private preferences file named after the package, and
 * shouldShowRatePrompt reads both back to decide whether to prompt. showRateDialog builds the
 * dialog in code from the locale's entry in texts, with a left button and a right button that
 * reads either "Not Now" or the localized negative label. Each button dismisses the dialog and
 * then calls its callback if one was given.
 */
package com.evrolix.hardestgame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class RateDialog {

	/**
	 * This preferences key holds the rate value that shouldShowRatePrompt compares against 0 and
	 * 2.
	 */
	public static final String RATE = "RATE" ;
	/**
	 * This preferences key holds the save time in epoch milliseconds.
	 */
	public static final String TIME = "TIME" ;
	
	/**
	 * Keyed by lowercase language, or language plus country with no separator, as in "en" or
	 * "enus". "en" is the last fallback of the lookup. Without it texts.get returns null, the
	 * reads below throw, and the outer catch swallows the error.
	 */
	public static Map<String, DialogTexts> texts = new HashMap<String, DialogTexts>() {
		{
			put("en", new DialogTexts(
					"Rate Dialog", 
					"Love this game? Rate us in the market. Thanks!",
					"Rate us",
					"Exit Game"));
		}
	};
	
	/**
	 * Each call overwrites both values, so only the latest rate and time count. commit writes
	 * synchronously before returning.
	 */
	public static void saveRatePrompt(int rate, Context context)
	{
		// This file name must match the one in shouldShowRatePrompt, or the saved state is never
		// read back.
		SharedPreferences pref = context.getSharedPreferences(context.getPackageName() + ":rate", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt(RATE, rate);
		// The save time is the start point of the 30-minute wait checked in shouldShowRatePrompt.
		editor.putLong(TIME, System.currentTimeMillis());
		editor.commit();
	}
	
	/**
	 * Returns false once the rate is 2 or more, true when the rate is 0, and otherwise true only
	 * after the wait. For example, rate 1 saved at time T gives false at T plus 20 minutes and
	 * true at T plus 31 minutes, since 30 * 60 * 1000 is 1,800,000 ms. A negative rate is handled
	 * like 1.
	 */
	public static boolean shouldShowRatePrompt(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getPackageName() + ":rate", Context.MODE_PRIVATE);
		// A missing value defaults to 0, so a preferences file that was never saved to prompts at
		// once.
		int rate = pref.getInt(RATE, 0);
		// If the clock moves back before the saved time, the difference turns negative and the
		// prompt stays hidden until the clock passes the 30-minute mark again.
		long lastSaveTime = pref.getLong(TIME, 0);
		// A rate of 2 or higher hides the prompt whatever the elapsed time.
		if (rate >= 2) {
			return false;
		}else {
			// rate 0, or more than 30 minutes since the last save
			if ((rate == 0) || (System.currentTimeMillis() - lastSaveTime > (30 * 60 * 1000))) {
				return true;
			}else {
				return false;
			}
		}
	}
	
	
	/**
	 * The left button shows positiveLabel and calls leftCallback, and the right button calls
	 * rightCallback. Each call comes after dismissal and is skipped when the callback is null.
	 */
	public static void showRateDialog(final Context context, boolean showNotNow, final DialogCallback extraCallback, final DialogCallback leftCallback, final DialogCallback rightCallback) {
		try {
			// For example, a United States English locale tries "enus", then "en". A locale with
			// no entry falls through to "en".
			String key = context.getResources().getConfiguration().locale.getLanguage().toLowerCase() + context.getResources().getConfiguration().locale.getCountry().toLowerCase();
			if (!texts.containsKey(key)) {
				key = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
			}
			if (!texts.containsKey(key)) {
				key = "en";
			}
			
			final Dialog dialog = new Dialog(context);  
			
			// This must be requested before setContentView, because Android rejects feature
			// requests after content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Every key, Back included, is consumed, so the rating prompt cannot be closed from
			// the keyboard.
			dialog.setOnKeyListener(new OnKeyListener ()
		    {
		        @Override
		        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		            return true;
		        }
		    });
			
			// container
			RelativeLayout container = new RelativeLayout(context);
			// Alpha 90 of 255 gives a black background at about 35 percent opacity behind the
			// panel.
			container.setBackgroundColor(Color.argb(90, 0, 0, 0));
			
			// dialog layout
			LinearLayout dialogLayout = new LinearLayout(context);
			// The fixed 350dp width does not adapt to narrow screens. At density 2.0 it needs 700
			// pixels.
			dialogLayout.setLayoutParams(new RelativeLayout.LayoutParams(DpConverter.dpToPixels(context,350), LayoutParams.WRAP_CONTENT));
			dialogLayout.setOrientation(LinearLayout.VERTICAL);
			
			try {
				// If this load throws, the error is printed and the panel keeps its default
				// background.
				dialogLayout.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable(context, "mbappss_rate_dialog_bg.9.png"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// title layout
			LinearLayout titleLayout = new LinearLayout(context);
			// The title row is 45dp tall, and the centered title text fills it.
			LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DpConverter.dpToPixels(context,45));
			titleLayoutParams.gravity = Gravity.CENTER;
			titleLayout.setLayoutParams(titleLayoutParams);
			titleLayout.setOrientation(LinearLayout.VERTICAL);
			
			
			// title
			TextView titleView = new TextView(context);
			titleView.setText(texts.get(key).title );
			titleView.setTextSize(20);
			titleView.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			titleParams.gravity = Gravity.CENTER;
			titleView.setLayoutParams(titleParams);
			titleView.setGravity(Gravity.CENTER);
			
			titleLayout.addView(titleView);
			
			dialogLayout.addView(titleLayout);
			
			// separator
			ImageView sepImage = new ImageView(context);
			LinearLayout.LayoutParams sepLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			sepLayoutParams.setMargins(DpConverter.dpToPixels(context,2), 0, DpConverter.dpToPixels(context,2), 0);
			sepImage.setLayoutParams(sepLayoutParams);
			try {
				// The separator image is requested at 1dp by 2dp, with 2dp side margins.
				sepImage.setBackgroundDrawable(ResourceLoader.loadScaledDrawable(context, "mbappss_rate_sep_line.png", DpConverter.dpToPixels(context,1), DpConverter.dpToPixels(context,2)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialogLayout.addView(sepImage);
			
			// message
			TextView messageView = new TextView(context);
			messageView.setText(texts.get(key).message );
			messageView.setTextSize(18);
			messageView.setTextColor(Color.WHITE);
			// Line height is scaled by 1.2 and then 3 pixels are added.
			messageView.setLineSpacing(3, 1.2f);
			
			LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			messageParams.gravity = Gravity.CENTER_VERTICAL;
			messageParams.setMargins(DpConverter.dpToPixels(context,6), DpConverter.dpToPixels(context,5), 0, DpConverter.dpToPixels(context,5));
			messageView.setLayoutParams(messageParams);
			
			int padding = DpConverter.dpToPixels(context,14);
			messageView.setPadding(padding, padding, padding, padding);
			
			dialogLayout.addView(messageView);
			
			// button layout
			LinearLayout btnLayout = new LinearLayout(context);
			LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			btnLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			btnLayoutParams.topMargin = DpConverter.dpToPixels(context, 5);
			btnLayout.setLayoutParams(btnLayoutParams);
			btnLayout.setPadding(0, 0, 0, DpConverter.dpToPixels(context, 10));
			btnLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			// left button
			final Button leftButton = new Button(context);
			leftButton.setTextSize(18);
			leftButton.setTextColor(Color.WHITE);
			leftButton.setText(texts.get(key).positiveLabel);

			// Width 0 with weight 1, matched on the right button, gives each button half of the
			// row after the 10dp side margins.
			LinearLayout.LayoutParams leftButtonParams = new LinearLayout.LayoutParams(0, DpConverter.dpToPixels(context,50));
			leftButtonParams.leftMargin = DpConverter.dpToPixels(context,10);
			leftButtonParams.rightMargin = DpConverter.dpToPixels(context,10);
			leftButtonParams.weight= 1;
			leftButton.setLayoutParams(leftButtonParams);
			leftButton.setGravity(Gravity.CENTER);
			
			// load button background
			try {
				leftButton.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable(context, "mbappss_rate_btn_yes.9.png"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Touches are handled by hand so the button can swap to the pressed background on
			// press and back on release.
			leftButton.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
			        case MotionEvent.ACTION_DOWN:
			            // PRESSED
			        	try {
			        		leftButton.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable(context, "mbappss_rate_btn_pressed.9.png"));
			        	}catch (Exception e) {
							e.printStackTrace();
						}
			            // Returning true here is what delivers the later ACTION_UP to this
			            // listener. Without it, the release and its callback would never run.
			            return true; // if you want to handle the touch event
			        case MotionEvent.ACTION_UP:
			            // RELEASED
			        	try {
			        		leftButton.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable(context, "mbappss_rate_btn_no.9.png"));
			        	}catch (Exception e) {
							e.printStackTrace();
						}
			            // The dialog closes before leftCallback runs, so the callback sees it
			            // already dismissed.
			            dialog.dismiss();
			            if (leftCallback != null) {
			            	leftCallback.handleDialog(dialog);
			            }
			            return true; // if you want to handle the touch event
					
					}

					// Other actions, such as moves, are consumed without a background change.
					return true;
				}	
			});
			
			btnLayout.addView(leftButton);
			
			// right button
			final Button rightButton = new Button(context);
			rightButton.setTextSize(18);
			rightButton.setTextColor(Color.WHITE);
			// When showNotNow is true, the right button reads the fixed English "Not Now". When
			// false, it reads negativeLabel from texts.
			if (showNotNow) {
				rightButton.setText("Not Now");
			}else {
				rightButton.setText(texts.get(key).negativeLabel);
			}
			

			LinearLayout.LayoutParams rightButtonParams = new LinearLayout.LayoutParams(0, DpConverter.dpToPixels(context,50));
			rightButtonParams.leftMargin = DpConverter.dpToPixels(context,10);
			rightButtonParams.rightMargin = DpConverter.dpToPixels(context,10);
			rightButtonParams.weight= 1;
			rightButton.setLayoutParams(rightButtonParams);
			rightButton.setGravity(Gravity.CENTER);
			
			// load button background
			try {
				rightButton.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable(context, "mbappss_rate_btn_no.9.png"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// This mirrors the left button's handling and finishes with rightCallback.
			rightButton.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
			        case MotionEvent.ACTION_DOWN:
			            // PRESSED
			        	try {
			        		rightButton.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable(context, "mbappss_rate_btn_pressed.9.png"));
			        	}catch (Exception e) {
							e.printStackTrace();
						}
			            return true; // if you want to handle the touch event
			        case MotionEvent.ACTION_UP:
			            // RELEASED
			        	try {
			        		rightButton.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable(context, "mbappss_rate_btn_yes.9.png"));
			        	}catch (Exception e) {
							e.printStackTrace();
						}
			            dialog.dismiss();
			            if (rightCallback != null) {
			            	rightCallback.handleDialog(dialog);
			            }
			            return true; // if you want to handle the touch event
					
					}

					return true;
				}	
			});
			
			btnLayout.addView(rightButton);
			
			dialogLayout.addView(btnLayout);
			
			container.addView(dialogLayout);
			
			dialog.setContentView(container);
			// Outside touches do not cancel the dialog, so together with the key listener neither
			// keys nor outside touches close it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			
		} catch (Exception e) {
			// Any exception while building or showing is printed and not rethrown, so the caller
			// cannot tell whether the prompt appeared.
			e.printStackTrace();
		}
	}
}
