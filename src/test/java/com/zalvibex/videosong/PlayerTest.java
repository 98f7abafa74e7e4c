/*
 * Drives the player screen end to end under Robolectric. Each test resets the shared statics,
 * launches through StartApp, presses real views, and reads back the stub YouTubePlayer, the
 * visible views and the static getters. Time moves only when a test idles the main looper, so run
 * drives the stub's position, its end of video and the screen's refreshes. Ad actions are checked
 * through AdsCount, counted by hand in several tests.
 */
package com.zalvibex.videosong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The player's features, each through the launcher and the player it starts. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    ActivityController<MyAppYouTubePlayer> controller;
    MyAppYouTubePlayer p;

    @Before
    public void reset() {
        // These statics outlive a single test, so the ad count, the start failure and the video
        // length go back to their defaults before each test.
        MyAppSplashActivity.AdsCount = 0;
        YouTubePlayerView.failure = null;
        YouTubePlayer.durationMillis = 200_000;
    }

    void launch() throws Exception {
        // launch idles the main looper before returning, so the posted player start has already
        // run when p is read.
        controller = StartApp.launch();
        p = controller.get();
    }

    static void run(int millis) {
        // Advances the paused main-looper clock by millis and runs every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void assertPlaying(String id, String title) {
        // The loaded id in the stub player, the visible title and the static getters must all
        // agree.
        assertEquals(id, p.youTubePlayer.getVideoId());
        assertEquals(title, p.titleView.getText().toString());
        assertEquals(id, MyAppYouTubePlayer.getVideoId());
        assertEquals(title, MyAppYouTubePlayer.getVideoTitle());
    }

    String shared() {
        p.shareButton.performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, the form Intent.createChooser
        // gives.
        Intent send = shadowOf(p).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    int playImage() {
        // The resource the play button's current drawable came from, which tells which icon is
        // showing.
        return shadowOf(p.playButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startPlaysTheFirstVideoWithTheListAndControls() throws Exception {
        launch();
        Intent intent = p.getIntent();
        assertEquals(4, intent.getParcelableArrayListExtra("arr").size());
        assertEquals(0, intent.getIntExtra("video_position", -1));
        assertEquals("The first sample song.", MyAppYouTubePlayer.getVideoDescription());
        assertPlaying("videosong01", "Sample Song One");
        assertTrue(p.youTubePlayer.isPlaying());
        assertEquals(View.VISIBLE, p.controlsView.getVisibility());
        assertEquals(4, p.nextVideoRecyclerView.getAdapter().getItemCount());
        assertEquals(1, p.nextVideoRecyclerView.getItemDecorationCount());
        assertEquals(4, MyAppYouTubePlayer.getVideoList().size());
    }

    @Test
    public void playButtonPausesAndPlays() throws Exception {
        launch();
        p.playButton.performClick();
        assertFalse(p.youTubePlayer.isPlaying());
        // After a pause the test expects the pausebtn image, and playbtn while playing.
        assertEquals(R.drawable.pausebtn, playImage());
        p.playButton.performClick();
        assertTrue(p.youTubePlayer.isPlaying());
        assertEquals(R.drawable.playbtn, playImage());
    }

    @Test
    public void nextWrapsFromTheLastToTheFirst() throws Exception {
        launch();
        // Three presses go from the first of four videos to the fourth; the next press wraps to
        // the first. Each of the five presses adds one to AdsCount.
        for (int i = 0; i < 3; i++) p.nextVideoButton.performClick();
        assertPlaying("videosong04", "Sample Song Four");
        p.nextVideoButton.performClick();
        assertPlaying("videosong01", "Sample Song One");
        p.nextVideoButton.performClick();
        assertPlaying("videosong02", "Sample Song Two");
        assertEquals(5, MyAppSplashActivity.AdsCount);
    }

    @Test
    public void previousStopsAtTheFirst() throws Exception {
        launch();
        p.nextVideoButton.performClick();
        p.previousVideoButton.performClick();
        assertPlaying("videosong01", "Sample Song One");
        // At the first video, previous neither reloads nor rewinds: after 3000 ms of play the
        // position is still at least 3000. The count of 3 is one next plus two previous presses,
        // so a press that changes nothing still counts.
        run(3000);
        p.previousVideoButton.performClick();
        assertTrue(p.youTubePlayer.getCurrentTimeMillis() >= 3000);
        assertPlaying("videosong01", "Sample Song One");
        assertEquals(3, MyAppSplashActivity.AdsCount);
    }

    @Test
    public void seekButtonsMoveTenSeconds() throws Exception {
        launch();
        p.playButton.performClick();
        // Paused at 0, the position stays 0 through five seconds of idling. Forward seek makes it
        // 10,000, and rewind brings it back to 0.
        run(5000);
        p.forwardSeekButton.performClick();
        assertEquals(10_000, p.youTubePlayer.getCurrentTimeMillis());
        p.rewindSeekButton.performClick();
        assertEquals(0, p.youTubePlayer.getCurrentTimeMillis());
    }

    @Test
    public void draggingTheBarSeeksToThatPercentage() throws Exception {
        YouTubePlayer.durationMillis = 36_000_000;
        launch();
        p.playButton.performClick();
        // 36,000,000 ms is ten hours, and 80 percent of it is 28,800,000. That leaves 7,200,000
        // ms, shown as 2:00:00 after a refresh within 200 ms. The player is paused, so the time
        // stays put.
        shadowOf(p.videoSeekBar).getOnSeekBarChangeListener().onProgressChanged(p.videoSeekBar, 80, true);
        assertEquals(28_800_000, p.youTubePlayer.getCurrentTimeMillis());
        run(200);
        assertEquals(80, p.videoSeekBar.getProgress());
        assertEquals("2:00:00", p.timeView.getText().toString());
    }

    @Test
    public void progressRefreshesEverySecondWhilePlaying() throws Exception {
        YouTubePlayer.durationMillis = 3_725_000;
        launch();
        // 3,725,000 ms is 3,725 s, so before any play the whole length, 1:02:05, is left.
        assertEquals("1:02:05", p.timeView.getText().toString());
        run(2500);
        assertEquals("1:02:02", p.timeView.getText().toString());
        p.playButton.performClick();
        run(5000);
        // While the player is paused, five seconds pass with no change to the shown time. A
        // forward seek then shows 10 s less after the next refresh.
        assertEquals("1:02:02", p.timeView.getText().toString());
        p.forwardSeekButton.performClick();
        run(200);
        assertEquals("1:01:52", p.timeView.getText().toString());
    }

    @Test
    public void pickingARowMakesItTheCurrentVideo() throws Exception {
        launch();
        // The list makes no rows until it is measured and laid out. With no scrolling, child 2 is
        // the third video's row.
        p.nextVideoRecyclerView.measure(0, 0);
        p.nextVideoRecyclerView.layout(0, 0, 1080, 1600);
        p.nextVideoRecyclerView.getChildAt(2).performClick();
        assertPlaying("videosong03", "Sample Song Three");
        assertEquals("https://www.youtube.com/watch?v=videosong03", shared());
        // Next goes on from the picked row, not from the start. The pick and the press each add
        // one to AdsCount.
        p.nextVideoButton.performClick();
        assertPlaying("videosong04", "Sample Song Four");
        assertEquals(2, MyAppSplashActivity.AdsCount);
    }

    @Test
    public void autoplayGoesOnAndWrapsAfterTheLast() throws Exception {
        YouTubePlayer.durationMillis = 2000;
        launch();
        // Each video lasts 2000 ms, so each run(2000) lets the stub's end fire and the next video
        // load. After the fourth end, playback wraps to the first, and each of the four automatic
        // advances counts toward the ads.
        run(2000);
        assertPlaying("videosong02", "Sample Song Two");
        run(2000);
        run(2000);
        assertPlaying("videosong04", "Sample Song Four");
        run(2000);
        assertPlaying("videosong01", "Sample Song One");
        assertEquals("https://www.youtube.com/watch?v=videosong01", shared());
        assertEquals("The first sample song.", MyAppYouTubePlayer.getVideoDescription());
        assertEquals(4, MyAppSplashActivity.AdsCount);
    }

    @Test
    public void shareSendsTheCurrentVideosLink() throws Exception {
        launch();
        assertEquals("https://www.youtube.com/watch?v=videosong01", shared());
    }

    @Test
    public void rotationHidesAndShowsTheControls() throws Exception {
        launch();
        p.orientationButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
        rotate("+land");
        // In landscape the test expects the controls, the title and the list hidden, while share
        // and orientation stay visible.
        for (View v : new View[]{p.playButton, p.nextVideoButton, p.titleView, p.nextThumbLayout}) {
            assertEquals(View.GONE, v.getVisibility());
        }
        assertEquals(View.VISIBLE, p.shareButton.getVisibility());
        assertEquals(View.VISIBLE, p.orientationButton.getVisibility());
        p.orientationButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
        rotate("+port");
        assertEquals(View.VISIBLE, p.playButton.getVisibility());
        assertEquals(View.VISIBLE, p.nextThumbLayout.getVisibility());
    }

    /** Changes the configuration; the player handles it itself, so the activity stays. */
    void rotate(String qualifiers) {
        // setQualifiers changes the application's resource configuration, and a copy of it is what
        // the activity is told about.
        RuntimeEnvironment.setQualifiers(qualifiers);
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        assertSame(p, controller.get());
    }

    @Test
    public void backInLandscapeReturnsToPortraitAndInPortraitLeaves() throws Exception {
        launch();
        rotate("+land");
        // Back in landscape asks for portrait, counts one ad action and keeps the activity. Only
        // back in portrait finishes it.
        p.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
        assertEquals(View.VISIBLE, p.nextVideoButton.getVisibility());
        assertEquals(1, MyAppSplashActivity.AdsCount);
        assertFalse(p.isFinishing());
        rotate("+port");
        p.onBackPressed();
        assertTrue(p.isFinishing());
    }

    @Test
    public void everyFourthActionShowsALoadedInterstitial() throws Exception {
        // Starting at 2, the first press makes the count 3 and shows nothing. The second makes it
        // 4 and shows the loaded ad, which unloads it.
        MyAppSplashActivity.AdsCount = 2;
        launch();
        p.nextVideoButton.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        p.nextVideoButton.performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertFalse(p.interstitialAd.isLoaded());
        // Four more presses reach 8, again a multiple of four, yet the same dialog is still the
        // latest, because an unloaded ad shows nothing. Closing the ad and idling once gets a
        // loaded ad again.
        for (int i = 0; i < 4; i++) p.nextVideoButton.performClick();
        assertSame(ad, ShadowDialog.getLatestDialog());
        ad.dismiss();
        run(0);
        assertTrue(p.interstitialAd.isLoaded());
    }

    @Test
    public void onlyARecoverableStartFailureShowsTheErrorDialog() throws Exception {
        // The failure is read when initialize is called and reported on the main looper, which
        // launch idles.
        YouTubePlayerView.failure = YouTubeInitializationResult.INTERNAL_ERROR;
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        // INTERNAL_ERROR is not recoverable, so no dialog shows and the player stays null. A play
        // press must then do nothing rather than throw.
        p.playButton.performClick();
        assertNull(p.youTubePlayer);
        YouTubePlayerView.failure = YouTubeInitializationResult.SERVICE_MISSING;
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingTheCurrentVideoSharesIt() throws Exception {
        launch();
        // setVideoId returns the id it sets, and share then links to that id.
        assertEquals("videosong03", MyAppYouTubePlayer.setVideoId("videosong03"));
        assertEquals("https://www.youtube.com/watch?v=videosong03", shared());
        MyAppYouTubePlayer.setVideoId("unknown");
        // With "unknown" as the id, the test expects the shared text to be null.
        assertNull(shared());
    }
}
