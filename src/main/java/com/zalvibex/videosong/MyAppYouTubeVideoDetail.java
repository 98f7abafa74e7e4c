/*
 * Carries one video's id, title and list position. The setters fill it while the launcher builds
 * the list, and only id and title can be read back. Across a Parcel the fields go in a fixed
 * order: id, title, position. CREATOR rebuilds each item through the Parcel constructor, which
 * must read the fields in that same order.
 */
package com.zalvibex.videosong;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of the list: its YouTube id, its title and its place in the list. Parcelable, so the
 * list travels to the player in the "arr" extra.
 */
public class MyAppYouTubeVideoDetail implements Parcelable {

    private String id, title;
    private int position;

    public MyAppYouTubeVideoDetail() {
    }

    /**
     * Reading in any order other than writeToParcel's would put the title into id and misalign the
     * position.
     */
    protected MyAppYouTubeVideoDetail(Parcel in) {
        id = in.readString();
        title = in.readString();
        position = in.readInt();
    }

    public static final Creator<MyAppYouTubeVideoDetail> CREATOR = new Creator<MyAppYouTubeVideoDetail>() {
        @Override
        public MyAppYouTubeVideoDetail createFromParcel(Parcel in) {
            return new MyAppYouTubeVideoDetail(in);
        }

        @Override
        public MyAppYouTubeVideoDetail[] newArray(int size) {
            return new MyAppYouTubeVideoDetail[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
