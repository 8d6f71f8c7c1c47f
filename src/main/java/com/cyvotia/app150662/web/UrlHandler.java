/*
 * Single-method callback given a url to act on; UrlRoutingClient calls it.
 */
package com.cyvotia.app150662.web;

public interface UrlHandler {

    public void handle(String url);
}
