/*
 * Builds and shows a level-complete dialog in code with the fixed English title "Excellent", a
 * two-line message giving the level and death count, and one "Next Level" button. The layout is a
 * translucent container holding a 350dp vertical panel with a title row, a separator, the message
 * and a button row, with every size converted through DpConverter. Releasing the button dismisses
 * the dialog and then runs nextCallback, while keys and outside touches are blocked. Exceptions
 * during construction are printed, not thrown.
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

public class LevelPassedDialog {

	/**
	 * level and dieCount are shown as decimal text without any range check, so zero or negative
	 * values print as given.
	 */
	public static void showLevelPassedDialog(final Context context, int level, int dieCount, final DialogCallback leftCallback, final DialogCallback rightCallback, final DialogCallback nextCallback) {
		try {
			
			final Dialog dialog = new Dialog(context);  
			
			// This must precede setContentView, because Android refuses window feature requests
			// once content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Consuming every key event, Back included, keeps key presses from closing the dialog.
			dialog.setOnKeyListener(new OnKeyListener ()
		    {
		        @Override
		        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		            return true;
		        }
		    });
			
			// container
			RelativeLayout container = new RelativeLayout(context);
			// Alpha 90 of 255 gives a black fill at about 35 percent opacity.
			container.setBackgroundColor(Color.argb(90, 0, 0, 0));
			
			// dialog layout
			LinearLayout dialogLayout = new LinearLayout(context);
			// The panel is always 350dp wide, which is 525 pixels at density 1.5, and its height
			// wraps the rows added below.
			dialogLayout.setLayoutParams(new RelativeLayout.LayoutParams(DpConverter.dpToPixels(context,350), LayoutParams.WRAP_CONTENT));
			dialogLayout.setOrientation(LinearLayout.VERTICAL);
			
			try {
				// A failed background load is only printed, and the dialog is still built and
				// shown without that image.
				dialogLayout.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable(context, "mbappss_rate_dialog_bg.9.png"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// title layout
			LinearLayout titleLayout = new LinearLayout(context);
			LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DpConverter.dpToPixels(context,45));
			titleLayoutParams.gravity = Gravity.CENTER;
			titleLayout.setLayoutParams(titleLayoutParams);
			titleLayout.setOrientation(LinearLayout.VERTICAL);
			
			
			// title
			TextView titleView = new TextView(context);
			// The title is fixed English text and is not looked up by locale.
			titleView.setText("Excellent" );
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
				// The separator image is requested at 1dp by 2dp, inset 2dp from each side by the
				// margins above.
				sepImage.setBackgroundDrawable(ResourceLoader.loadScaledDrawable(context, "mbappss_rate_sep_line.png", DpConverter.dpToPixels(context,1), DpConverter.dpToPixels(context,2)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialogLayout.addView(sepImage);
			
			// message
			TextView messageView = new TextView(context);
			// For example, level 3 with dieCount 12 gives "You have passed level 3 !" on the first
			// line and "Total deaths: 12" on the second, split by the newline.
			messageView.setText("You have passed level " + Integer.toString(level) + " !\nTotal deaths: " + Integer.toString(dieCount) );
			messageView.setTextSize(18);
			messageView.setTextColor(Color.WHITE);
			messageView.setLineSpacing(3, 1.2f);
			
			LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			messageParams.gravity = Gravity.CENTER_VERTICAL;
			// The margins are 6dp left, 5dp top and bottom, and none right, in addition to the
			// 14dp padding on all sides.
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
			
			// next button
			final Button nextButton = new Button(context);
			nextButton.setTextSize(18);
			nextButton.setTextColor(Color.WHITE);
			nextButton.setText("Next Level");

			// Width 0 with weight 1 makes this single button take the whole row width minus its
			// 10dp margins on each side.
			LinearLayout.LayoutParams nextButtonParams = new LinearLayout.LayoutParams(0, DpConverter.dpToPixels(context,50));
			nextButtonParams.leftMargin = DpConverter.dpToPixels(context,10);
			nextButtonParams.rightMargin = DpConverter.dpToPixels(context,10);
			nextButtonParams.weight= 1;
			nextButton.setLayoutParams(nextButtonParams);
			nextButton.setGravity(Gravity.CENTER);
			
			// load button background
			try {
				nextButton.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable(context, "mbappss_rate_btn_yes.9.png"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Raw touch handling lets the button show a pressed background by hand instead of
			// relying on a click listener.
			nextButton.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
			        case MotionEvent.ACTION_DOWN:
			            // PRESSED
			        	try {
			        		nextButton.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable(context, "mbappss_rate_btn_pressed.9.png"));
			        	}catch (Exception e) {
							e.printStackTrace();
						}
			            // Returning true on ACTION_DOWN is required for this view to receive the
			            // later ACTION_UP that dismisses the dialog.
			            return true; // if you want to handle the touch event
			        case MotionEvent.ACTION_UP:
			            // RELEASED
			        	try {
			        		nextButton.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable(context, "mbappss_rate_btn_yes.9.png"));
			        	}catch (Exception e) {
							e.printStackTrace();
						}
			            // Dismissal happens first, so nextCallback gets a dialog that is already
			            // closing.
			            dialog.dismiss();
			            if (nextCallback != null) {
			            	nextCallback.handleDialog(dialog);
			            }
			            return true; // if you want to handle the touch event
					
					}

					// Other actions, such as moves, are consumed with no visual change.
					return true;
				}	
			});
			
			btnLayout.addView(nextButton);
			
			dialogLayout.addView(btnLayout);
			
			container.addView(dialogLayout);
			
			dialog.setContentView(container);
			// Outside touches are ignored, so only this button closes the dialog from the user's
			// side.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			
		} catch (Exception e) {
			// Any exception during building is printed, and the caller gets no signal that the
			// dialog did not appear.
			e.printStackTrace();
		}
		
	}
}
