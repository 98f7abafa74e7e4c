// Stand-in for the YouTube Android Player API's YouTubePlayerView: an empty black view in the
// layout that hands out a stand-in YouTubePlayer. It renders no video.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    /** Set by a test to make initialize fail with this result; null means success. */
    public static YouTubeInitializationResult failure;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** Answers later on the main looper, as the real service does. */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored here; the real view passes it to the service, which can
        // reject it.
        YouTubeInitializationResult result = failure;
        post(() -> {
            if (result == null) {
                listener.onInitializationSuccess(this, new YouTubePlayer(), false);
            } else {
                listener.onInitializationFailure(this, result);
            }
        });
    }
}
