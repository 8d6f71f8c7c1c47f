/*
 * Click listener that only dismisses its dialog; ErrorDialogs uses it for the OK button.
 */
package com.cyvotia.app150662.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener{
		
		@SuppressWarnings("unused")
		private Marker marker = null;
		
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
}
