/*
 * Handles ordinary links from the entry web page by asking IntentLauncher to open the URL, and
 * shows an error dialog when that launch reports failure.
 */
package com.cyvotia.app150662.activity;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.util.ErrorDialogs;
import com.cyvotia.app150662.web.IntentLauncher;
import com.cyvotia.app150662.web.UrlHandler;

final class LinkOpener implements UrlHandler
{
    private WebViewActivity activity;
    
    LinkOpener(final WebViewActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void handle(final String url)
    {
        // A false result from IntentLauncher.open is the only path to the dialog.
        if (!IntentLauncher.open(activity, url))
        {
            ErrorDialogs.showErrorDialog(activity, activity.getString(R.string.url_link_error_message));
        }
    }
}
