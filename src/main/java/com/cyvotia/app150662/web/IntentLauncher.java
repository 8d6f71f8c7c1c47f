/*
 * Builds ACTION_VIEW intents for uri strings and starts them only when the package manager finds
 * an activity to handle them.
 */
package com.cyvotia.app150662.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Helper methods for opening uris with view intents.
 */
public final class IntentLauncher {

    public static boolean open(Context context, String uri) {
        // Returns false without starting anything when no activity resolves.
        boolean rc = false;
        Intent intent = buildViewIntent(context, uri);
        if (intent != null) {
            context.startActivity(intent);
            rc = true;
        }

        return rc;
    }

    public static Intent buildViewIntent(Context context, String uri) {
        Uri intentUri = Uri.parse(uri);
        Intent intent = new Intent();
        
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(intentUri);

        PackageManager pkgmgr= context.getPackageManager();

        Intent rc = null;
        // resolveActivity returns null when nothing installed can view the uri, and then null is
        // returned in place of the intent.
        if (intent.resolveActivity(pkgmgr) != null) {
             rc = intent;
        }

        return rc;
    }
}
