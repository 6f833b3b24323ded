/*
 * Builds an exit-confirmation dialog entirely in code and shows it at once. The static texts map
 * supplies the title, message and button labels for the device locale. The method assembles a
 * translucent container holding a fixed-width vertical panel: a title row, a separator, the
 * message, then a row of two equal-width buttons. Each button swaps its background while pressed,
 * and on release it dismisses the dialog before calling its callback. Any exception during
 * construction is printed instead of reaching the caller.
 */
package com.evrolix.hardestgame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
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

public class ExitDialog {

	
	/**
	 * Same key scheme as RateDialog.texts. "en" must stay: it is the last fallback, and a null
	 * entry would throw below.
	 */
	public static Map<String, DialogTexts> texts = new HashMap<String, DialogTexts>() {
		{
			put("en", new DialogTexts(
					"Thanks for Playing!", 
					"Are you sure you want to exit?",
					"Exit Game",
					"Back to Game"));
		}
	};
	
	/**
	 * Builds the widgets and calls show directly, so it must run on the UI thread. The left button
	 * carries positiveLabel and calls leftCallback. The right button carries negativeLabel and
	 * calls rightCallback. With a null callback, a button just dismisses.
	 */
	public static void showExitDialog(final Context context, boolean showNotNow, final DialogCallback extraCallback, final DialogCallback leftCallback, final DialogCallback rightCallback) {
		try {
			
			// The lookup tries language plus country first, then language alone, then "en". For
			// example, a French-Canadian locale tries "frca", then "fr", and ends on "en" when
			// only "en" is present.
			String key = context.getResources().getConfiguration().locale.getLanguage().toLowerCase() + context.getResources().getConfiguration().locale.getCountry().toLowerCase();
			if (!texts.containsKey(key)) {
				key = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
			}
			if (!texts.containsKey(key)) {
				key = "en";
			}
			
			
			final Dialog dialog = new Dialog(context);  
			
			// This must come before setContentView, because Android rejects window feature
			// requests once content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Returning true consumes every key event, including Back, so no key press dismisses
			// or cancels the dialog.
			dialog.setOnKeyListener(new OnKeyListener ()
		    {
		        @Override
		        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		            return true;
		        }
		    });
			
			// container
			RelativeLayout container = new RelativeLayout(context);
			// Alpha 90 of 255 makes the container black at about 35 percent opacity.
			container.setBackgroundColor(Color.argb(90, 0, 0, 0));
			
			// dialog layout
			LinearLayout dialogLayout = new LinearLayout(context);
			// The panel width is fixed at 350dp whatever the screen size, which is 700 pixels at
			// density 2.0. Its height wraps its children.
			dialogLayout.setLayoutParams(new RelativeLayout.LayoutParams(dpToPixels(context,350), LayoutParams.WRAP_CONTENT));
			dialogLayout.setOrientation(LinearLayout.VERTICAL);
			
			// A failed load is only printed. The panel keeps its default background and the rest
			// of the dialog still builds.
			try {
				dialogLayout.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable(context, "mbappss_rate_dialog_bg.9.png"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// title layout
			LinearLayout titleLayout = new LinearLayout(context);
			// The title row is a fixed 45dp tall, and the title text below fills it and is
			// centered both ways.
			LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dpToPixels(context,45));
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
			sepLayoutParams.setMargins(dpToPixels(context,2), 0, dpToPixels(context,2), 0);
			sepImage.setLayoutParams(sepLayoutParams);
			// The line image is requested at 1dp by 2dp, and the margins above keep it 2dp inside
			// the panel's left and right edges.
			try {
				sepImage.setBackgroundDrawable(ResourceLoader.loadScaledDrawable(context, "mbappss_rate_sep_line.png", dpToPixels(context,1), dpToPixels(context,2)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialogLayout.addView(sepImage);
			
			// message
			TextView messageView = new TextView(context);
			messageView.setText(texts.get(key).message );
			messageView.setTextSize(18);
			messageView.setTextColor(Color.WHITE);
			// Each line's height is multiplied by 1.2 and then 3 pixels are added.
			messageView.setLineSpacing(3, 1.2f);
			
			LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			messageParams.gravity = Gravity.CENTER_VERTICAL;
			// The margins are 6dp left, 5dp top and bottom, and 0 right, on top of the 14dp
			// padding set below.
			messageParams.setMargins(dpToPixels(context,6), dpToPixels(context,5), 0, dpToPixels(context,5));
			messageView.setLayoutParams(messageParams);
			
			int padding = dpToPixels(context,14);
			messageView.setPadding(padding, padding, padding, padding);
			
			dialogLayout.addView(messageView);
			
			// button layout
			LinearLayout btnLayout = new LinearLayout(context);
			LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			btnLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			btnLayoutParams.topMargin = dpToPixels(context, 5);
			btnLayout.setLayoutParams(btnLayoutParams);
			btnLayout.setPadding(0, 0, 0, dpToPixels(context, 10));
			btnLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			// left button
			final Button leftButton = new Button(context);
			leftButton.setTextSize(18);
			leftButton.setTextColor(Color.WHITE);
			leftButton.setText(texts.get(key).positiveLabel);

			// Width 0 with weight 1 on both buttons splits the row's free width evenly, so each
			// button gets half after its 10dp side margins.
			LinearLayout.LayoutParams leftButtonParams = new LinearLayout.LayoutParams(0, dpToPixels(context,50));
			leftButtonParams.leftMargin = dpToPixels(context,10);
			leftButtonParams.rightMargin = dpToPixels(context,10);
			leftButtonParams.weight= 1;
			leftButton.setLayoutParams(leftButtonParams);
			leftButton.setGravity(Gravity.CENTER);
			
			// load button background
			try {
				leftButton.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable(context, "mbappss_rate_btn_no.9.png"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Raw touches are handled instead of clicks so that the pressed background can be
			// swapped in by hand.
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
			            // Returning true on ACTION_DOWN is what lets this view receive the
			            // matching ACTION_UP. Returning false there would lose the release and its
			            // callback.
			            return true; // if you want to handle the touch event
			        case MotionEvent.ACTION_UP:
			            // RELEASED
			        	try {
			        		leftButton.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable(context, "mbappss_rate_btn_no.9.png"));
			        	}catch (Exception e) {
							e.printStackTrace();
						}
			            // The dialog is dismissed before the callback runs, so the callback
			            // receives it already closed.
			            dialog.dismiss();
			            if (leftCallback != null) {
			            	leftCallback.handleDialog(dialog);
			            }
			            return true; // if you want to handle the touch event
					
					}

					// Any other action, such as ACTION_MOVE, is consumed without changing the
					// background.
					return true;
				}	
			});
			
			btnLayout.addView(leftButton);
			
			// right button
			final Button rightButton = new Button(context);
			rightButton.setTextSize(18);
			rightButton.setTextColor(Color.WHITE);
			rightButton.setText(texts.get(key).negativeLabel);
			

			LinearLayout.LayoutParams rightButtonParams = new LinearLayout.LayoutParams(0, dpToPixels(context,50));
			rightButtonParams.leftMargin = dpToPixels(context,10);
			rightButtonParams.rightMargin = dpToPixels(context,10);
			rightButtonParams.weight= 1;
			rightButton.setLayoutParams(rightButtonParams);
			rightButton.setGravity(Gravity.CENTER);
			
			// load button background
			try {
				rightButton.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable(context, "mbappss_rate_btn_yes.9.png"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// This uses the same press and release handling as the left button, but restores its
			// own background and ends in rightCallback.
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
			// Touches outside the panel do not cancel the dialog, so neither keys nor outside
			// touches close it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			
		} catch (Exception e) {
			// Any exception while building or showing is printed and not rethrown. One example is
			// a context that cannot host a dialog window.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * This uses the same rounding as DpConverter. For example, 45dp at density 2.0 gives 90.5,
	 * which truncates to 90; the added 0.5 rounds halves up for positive values.
	 */
	public static int dpToPixels(Context context, float dps) {
		float scale = context.getResources().getDisplayMetrics().density;
		
		return (int) (dps * scale + 0.5f);
	}
}
