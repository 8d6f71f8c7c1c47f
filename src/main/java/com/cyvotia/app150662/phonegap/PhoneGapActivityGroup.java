package com.cyvotia.app150662.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * Runs PhoneGapActivity inside this group, forwarding all launch extras, and uses its window as
 * this screen's content.
 */
public class PhoneGapActivityGroup extends ActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = new Intent(this, PhoneGapActivity.class);
		i.putExtras(getIntent().getExtras());
		Window w = getLocalActivityManager().startActivity(
						"PhoneGapActivity",
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						);
		setContentView(w.getDecorView());
	}

}
