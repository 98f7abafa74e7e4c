// Stand-in for the YouTube Android Player API's YouTubeInitializationResult: success, one error
// the user can recover from and one they cannot.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * The real enum has many more results.
 */
public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING, INTERNAL_ERROR;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    /** A plain dialog naming the error; the request code is what the real one reports back with. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setTitle("YouTube player").setMessage(name()).create();
    }
}
