/*
 * Plays a list of YouTube videos handed over by the launching intent in a chromeless player with
 * custom controls, a scrollable list of the videos, auto-advance when one ends, and an
 * interstitial ad after every fourth counted action. onCreate reads the list, starting index, id
 * and title from the intent into shared fields, then starts asynchronous player initialization.
 * Only the success callback loads the first video and wires the navigation, seek, share and
 * orientation buttons. Every navigation path updates the same state (videoPosition, the static
 * videoId and videoTitle, the title view and a fresh list adapter). A Handler loop, started and
 * stopped by playback events, keeps the time label and seek bar in step with the player.
 */
package com.zalvibex.videosong;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements ItemClickListener so taps in the video list arrive at onItemClick. The player itself
 * is initialized with the anonymous listener in initPlayer, not with this class's own
 * OnInitializedListener methods.
 */
public class MyAppYouTubePlayer extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, MyAppRecViewAdapter.ItemClickListener {

    /**
     * Static, so these values are shared by every instance and reachable through the static
     * accessors below. onCreate sets them from the intent, and each next, previous, end-of-video
     * or list tap overwrites videoId and videoTitle.
     */
    public static String videoId, videoDescription, videoTitle;
    public ImageView playButton,rewindSeekButton,forwardSeekButton,previousVideoButton,nextVideoButton,shareButton,orientationButton;
    public YouTubePlayerView playerView;
    public YouTubePlayer youTubePlayer;
    public Handler handler;
    public SeekBar videoSeekBar;
    public TextView timeView, titleView;
    public View controlsView;
    /**
     * The same list object backs every adapter this activity creates. It is replaced wholesale by
     * the intent extra in onCreate.
     */
    public static ArrayList<MyAppYouTubeVideoDetail> videoList;
    public RecyclerView nextVideoRecyclerView;
    public LinearLayoutManager layoutManager;
    public String currentVideoId;
    /**
     * Index into videoList of the video now playing. The list is always scrolled to videoPosition
     * + 1 so that the row after the current video comes into view.
     */
    public int videoPosition;
    public MyAppYouTubeVideoDetail currentVideo;
    public MyAppRecViewAdapter adapter;
    public LinearLayout nextThumbLayout;
    public InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
       // In landscape, back only returns to portrait and counts an ad action instead of leaving.
       // Only in portrait does super finish the activity. Any other orientation value does
       // nothing.
       int orientation = getResources().getConfiguration().orientation;
       if (orientation == Configuration.ORIENTATION_LANDSCAPE)
{
           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
           orientationButton.setVisibility(View.VISIBLE);
           rewindSeekButton.setVisibility(View.VISIBLE);
           forwardSeekButton.setVisibility(View.VISIBLE);
           nextVideoButton.setVisibility(View.VISIBLE);
           previousVideoButton.setVisibility(View.VISIBLE);
           shareButton.setVisibility(View.VISIBLE);
           titleView.setVisibility(View.VISIBLE);
           nextVideoRecyclerView.setVisibility(View.VISIBLE);
           maybeShowAd();

       }

       else if (orientation == Configuration.ORIENTATION_PORTRAIT){
           super.onBackPressed();
       }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the playback and navigation controls, title and thumbnail list are hidden
        // so the video fills the screen. The orientation and share buttons stay visible in both
        // branches, which lets the user switch back.
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            // we set visible
            orientationButton.setVisibility(View.VISIBLE);
            rewindSeekButton.setVisibility(View.VISIBLE);
            forwardSeekButton.setVisibility(View.VISIBLE);
            nextVideoButton.setVisibility(View.VISIBLE);
            previousVideoButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            nextThumbLayout.setVisibility(View.VISIBLE);

        }
        else if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            // we set gone
            orientationButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            rewindSeekButton.setVisibility(View.GONE);
            forwardSeekButton.setVisibility(View.GONE);
            nextVideoButton.setVisibility(View.GONE);
            previousVideoButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            nextThumbLayout.setVisibility(View.GONE);
        }

         }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a VM policy built with no detections enabled, replacing whatever VM policy was
        // active for the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        setContentView(R.layout.myapp_youtube_player_control);
        nextVideoRecyclerView = findViewById(R.id.nextvideopreview);
        layoutManager = new LinearLayoutManager(MyAppYouTubePlayer.this);
        nextVideoRecyclerView.setLayoutManager(layoutManager);
        nextThumbLayout = findViewById(R.id.nextthumblayout);
        // Intent getters return null for a missing extra, so without "arr" videoList ends up null
        // despite this empty list. A missing "video_position" falls back to 1, not 0.
        videoList = new ArrayList<>();
        try {
            videoList = getIntent().getParcelableArrayListExtra("arr");
            videoId = getIntent().getStringExtra("video_id");
            videoPosition = getIntent().getIntExtra("video_position", 1);
            videoDescription = getIntent().getStringExtra("video_description");
            videoTitle = getIntent().getStringExtra("video_title");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        playerView = findViewById(R.id.youtube_player_view);
        orientationButton = findViewById(R.id.sharOnWtsapp_2);
        nextVideoButton = findViewById(R.id.nextVideo);
        previousVideoButton = findViewById(R.id.previousvideo);
        forwardSeekButton = findViewById(R.id.next_seek_bar);
        rewindSeekButton = findViewById(R.id.back_seek_bar);
        shareButton = findViewById(R.id.topShare);
        titleView = findViewById(R.id.toptitle);
        controlsView = findViewById(R.id.video_control);
        timeView = findViewById(R.id.play_time);
        playButton = findViewById(R.id.play);
        // A tap while not playing starts playback; a tap while playing pauses it. Before the
        // player exists (youTubePlayer null) a tap does nothing.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (youTubePlayer!=null && !youTubePlayer.isPlaying()){
                    playButton.setImageResource(R.drawable.playbtn);
                    youTubePlayer.play();
                }
                else if (youTubePlayer!=null && youTubePlayer.isPlaying()){
                    playButton.setImageResource(R.drawable.pausebtn);
                    youTubePlayer.pause();
                }

            }
        });

        videoSeekBar = findViewById(R.id.video_seekbar);

        // seekBarListener is a field initialized during construction, so it is already non-null
        // when onCreate runs.
        videoSeekBar.setOnSeekBarChangeListener(seekBarListener);

        videoSeekBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        videoSeekBar.getThumb().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

        // The no-argument Handler binds to the looper of the calling thread, here the main thread.
        // progressUpdater therefore runs on the UI thread and can touch views.
        handler = new Handler();
        // Initialization completes asynchronously, so youTubePlayer stays null until the success
        // callback runs. Every handler that checks for null relies on this.
        initPlayer();
        interstitialAd = new InterstitialAd(MyAppYouTubePlayer.this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // A loaded interstitial can be shown only once. Requesting a new one on close lets
        // isLoaded become true again for the next turn in maybeShowAd.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

    }

    @Override
    public void onItemClick(int position) {
        // Makes the tapped row current. A new adapter over the same list is set and the click
        // listener registered again, the same sequence every navigation path uses.
        videoPosition = position;
        videoId = videoList.get(position).getId();
        youTubePlayer.loadVideo(videoId);
        videoTitle = videoList.get(position).getTitle();
        titleView.setText(videoTitle);
        adapter = new MyAppRecViewAdapter(videoList);
        adapter.setItemClickListener(MyAppYouTubePlayer.this);
        nextVideoRecyclerView.setAdapter(adapter);
        nextVideoRecyclerView.scrollToPosition(position + 1);
        maybeShowAd();

    }

    /**
     * Each setter stores its argument in the shared static field and returns it unchanged, so it
     * can be used inline in an expression.
     */
    public static String setVideoId(String id) {
        videoId = id;
        return id;
    }

    public static String setVideoDescription(String description) {
        videoDescription = description;
        return description;
    }


    public static String setVideoTitle(String title) {
        videoTitle = title;
        return title;
    }

    public static String getVideoDescription() {
        return videoDescription;
    }

    public static String getVideoId() {
        return videoId;
    }

    public static String getVideoTitle() {
        return videoTitle;
    }

    /**
     * Returns the shared static list itself as a raw ArrayList, so callers see and affect the same
     * list the player navigates.
     */
    public static ArrayList getVideoList() {
        return videoList;
    }

    public final void initPlayer() {
        playerView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // Stores the player first, so updateProgress, the listeners and every button
                // handler below can reach it through youTubePlayer.
                if (player == null) return;
                youTubePlayer = player;
                // Fills the time label and seek bar at once rather than waiting for the first
                // playback event.
                updateProgress();
                // Both listeners are fields of this anonymous listener object, initialized when it
                // was constructed, so they are ready here.
                youTubePlayer.setPlayerStateChangeListener(playerStateChangeListener);
                youTubePlayer.setPlaybackEventListener(playbackEventListener);

                // wasRestored is true when the player was restored; only a fresh player gets the style,
                // the first video, the list and the button handlers.
                if (!wasRestored) {
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);

                    // Starts with the id and title read from the intent in onCreate.
                    youTubePlayer.loadVideo(getVideoId());
                    titleView.setText(getVideoTitle());
                    adapter = new MyAppRecViewAdapter(videoList);
                    // The divider is added only here. Later adapter swaps reuse the same
                    // RecyclerView and its decorations, so adding one there would stack dividers.
                    nextVideoRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(MyAppYouTubePlayer.this));
                    adapter.setItemClickListener(MyAppYouTubePlayer.this);
                    nextVideoRecyclerView.setAdapter(adapter);
                    nextVideoRecyclerView.scrollToPosition(videoPosition + 1);
                    nextVideoButton.setOnClickListener((v) -> {
                        // Loads the next video; after the last item it wraps to the first.
                        videoPosition = (videoPosition + 1) % videoList.size();
                        // Worked example with 5 videos: from position 4, (4 + 1) % 5 gives 0, so
                        // the first video loads.
                        videoId = videoList.get(videoPosition).getId();
                        youTubePlayer.loadVideo(videoId);
                        videoTitle = videoList.get(videoPosition).getTitle();
                        titleView.setText(videoTitle);
                        currentVideo = new MyAppYouTubeVideoDetail();
                        currentVideo.setPosition(videoPosition);
                        adapter = new MyAppRecViewAdapter(videoList);
                        nextVideoRecyclerView.setAdapter(adapter);
                        adapter.setItemClickListener(MyAppYouTubePlayer.this);
                        nextVideoRecyclerView.scrollToPosition(videoPosition + 1);
                        maybeShowAd();

                    }
                );
                    previousVideoButton.setOnClickListener((v) -> {
                        // Unlike next, previous stops at the first item. At position 0 the index
                        // stays 0 and the video does not change, yet an ad action is still counted
                        // below.
                        if (videoPosition > 0) {
                            videoPosition--;
                            videoId = videoList.get(videoPosition).getId();
                            youTubePlayer.loadVideo(videoId);
                            videoTitle = videoList.get(videoPosition).getTitle();
                            titleView.setText(videoTitle);
                            adapter = new MyAppRecViewAdapter(videoList);
                            nextVideoRecyclerView.setAdapter(adapter);
                            adapter.setItemClickListener(MyAppYouTubePlayer.this);
                            nextVideoRecyclerView.scrollToPosition(videoPosition + 1);
                        } else {
                            videoPosition = 0;
                        }
                        maybeShowAd();
                    });
                    forwardSeekButton.setOnClickListener(v -> {
                        // Moves 10000 ms forward from the current time.
                        youTubePlayer.seekRelativeMillis(10000);

                    });
                    rewindSeekButton.setOnClickListener(v -> {
                        // Rewind seeks to an absolute time 10000 ms before the current one. For
                        // example, 25000 ms becomes 15000 ms.
                        int progress = youTubePlayer.getCurrentTimeMillis();
                        if (youTubePlayer != null) {
                            youTubePlayer.seekToMillis(progress - 10000);// Milliseconds
                        }
                    });
                    // Shares a plain-text watch link for the current videoId through a chooser.
                    // EXTRA_TEXT is only set when videoId matches the id of some entry in
                    // videoList.
                    shareButton.setOnClickListener((view) -> {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        for (int i = 0; i < videoList.size(); i++) {
                            if(videoList.get(i).getId().equals(videoId))
                                intent.putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v="+videoId);
                            else if (videoList.get(i).getId().equals(videoId))
                                intent.putExtra(Intent.EXTRA_TEXT,  "https://www.youtube.com/watch?v="+videoId);
                        }
                        startActivity(Intent.createChooser(intent, "Share Video!"));

                    });
                    orientationButton.setOnClickListener(v -> {
                            toggleOrientation();
                    });
                }

            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // Only user-recoverable errors get the library's error dialog, opened with request
                // code 1. Other failures leave the screen without a player.
                if (youTubeInitializationResult.isUserRecoverableError()) {
                    youTubeInitializationResult.getErrorDialog(MyAppYouTubePlayer.this, 1).show();
                }
            }

            // Only onVideoStarted and onVideoEnded act; the other callbacks are left empty.
            public final YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
                @Override
                public void onLoading() {

                }

                @Override
                public void onLoaded(String videoId) {

                }

                @Override
                public void onAdStarted() {

                }

                @Override
                public void onVideoStarted() {
                    ///  video started
                    controlsView.setVisibility(View.VISIBLE);
                    // Shows the controls and refreshes the time and seek bar as soon as a video
                    // starts.
                    updateProgress();
                }

                @Override
                public void onVideoEnded() {
                    // Auto-advances to the next video. After the last one it wraps to the first:
                    // with 3 videos, the end of position 2 loads position 0. Both branches then
                    // count one ad action.
                    if (videoPosition < videoList.size() - 1){
                        videoPosition++;
                        videoId = videoList.get(videoPosition).getId();
                        youTubePlayer.loadVideo(videoId);
                        videoTitle = videoList.get(videoPosition).getTitle();
                        titleView.setText(videoTitle);
                        adapter = new MyAppRecViewAdapter(videoList);
                        nextVideoRecyclerView.setAdapter(adapter);
                        adapter.setItemClickListener(MyAppYouTubePlayer.this);
                        nextVideoRecyclerView.scrollToPosition(videoPosition + 1);
                    }

                    else{
                        videoPosition = 0;
                        videoId = videoList.get(videoPosition).getId();
                        youTubePlayer.loadVideo(videoId);
                        videoTitle = videoList.get(videoPosition).getTitle();
                        titleView.setText(videoTitle);
                        adapter = new MyAppRecViewAdapter(videoList);
                        nextVideoRecyclerView.setAdapter(adapter);
                        adapter.setItemClickListener(MyAppYouTubePlayer.this);
                        nextVideoRecyclerView.scrollToPosition(videoPosition + 1);

                    }
                  maybeShowAd();
                }
                @Override
                public void onError(YouTubePlayer.ErrorReason errorReason) {

                }
            };

            // Drives the progressUpdater loop. onPlaying and onSeekTo schedule its first run 100
            // ms later, the runnable then repeats every second, and pause or stop cancel it.
            public final YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {
                @Override
                public void onPlaying() {
                    // Called when playback starts, either due to user action or call to play().
                    handler.postDelayed(progressUpdater, 100);
                }
                @Override
                public void onPaused() {
                    // removeCallbacks drops every pending post of this runnable, which halts the
                    // one-second loop.
                    handler.removeCallbacks(progressUpdater);
                    }

                @Override
                public void onStopped() {
                    handler.removeCallbacks(progressUpdater);
                }

                @Override
                public void onBuffering(boolean isBuffering) {
                    // Called when buffering starts or ends.

                }

                @Override
                public void onSeekTo(int newPositionMillis) {
                    handler.postDelayed(progressUpdater, 100);
                }

            };

        });
    }

    /**
     * Splits milliseconds into h:mm:ss, leaving out the hour part when it is zero. 3725000 ms
     * gives 3725 s, 62 min and 1 h, shown as "1:02:05". 65000 ms gives "01:05". Locale.US keeps
     * ASCII digits whatever the device locale.
     */
    public final String formatTime(int millis) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;
        return (hours == 0 ? "" : hours + ":") + String.format(Locale.US, "%02d:%02d", minutes % 60, seconds % 60);

    }

    // Shows the interstitial on every fourth counted action.
    public final void maybeShowAd() {

            // The counter is a static field of MyAppSplashActivity, so counts carry over from
            // anywhere else it is changed. It is incremented before the test, so the 4th, 8th and
            // later counts try to show an ad. If no ad is loaded at that moment, that turn passes
            // without one.
            MyAppSplashActivity.AdsCount +=1;
            if (MyAppSplashActivity.AdsCount > 0 && MyAppSplashActivity.AdsCount % 4 == 0) {
                if (interstitialAd!=null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        }

    public final void toggleOrientation() {
        // Requests the opposite of the current orientation. The requested value stays in force
        // until it is changed again, as onBackPressed does.
        int orientation = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else if(orientation == Configuration.ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    /**
     * SeekBar progress is read as a percentage of the video, relying on the default maximum of
     * 100.
     */
    public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (youTubePlayer == null) return;
            // fromUser is true only for user drags, so progress set by updateProgress never triggers
            // a seek.
            if (fromUser) {
                // The multiplication is done in long because 100 times a long duration can pass
                // the int range. Example: 25 on a 240000 ms video seeks to 60000 ms.
                long newPosition = (long) progress * youTubePlayer.getDurationMillis() / 100;
                youTubePlayer.seekToMillis((int) newPosition);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Reposts itself every 1000 ms, so it keeps running until removeCallbacks cancels it.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run()
        {
            updateProgress();
            handler.postDelayed(this, 1_000);

        }
    };

    public final void updateProgress() {
        if (youTubePlayer == null) return;
        // Shows the time left, not the time elapsed. For example, a duration of 240000 ms at 60000
        // ms displays "03:00".
        String timeLeft = formatTime(youTubePlayer.getDurationMillis() -
                youTubePlayer.getCurrentTimeMillis());
        timeView.setText(timeLeft);
        // Float division gives a 0–100 percentage that is truncated to int for the seek bar.
        // Before a video loads, when both times are 0, the result is NaN, which casts to 0.
        // Setting progress this way has fromUser false, so it never triggers a seek.
        float  progress = ((float) youTubePlayer.getCurrentTimeMillis()) /
                youTubePlayer.getDurationMillis() * 100;

        videoSeekBar.setProgress((int) progress);

    }

    /**
     * Empty because initPlayer passes its own anonymous listener. These methods exist only to
     * satisfy the implemented interface.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

    }


}
