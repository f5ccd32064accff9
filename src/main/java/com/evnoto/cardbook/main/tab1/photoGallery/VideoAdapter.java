/*
 * Fills a three-column grid of square video tiles from a list of Video entries held by the hosting
 * ImageActivity. Each tile shows a thumbnail loaded with Glide, with a play icon on top. A tap
 * opens VideoPlayerActivity with the video's URL. A long press asks for confirmation before it
 * passes the video's id to ImageActivity.deleteVideo. The adapter keeps the list reference it was
 * given rather than a copy, so counts and positions follow whatever that list holds when the
 * RecyclerView asks.
 */
package com.evnoto.cardbook.main.tab1.photoGallery;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.Video;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private List<Video> videoList;
    private ImageActivity context;

    public VideoAdapter(ImageActivity context, List<Video> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_item, parent, false);
        // Calculate the width of each grid cell based on the screen width
        int screenWidth = parent.getContext().getResources().getDisplayMetrics().widthPixels;
        // Integer division drops any remainder: a 1080-pixel-wide screen gives 360-pixel cells,
        // and a 1081-pixel screen still gives 360.
        int cellWidth = screenWidth / 3;
        // Set the width and height of the item view to be the same as the cell width
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Setting the height equal to the width makes every tile square, whatever size the
        // inflated layout declares.
        layoutParams.width = cellWidth;
        layoutParams.height = cellWidth;
        itemView.setLayoutParams(layoutParams);
        ViewHolder holder = new ViewHolder(itemView);
        // 将icon的背景颜色设置为透明色
        holder.playIcon.setBackgroundColor(Color.TRANSPARENT);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Video video = videoList.get(position);
        // Load video thumbnail using Glide library
        Glide.with(holder.itemView.getContext())
                .load(video.getThumbnailUrl())
                .fitCenter()
                .override(holder.thumbnailView.getWidth(), holder.thumbnailView.getHeight())
                .into(holder.thumbnailView);
        // Load play icon using Glide library
        Glide.with(holder.itemView.getContext())
                .load(R.drawable.ic_play)
                .fitCenter()
                .into(holder.playIcon);

        holder.itemView.setOnClickListener(v -> {
            // Handle video playback
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            // VideoPlayerActivity reads this extra under the same "video_url" key.
            intent.putExtra("video_url", video.getUrl());
            context.startActivity(intent);
        });
        holder.itemView.setOnLongClickListener(v -> {
            // 长按时弹出删除确认对话框
            showDeleteDialog(video.getId());
            // Returning true consumes the long press, so the normal click listener does not also
            // start playback.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    private void showDeleteDialog(long id) {
        new AlertDialog.Builder(context)
                .setTitle("删除视频")
                .setMessage("确定要删除这个视频吗？")
                .setPositiveButton("确定", (dialog, which) -> {
                    // The id comes from the Video bound at this position when the listener was
                    // set.
                    context.deleteVideo(id);
                })
                .setNegativeButton("取消",null)
                .show();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        ImageView playIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.video_thumbnail);
            playIcon = itemView.findViewById(R.id.play_icon);
        }
    }
}
