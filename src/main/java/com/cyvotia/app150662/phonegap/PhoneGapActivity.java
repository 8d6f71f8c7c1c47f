package com.cyvotia.app150662.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.config.ModuleEntry;

/**
 * Shows the page of the html module named by the "section" extra, bundled under assets/www, in a
 * WebView with JavaScript on. Runs inside PhoneGapActivityGroup, which forwards the launch extras.
 */
public class PhoneGapActivity extends Activity {

	static final String START_PAGE = "file:///android_asset/www/index.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links between the bundled pages open in this view, not in the browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		// The page of the config's module named by the section extra.
		String section = getIntent().getStringExtra("section");
		String page = START_PAGE;
		for (Object module : SystemManager.getInstance().getConfig().getConfig().getModules().values()) {
			if (((ModuleEntry) module).getName().equals(section)) {
				page = ((ModuleEntry) module).getUrl();
			}
		}
		webView.loadUrl(page);
	}

}
