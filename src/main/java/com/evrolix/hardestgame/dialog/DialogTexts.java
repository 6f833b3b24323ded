/*
 * Holds the four strings one dialog shows: its title, its message text, and the labels of its two
 * buttons.
 */
package com.evrolix.hardestgame.dialog;

public class DialogTexts {

	public String title = "";
	public String message = "";
	public String positiveLabel = "";
	public String negativeLabel = "";
	
	public DialogTexts(String title, String message, String positiveLabel, String negativeLabel) {
		this.title = title;
		this.message = message;
		this.positiveLabel = positiveLabel;
		this.negativeLabel = negativeLabel;
	}
}
