package com.cyvotia.app150662.util;

import com.cyvotia.app150662.SystemManager;

/**
 * For converting between device independent pixels and actual pixels
 *
 */
public final class DensityUtils {


	public static int dpToPx(int dp){
		// Zero returns without touching the display. Other values are truncated, so 3 dp at
		// density 1.5 gives 4 px.
		if(dp == 0){

		}else{
			dp = (int) (dp * SystemManager.getInstance().getDisplay().getDisplayMetrics().density);
		}
		return dp;
	}
}
