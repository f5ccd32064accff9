/*
 * Feeds ImageActivity's photo list into a grid of square cells, loading each URL with Glide. A tap
 * opens PhotoDetailActivity with every URL; a long press asks before deleting, unless the activity
 * is in read-only mode. It holds the activity's own list, so refills show after
 * notifyDataSetChanged.
 */
package com.evnoto.cardbook.main.tab1.photoGallery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.Imagee;

import java.util.ArrayList;
import java.util.List;

public class ImageeAdapter extends RecyclerView.Adapter<ImageeAdapter.ViewHolder> {

    private List<Imagee> mImageeList;
    /**
     * Typed as ImageActivity rather than Context because the adapter reads isFromAddressList and
     * calls deletePic.
     */
    private ImageActivity context;

    public ImageeAdapter(ImageActivity context, List<Imagee> mImageeList) {
        this.context = context;
        this.mImageeList = mImageeList;
    }

    @NonNull
    @Override
    public ImageeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The new cell is sized only after inflating, because the layout params passed in through
        // parent are only set at that point.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_test_image_item, parent, false);
        
        // 获取屏幕宽度
        int screenWidth = parent.getContext().getResources().getDisplayMetrics().widthPixels;
        // 计算每个item的宽度（屏幕宽度的1/3）
        int itemWidth = screenWidth / 3;
        
        // 设置item的宽度和高度
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // For a 1080-pixel screen, each cell is 1080 / 3 = 360 pixels; integer division drops any
        // remainder, so 1081 also gives 360.
        params.width = itemWidth;
        params.height = itemWidth; // 保持正方形
        view.setLayoutParams(params);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageeAdapter.ViewHolder holder, int position) {
        String imageUrl = mImageeList.get(position).getUrl();
        // 使用 Glide 加载图片URL，不使用缓存
        Glide.with(holder.itemView.getContext())
                .load(imageUrl).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.imageView);

        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 创建Intent并启动PhotoDetailActivity
                Intent intent = new Intent(v.getContext(), PhotoDetailActivity.class);
                
                // 将当前所有照片URL传递给详情页面
                List<String> urlList = new ArrayList<>();
                // The URL list is built when the cell is clicked, so it reflects the latest
                // refetch, and its order matches the grid.
                for (Imagee image : mImageeList) {
                    urlList.add(image.getUrl());
                }
                intent.putStringArrayListExtra("photo_list", (ArrayList<String>) urlList);
                
                // 设置当前点击的图片位置
                intent.putExtra("current_position", position);
                
                v.getContext().startActivity(intent);
            }
        });

        
        // The id is captured at bind time for the long-press handler, which passes it to
        // deletePic.
        long imageId = mImageeList.get(position).getId();

        // 设置长按事件
        if (!context.isFromAddressList) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(imageId);
                    // Returning true consumes the long press so the tap listener does not also
                    // open the detail screen.
                    return true;
                }
            });
        }
    }

    // 显示删除确认对话框
    private void showDeleteDialog(long imageId) {
        // The negative button has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("删除照片")
                .setMessage("确定要删除这张照片吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 调用Activity的删除方法
                        context.deletePic(imageId);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public int getItemCount() {
        return mImageeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            // Each holder caches the ImageView that onBindViewHolder loads into, so the lookup
            // runs once per created cell.
            imageView = view.findViewById(R.id.test_image_view);
        }
    }
}
