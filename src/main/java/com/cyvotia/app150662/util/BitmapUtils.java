/*
 * Bitmap helpers that scale a bitmap toward a requested size given in dp and decode a bitmap from
 * a file.
 */
package com.cyvotia.app150662.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app150662.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {
	/*
	 * looks at the default system sizing algorithm, modifies it for PPI, if it's needed
	 */
	public static final Bitmap scaleBitmap(Bitmap bmp, int width, int height){
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		float mul;
		if(SystemManager.getInstance().getDisplay().getDisplayMetrics() != null){
			mul = SystemManager.getInstance().getDisplay().getDisplayMetrics().density;
			bmpWidth = bmp.getScaledWidth(SystemManager.getInstance().getDisplay().getDisplayMetrics());
			bmpHeight = bmp.getScaledHeight(SystemManager.getInstance().getDisplay().getDisplayMetrics());
		}else{
			mul = 1;
		}
		// The requested size is multiplied by the display density and rounded up. For example, 100
		// at density 1.5 gives 150.
		int resizeWidth = (int) Math.ceil(width * mul);
		int resizeHeight = (int) Math.ceil(height * mul);

		float ratio =  (float)bmpWidth / (float)bmpHeight;

		// The wider side keeps its requested size and the other side is divided or multiplied by
		// the bitmap's ratio. A 200x100 bitmap asked for 100x100 at density 1 gives 100x50. A
		// square bitmap keeps both requested sizes.
		if(bmpWidth > bmpHeight)
		{

			resizeHeight = (int) (resizeHeight / ratio);
		}
		else if (bmpHeight > bmpWidth)
		{
			resizeWidth = (int) (resizeWidth * ratio);
		}

		return Bitmap.createScaledBitmap(bmp, resizeWidth, resizeHeight, true);
	}

	public static final Bitmap decodeFile(File file) throws IOException{
		InputStream in = null;
		Bitmap bmpResource = null;
		try{
			// A missing file returns null instead of throwing. Null also comes back when the
			// decoder cannot read the data.
			if(file.exists()){
				in = new FileInputStream(file);
				bmpResource = BitmapFactory.decodeStream(in);
			}
			return bmpResource;
		}finally{
			// The stream is closed in finally, and a failure to close is thrown as an IOException.
			if(in != null){
				in.close();
			}
		}
	}
}
