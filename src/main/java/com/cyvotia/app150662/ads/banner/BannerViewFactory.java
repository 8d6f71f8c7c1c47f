/*
 * Supplies a fixed image in place of a fetched ad. No parameters are needed, the view is an
 * ImageView showing a bundled banner drawable, and an ad request has nothing to load.
 */
package com.cyvotia.app150662.ads.banner;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.ads.AdFactory;

public final class BannerViewFactory implements AdFactory {

    @Override
    public final Object createParams() {
        return null;
    }

    @Override
    public final View createView(Activity activity, Object params) {
        ImageView view = new ImageView(activity);
        view.setImageResource(R.drawable.banner);
        return view;
    }


    @Override
    public final void requestAd(View view) {
         //This space intentionally left blank
    }
}
