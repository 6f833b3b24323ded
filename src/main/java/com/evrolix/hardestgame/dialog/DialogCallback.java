/*
 * Declares a single callback that receives an Android Dialog to act on.
 */
package com.evrolix.hardestgame.dialog;

import android.app.Dialog;

public interface DialogCallback {
	void handleDialog(Dialog dialog);
}
