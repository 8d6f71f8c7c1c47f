package com.cyvotia.app150662.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.activity.BaseActivity;
import com.cyvotia.app150662.config.ModuleEntry;
import com.cyvotia.app150662.lifecycle.NavigationComponent;

import java.util.ArrayList;
import java.util.List;

public class SectionClickListener implements AdapterView.OnItemClickListener {
	
	protected Activity activity;
	private List sections;
    private View adView;
	
	public SectionClickListener(Activity activity, View adView) {
		this.activity = activity;
		// Click positions index into this copy, which must keep the same order as SectionAdapter's
		// list.
		sections = new ArrayList(SystemManager.getInstance().getConfig().getConfig().getModules().values());
        this.adView = adView;
	}
    
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// The layout may lack the drawer, so it is closed only when present.
		SlidingDrawer slider = (SlidingDrawer) activity.findViewById(R.id.slider);
		if (slider != null) {
			slider.close();
		}
        // Each section click also requests a fresh ad when an ad view exists.
        if (adView != null) {
            SystemManager.getInstance().getAds().requestAd(adView, SystemManager.getInstance().getConfig().getConfig().getAdType());
        }
		selectSection((ModuleEntry) sections.get(position), position);
	}
	
	protected void selectSection(ModuleEntry section, int index) {
		int type = NavigationComponent.viewIdFor(section.getType());
		// The hosting activity must be a BaseActivity for this cast.
		SystemManager.getInstance().getActivityRouter().route((BaseActivity) activity, section.getUrl(), section.getName(), type);
	}
	
}
