/*
 * Rows are plain TextViews, because ViewHolder casts the inflated row itself to TextView, so
 * myapp_video_row must have a TextView root. The adapter keeps the caller's list rather than a
 * copy. The listener may be set at any time: each click looks it up, and reads the row's position,
 * only when the click happens.
 */
package com.zalvibex.videosong;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The "next videos" list: one row a video, showing its title. A tap on a row hands its position
 * to the ItemClickListener.
 */
public class MyAppRecViewAdapter extends RecyclerView.Adapter<MyAppRecViewAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public ArrayList<MyAppYouTubeVideoDetail> videoList;
    public ItemClickListener itemClickListener;

    public MyAppRecViewAdapter(ArrayList<MyAppYouTubeVideoDetail> videoList) {
        this.videoList = videoList;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row gets its layout params from it.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.myapp_video_row, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.titleView.setText(videoList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return videoList == null ? 0 : videoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView;
            itemView.setOnClickListener(v -> {
                // A row that is being removed can report RecyclerView.NO_POSITION (-1), and that
                // value is passed on as is.
                if (itemClickListener != null) itemClickListener.onItemClick(getAdapterPosition());
            });
        }
    }
}
