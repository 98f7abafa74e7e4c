/*
 * Reads three parallel string arrays from resources and joins them by index into video details.
 * The ids array decides the count, so a titles array shorter than ids would throw. The list and
 * the first video's id, title and description go to the player in one intent. finish() drops the
 * launcher, so back from the player leaves the app.
 */
package com.zalvibex.videosong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The launcher: builds the bundled list of sample videos and starts the player on the first one.
 */
public class MyAppSplashActivity extends Activity {

    /** Counted actions of every screen; MyAppYouTubePlayer shows an interstitial on each fourth. */
    public static int AdsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] ids = getResources().getStringArray(R.array.video_ids);
        String[] titles = getResources().getStringArray(R.array.video_titles);
        ArrayList<MyAppYouTubeVideoDetail> videos = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            MyAppYouTubeVideoDetail video = new MyAppYouTubeVideoDetail();
            video.setId(ids[i]);
            video.setTitle(titles[i]);
            video.setPosition(i);
            videos.add(video);
        }
        Intent intent = new Intent(this, MyAppYouTubePlayer.class);
        intent.putParcelableArrayListExtra("arr", videos);
        // Index 0 needs at least one id in the array.
        intent.putExtra("video_id", ids[0]);
        intent.putExtra("video_position", 0);
        intent.putExtra("video_title", titles[0]);
        intent.putExtra("video_description", getResources().getStringArray(R.array.video_descriptions)[0]);
        startActivity(intent);
        finish();
    }
}
