/*
 * Shows a non-cancelable alert titled Error with an OK button that dismisses it.
 */
package com.cyvotia.app150662.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.error.ErrorReporter;

public final class ErrorDialogs {
	public static final void showErrorDialog(Context context, CharSequence message) {
		try{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(message).setTitle("Error").setIcon(R.drawable.error).setCancelable(false).setPositiveButton("OK", new DismissListener());
			AlertDialog alert = builder.create();
			alert.show();
		}catch(Exception e){
			ErrorReporter.report(e);
		}
	}

}
