/*
 * Loads remote and local images into views through GlideApp. Each public method fixes the
 * placeholder, error image, disk cache mode and crop or rounding for one kind of screen element.
 * URLs whose text contains an entry of imageHostUrlList are first rewritten with resize parameters
 * by handlerQiNiuUrl1 or handlerQiNiuUrl3. Other URLs pass through untouched. Most entry points
 * return early when the context or view is null, but several do not check. The host list is the
 * only shared state and is read on every rewrite.
 */
package com.evnoto.cardbook.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evnoto.cardbook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageLoadUtils {

    //七牛图片瘦身参数
    private static final String PIC_PROCESSING = "?imageslim";

    /**
     * Host fragments are matched by substring against URLs. While the list is empty, every URL is
     * left as given.
     */
    private static List<String> imageHostUrlList = new ArrayList<>();

    /**
     * Returns true only for a non-empty url that contains any listed fragment. A null or empty url
     * returns false before the list is read.
     */
    private static boolean isQiNiuUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String s : imageHostUrlList) {
            if (url.contains(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends a mode-1 resize suffix to matching URLs. The slimming query is added only when the
     * URL has no '?', and the resize part is then joined with '&'. A width or height of zero or
     * less is left out. Example: "a/b.jpg" with 100, 100 becomes
     * "a/b.jpg?imageslim&imageView2/1/w/100/h/100", and "a/b.jpg?v=2" with 0, 50 becomes
     * "a/b.jpg?v=2&imageView2/1/h/50".
     */
    private static String handlerQiNiuUrl1(String url, int width, int height) {
        if (isQiNiuUrl(url)) {

            StringBuilder sb = new StringBuilder(url);
            if (!url.contains("?")) {
                sb.append(PIC_PROCESSING);
            }
            sb.append("&imageView2/1");
            if (width > 0) {
                sb.append("/w/").append(width);
            }
            if (height > 0) {
                sb.append("/h/").append(height);
            }
            url = sb.toString();
        }
        return url;
    }

    /**
     * Same rewrite as handlerQiNiuUrl1 but with mode segment 3. For example, "a/b.jpg" with 300,
     * -1 becomes "a/b.jpg?imageslim&imageView2/3/w/300".
     */
    private static String handlerQiNiuUrl3(String url, int width, int height) {
        if (isQiNiuUrl(url)) {
            StringBuilder sb = new StringBuilder(url);
            if (!url.contains("?")) {
                sb.append(PIC_PROCESSING);
            }
            sb.append("&imageView2/3");
            if (width > 0) {
                sb.append("/w/").append(width);
            }
            if (height > 0) {
                sb.append("/h/").append(height);
            }
            url = sb.toString();
        }
        return url;
    }

    /**
     * Defaults to the circular form.
     */
    public static void loadAvatar(Context context, String url, ImageView view) {
        loadAvatar(context, url, view, true);
    }

    /**
     * Requests a 100x100 rendition on listed hosts. It then either crops to a circle with the
     * default head image as placeholder, or loads uncropped with the default cover.
     */
    public static void loadAvatar(Context context, String url, ImageView view, boolean isCircle) {
        url = handlerQiNiuUrl1(url, 100, 100);
        if (isCircle) {
            loadCircleImage(context, url, view, R.drawable.default_user_head);
        } else {
            loadImage(context, url, view, R.drawable.default_cover);
        }
    }

    /**
     * Loads the URL without rewriting, rounds corners by the dp_5 dimension converted to pixels,
     * and caches both source and transformed results on disk. There is no null check, so context
     * must be non-null.
     */
    public static void loadKtvRoundBackground(Context context, String url, ImageView view) {
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.dp_5)))
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(view);
    }


    /**
     * Same rounding as loadKtvRoundBackground, but it asks for a 220x220 rendition and
     * centre-crops first. Because the crop runs before rounding, the corners are cut on the
     * cropped shape.
     */
    public static void loadSmallRoundBackground(Context context, String urlTemp, ImageView view) {
        String url = handlerQiNiuUrl1(urlTemp, 220, 220);

        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.dp_5)))
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(view);
    }


    /**
     * Requests a 720x1280 rendition with disk caching and no placeholder, error image or
     * transformation.
     */
    public static void loadRoomBgBackground(Context context, String urlTemp, ImageView view) {
        String url = handlerQiNiuUrl1(urlTemp, 720, 1280);
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * Uses the same dp_5 pixel radius as the other rounded loaders.
     */
    public static void loadBannerRoundBackground(Context context, String url, ImageView view) {
        loadBannerRoundBackground(context, url, view, context.getResources().getDimensionPixelOffset(R.dimen.dp_5));
    }

    /**
     * Requests a 600x220 rendition, centre-crops it, then rounds it by round pixels. Only a
     * placeholder is set, and Glide also shows that placeholder when the load fails.
     */
    public static void loadBannerRoundBackground(Context context, String urlTemp, ImageView view, int round) {
        String url = handlerQiNiuUrl1(urlTemp, 600, 220);
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(round))
                .placeholder(R.drawable.default_cover_rect)
                .into(view);
    }

    /**
     * Unlike the other banner loader, this one does not rewrite the URL and applies no crop or
     * rounding.
     */
    public static void loadBannerImg(Context context, String urlTemp, ImageView view) {

        GlideApp.with(context)
                .load(urlTemp)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_cover_rect)
                .into(view);
    }

    /**
     * Asks for a 150x150 rendition, then uses the guarded plain loader with the default cover.
     */
    public static void loadPhotoThumbnail(Context myContext, String url, ImageView myIv) {
        url = handlerQiNiuUrl1(url, 150, 150);

        loadImage(myContext, url, myIv, R.drawable.default_cover);
    }


    //加载图片，圆圈
    private static void loadCircleImage(Context myContext, String url, ImageView myIv, @DrawableRes int placeRes) {
        // Returns without loading when the context, the view or the view's context is null.
        // Animation is disabled, so the placeholder is swapped straight for the circle-cropped
        // image.
        if (myContext == null || myIv == null || myIv.getContext() == null) {
            return;
        }
        GlideApp.with(myContext)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .transform(new CircleCrop())
                .error(placeRes)
                .placeholder(placeRes)
                .into(myIv);
    }

    //加载普通图
    public static void loadImage(Context myContext, String url, ImageView myIv, @DrawableRes int placeRes) {
        if (myContext == null || myIv == null || myIv.getContext() == null) {
            return;
        }
        // Logs the URL before each load; a null URL is logged as "null,".
        Log.d("====112", url + ",");

        // No diskCacheStrategy is set here, so Glide's default applies. The same drawable serves
        // as both placeholder and error image.
        GlideApp.with(myContext)
                .load(url)
                .dontAnimate()
                .placeholder(placeRes)
                .error(placeRes)
                .into(myIv);
    }

    /**
     * File variant with a placeholder but no error drawable.
     */
    public static void loadImage(Context myContext, File file, ImageView myIv, @DrawableRes int placeRes) {
        if (myContext == null || myIv == null || myIv.getContext() == null) {
            return;
        }
        GlideApp.with(myContext)
                .load(file)
                .dontAnimate()
                .placeholder(placeRes)
                .into(myIv);
    }

    /**
     * File variant with neither placeholder nor error drawable.
     */
    public static void loadImage(Context myContext, File file, ImageView myIv) {
        if (myContext == null || myIv == null || myIv.getContext() == null) {
            return;
        }
        GlideApp.with(myContext)
                .load(file)
                .dontAnimate()
                .into(myIv);
    }

    /**
     * The context argument is only null-checked. The request itself is bound to the view's own
     * context.
     */
    public static void loadImage(Context context, String path, ImageView imageView) {
        if (context == null || imageView == null || imageView.getContext() == null) {
            return;
        }
        GlideApp.with(imageView.getContext())
                .load(path)
                .into(imageView);
    }

    /**
     * imageView must be non-null, because getContext is called before the delegate's null checks
     * run.
     */
    public static void loadImage(ImageView imageView, String path) {
        loadImage(imageView.getContext(), path, imageView);
    }

    /**
     * 加载指定最小宽度，等比缩放的图片，
     */
    public static void loadImageMinWidth(ImageView imageView, String url, int minW) {
        // Passing -1 as height drops the /h/ part, so only "/w/" plus minW is added in mode 3.
        url = handlerQiNiuUrl3(url, minW, -1);
        loadImage(imageView.getContext(), url, imageView);
    }

    /**
     * 加载指定最小高度，等比缩放的图片，
     */
    public static void loadImageMinHeight(ImageView imageView, String url, int minH) {
        // Passing -1 as width drops /w/. For example, a minH of 400 yields
        // "...imageView2/3/h/400".
        url = handlerQiNiuUrl3(url, -1, minH);
        loadImage(imageView.getContext(), url, imageView);
    }

    //加载View背景
    public static void loadBackground(Context context, String url, @DrawableRes int placeRes, View myIv) {
        // Only context is checked. myIv is first used inside the callback and must be non-null by
        // then.
        if (context == null) {
            return;
        }
        // Targets the view's background rather than an ImageView, with disk caching turned off.
        // Only onResourceReady is handled, so the background changes only after a successful load.
        GlideApp.with(context)
                .asDrawable()
                .load(url)
                .error(placeRes)
                .placeholder(placeRes)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        myIv.setBackground(resource);
                    }
                });
    }

    public static void loadRectImage(Context myContext, String url, ImageView myIv, @DrawableRes int bmpRes, int round) {
        // No null checks: myContext must be non-null for the application-context lookup below.
        Log.d("====113", url + ",");
        // Binding to the application context ties the request to the application's lifecycle
        // instead of an activity's. The image is centre-cropped and then rounded by round pixels.
        GlideApp.with(myContext.getApplicationContext())
                .asDrawable()
                .load(url)
                .dontAnimate()
                .placeholder(bmpRes)
                .error(bmpRes)
                .transforms(new CenterCrop(), new RoundedCorners(round))
                .into(myIv);
    }

    public static void loadRectImage(Context myContext, String url, ImageView myIv, @DrawableRes int bmpRes, int round, int realSize) {
        // Requests a realSize x realSize mode-1 rendition, then loads like the five-argument
        // version but without logging.
        url = handlerQiNiuUrl1(url, realSize, realSize);


        GlideApp.with(myContext.getApplicationContext())
                .asDrawable()
                .load(url)
                .dontAnimate()
                .placeholder(bmpRes)
                .error(bmpRes)
                .transforms(new CenterCrop(), new RoundedCorners(round))
                .into(myIv);
    }

    public static void loadDynamicThumbnail(ImageView myIv, String url) {
        // Asks for a mode-3 300x300 rendition. The URL is rewritten before the null check, and
        // that check only stops the load.
        url = handlerQiNiuUrl3(url, 300, 300);

        if (myIv == null || myIv.getContext() == null) {
            return;
        }

        // with(View) binds the request to the view's own host lifecycle.
        GlideApp.with(myIv)
                .asDrawable()
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(myIv);
    }
}
