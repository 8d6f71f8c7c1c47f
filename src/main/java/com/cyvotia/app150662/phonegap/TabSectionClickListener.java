package com.cyvotia.app150662.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app150662.config.ModuleEntry;
import com.cyvotia.app150662.section.SectionClickListener;

public final class TabSectionClickListener extends SectionClickListener {

    public TabSectionClickListener(Activity activity, View adView) {
        super(activity, adView);
    }

    @Override
    protected final void selectSection(ModuleEntry entry, int position) {
        // Instead of opening the section, hands its position plus RESULT_FIRST_USER back to the
        // caller as the result code, then closes without animation.
        activity.setResult(position + Activity.RESULT_FIRST_USER);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
