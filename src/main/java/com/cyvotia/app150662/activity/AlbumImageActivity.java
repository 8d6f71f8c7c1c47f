/*
 * Shows one album image full-screen with its caption. The image url and caption come from the
 * launching intent's extras. An ImageLoadCallback presenter is built around the flipper, image
 * view and caption, and the image cache is asked to load the url with an ActivityCallback on this
 * activity. Messages with what 10002 go to the presenter, and the drawable is recycled on destroy.
 */
package com.cyvotia.app150662.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.album.callback.ActivityCallback;
import com.cyvotia.app150662.album.image.ImageLoadCallback;
import com.cyvotia.app150662.lifecycle.LoggingComponent;

public class AlbumImageActivity extends BaseActivity {

	/**
	 * Built in onCreate and checked in onDestroy before recycleDrawable is called.
	 */
	private ImageLoadCallback presenter;
	private ActivityCallback callback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.album_image_view);

        ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
		ImageView imageView = (ImageView) findViewById(R.id.album_image);
		TextView caption = (TextView)findViewById(R.id.album_caption);

		// Starts on the first child of the flipper before any load completes.
		viewFlipper.setDisplayedChild(0);
		
		// getExtras must be non-null; a missing key yields a null url or caption.
		String imageUrl = getIntent().getExtras().getString("url");
		String captionText = getIntent().getExtras().getString("caption");
		
		if (presenter != null) {
			LoggingComponent.getLogger().info("Disposing image");
			// Static call, not tied to this presenter instance.
			ImageLoadCallback.recycleDrawable();
		}
		this.presenter = new ImageLoadCallback(viewFlipper, imageView, caption, imageUrl, captionText);
		this.callback = new ActivityCallback(this);

		SystemManager.getInstance().getImageCache().getImageCache().load(imageUrl, callback);
	}

    @Override
    protected final void handleMessage(Message message) {
        // Any other message code is ignored.
        if (message.what == 10002) {
            presenter.handleMessage(this, message);
        }
    }
	
	@Override
	protected void onDestroy() {
		if (presenter != null) {
			LoggingComponent.getLogger().info("Disposing image");
			ImageLoadCallback.recycleDrawable();
		}
		super.onDestroy();
	}

}
