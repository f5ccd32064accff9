/*
 * Shows a swipeable, full-screen pager of photos whose paths or URLs arrive in the launching
 * intent. onCreate reads the "photo_list" string list and the "current_position" index, hands the
 * list to the inner pager adapter, and then jumps to that index. The adapter builds one ImageView
 * for each page when the pager asks for it, loads the image with Glide, and removes the view when
 * the pager discards the page.
 */
package com.evnoto.cardbook.main.tab1.photoGallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evnoto.cardbook.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoDetailActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private List<String> photoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        viewPager = findViewById(R.id.view_pager);
        photoList = new ArrayList<>();
        Intent intent = getIntent();
        photoList = intent.getStringArrayListExtra("photo_list");
        // Defaults to the first page when the caller passes no position.
        int currentPosition = intent.getIntExtra("current_position", 0);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, photoList);
        viewPager.setAdapter(adapter);
        // Called after setAdapter, because a pager without an adapter has no pages to select.
        viewPager.setCurrentItem(currentPosition);
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        private Context context;
        private List<String> mPhotoList;

        public PhotoPagerAdapter(Context context, List<String> photoList) {
            this.context = context;
            this.mPhotoList = photoList;
        }

        @Override
        public int getCount() {
            // The page count comes from the activity's photoList field, which onCreate reads from
            // the intent.
            return photoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object for each page is the ImageView returned from instantiateItem, so an
            // identity comparison matches a view to its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(photoList.get(position)).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
