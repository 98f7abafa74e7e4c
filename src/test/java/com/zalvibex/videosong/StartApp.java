/*
 * Starts the app as a device would under Robolectric. It runs the manifest's launcher, carries the
 * intent it started through a Parcel into the player, and idles the main looper. The start test
 * then plays five seconds and prints what the screen shows.
 */
package com.zalvibex.videosong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The app's start under Robolectric (run with -Dtest=StartApp): the manifest's launcher, then the
 * player it starts, playing for a few seconds; prints what the player screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Starts the launcher named in the manifest and the activity it starts, as Android would:
     * the intent crosses a Parcel on its way.
     */
    static ActivityController<MyAppYouTubePlayer> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is null if the manifest names no launcher.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        Parcel parcel = Parcel.obtain();
        // The round trip through a Parcel hands the player a copy, so the video list goes through
        // MyAppYouTubeVideoDetail's write and read as it would on a device.
        shadowOf(splash).getNextStartedActivity().writeToParcel(parcel, 0);
        // Rewinds so the read starts at the first written byte.
        parcel.setDataPosition(0);
        Intent next = Intent.CREATOR.createFromParcel(parcel);
        ActivityController<MyAppYouTubePlayer> player = Robolectric.buildActivity(MyAppYouTubePlayer.class, next).setup();
        // Runs the work posted during setup, such as the player view's initialize answer, before
        // the controller is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    @Test
    public void start() throws Exception {
        MyAppYouTubePlayer player = launch().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("Title:     " + player.titleView.getText());
        System.out.println("Time left: " + player.timeView.getText()
                + (player.youTubePlayer.isPlaying() ? " (playing)" : " (paused)"));
        System.out.println("Seek bar:  " + player.videoSeekBar.getProgress() + "%");
        RecyclerView list = player.nextVideoRecyclerView;
        // Without measure and layout the list has no child rows to print.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1600);
        System.out.println("Next videos:");
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i)).getText());
        }
    }
}
