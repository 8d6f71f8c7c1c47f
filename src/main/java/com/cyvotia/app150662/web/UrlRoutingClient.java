/*
 * Intercepts every link in a WebView and passes it to one of four UrlHandlers by scheme:
 * playaudio, playvideo, showmap, or the default handler for anything else.
 */
package com.cyvotia.app150662.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlRoutingClient extends WebViewClient {

    /**
     * All four must be non-null, because each branch calls its handler without a check.
     */
    private UrlHandler audioHandler, videoHandler, mapHandler, defaultHandler;


    public UrlRoutingClient(UrlHandler audioHandler, UrlHandler videoHandler, UrlHandler mapHandler, UrlHandler defaultHandler) {
        this.audioHandler = audioHandler;
        this.videoHandler = videoHandler;
        this.mapHandler = mapHandler;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        String normalized = url.toLowerCase().trim();
        // every url goes to one of the handlers, so the web view never loads it itself
        if (normalized.startsWith("playaudio://")) {
            audioHandler.handle(url);
        }
        else if (normalized.startsWith("playvideo://")) {
            videoHandler.handle(url);
        }
        else if (normalized.startsWith("showmap://")) {
            mapHandler.handle(url);
        }
        else {
            defaultHandler.handle(url);
        }

        return true;
    }
}
