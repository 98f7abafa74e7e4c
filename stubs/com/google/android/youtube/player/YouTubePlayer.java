// Stand-in for the YouTube Android Player API's YouTubePlayer: no video is fetched or drawn. It
// keeps the player's state for real: the loaded video, playing or paused, and a position that
// advances with SystemClock.uptimeMillis() while playing. Every video lasts durationMillis.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The real YouTubePlayer is an interface the library implements; here it is a concrete class.
 */
public class YouTubePlayer {
    /** The length of every video; a test may change it. */
    public static int durationMillis = 200_000;

    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    public interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    public enum ErrorReason { UNKNOWN }

    public enum PlayerStyle { DEFAULT, CHROMELESS }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = this::end;
    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;
    private String videoId;
    private boolean playing;
    private int position;
    private long since;

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackListener = listener;
    }

    /** The stand-in draws no controls of its own, so every style looks the same. */
    public void setPlayerStyle(PlayerStyle style) {
    }

    /** The loaded video. */
    public String getVideoId() {
        return videoId;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getDurationMillis() {
        return durationMillis;
    }

    public int getCurrentTimeMillis() {
        if (!playing) return position;
        return (int) Math.min(durationMillis, position + SystemClock.uptimeMillis() - since);
    }

    /**
     * Here the loading callbacks all run inside this call and playback starts at once. The real
     * player reports loading and start later, as the video arrives.
     */
    public void loadVideo(String id) {
        videoId = id;
        position = 0;
        stateListener.onLoading();
        stateListener.onLoaded(id);
        stateListener.onVideoStarted();
        play();
    }

    public void play() {
        if (videoId == null || playing) return;
        playing = true;
        restart();
        playbackListener.onPlaying();
    }

    public void pause() {
        if (!playing) return;
        position = getCurrentTimeMillis();
        playing = false;
        handler.removeCallbacks(end);
        playbackListener.onPaused();
    }

    public void seekToMillis(int millis) {
        position = Math.max(0, Math.min(durationMillis, millis));
        if (playing) restart();
        playbackListener.onSeekTo(position);
    }

    public void seekRelativeMillis(int millis) {
        seekToMillis(getCurrentTimeMillis() + millis);
    }

    private void restart() {
        since = SystemClock.uptimeMillis();
        handler.removeCallbacks(end);
        handler.postDelayed(end, durationMillis - position);
    }

    private void end() {
        position = durationMillis;
        playing = false;
        playbackListener.onStopped();
        stateListener.onVideoEnded();
    }
}
