/*
 * Tests ImageActivity, the photo and video gallery, against the backend. Picker answers are
 * injected by calling onActivityResult with PictureSelector's own result intent, and small bitmaps
 * written to temp files stand in for the media. The gallery id comes back through the activity's
 * result intent on back press. One test adds, opens, plays and deletes a photo and a video in the
 * user's own gallery. The other builds a gallery under one account and checks that a second
 * account sees it without add buttons or a delete dialog.
 */
package com.evnoto.cardbook.main.tab1.photoGallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evnoto.cardbook.BackendTest;
import com.evnoto.cardbook.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class ImageActivityTest extends BackendTest {

    private static Intent gallery(long id) {
        // The gallery starts at id 0, and a positive id is read back later, so a gallery is
        // created along the way.
        return new Intent().putExtra("photoGalleryId", id).putExtra("cardId", "").putExtra("name", "张三").putExtra("avatar", "");
    }

    /** Opens the picker; PictureSelector itself ignores a second opening within 800 ms of real time. */
    private static void openPicker(View button) throws InterruptedException {
        // Sleeping before each tap, not after it, also spaces this opening from one made earlier
        // in the test.
        Thread.sleep(800);
        tap(button);
    }

    /** Hands the activity the picker's answer, as PictureSelector would. */
    private static void pick(ImageActivity activity, LocalMedia media) {
        // First checks that the tap really launched PictureSelectorActivity. It then answers with
        // RESULT_OK under CHOOSE_REQUEST and a list holding the single media item.
        assertEquals(PictureSelectorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    private static File file(String name, Bitmap bitmap) throws Exception {
        // Names ending in ".mp4" get that suffix, but the bytes are always PNG. The clip's frame
        // is instead registered with ShadowMediaMetadataRetriever.
        File file = File.createTempFile(name, name.endsWith(".mp4") ? ".mp4" : ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static long finishAndGetGalleryId(ActivityController<ImageActivity> controller) {
        // Back press sets the result. The code must be RESULT_OK, and the id reads as 0 when the
        // extra is absent.
        controller.get().onBackPressed();
        Intent result = shadowOf(controller.get()).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        return result.getLongExtra("photoGalleryId", 0);
    }

    @Test
    public void ownGalleryAddsListsAndDeletesPhotosAndVideos() throws Exception {
        login("13800000101");
        ActivityController<ImageActivity> controller = Robolectric.buildActivity(ImageActivity.class, gallery(0)).setup();
        ImageActivity activity = controller.get();
        RecyclerView photos = activity.findViewById(R.id.test_recycler_view);
        RecyclerView videos = activity.findViewById(R.id.video_recycler_view);

        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFFF0000);
        LocalMedia photo = new LocalMedia();
        photo.setMimeType("image/jpeg");
        // The photo is offered through its compress path, while the clip below is offered through
        // its plain path.
        photo.setCompressPath(file("photo", red).getPath());
        openPicker(activity.findViewById(R.id.btn_add_photo));
        pick(activity, photo);
        waitForToast("添加成功");
        waitUntil(() -> photos.getAdapter().getItemCount() == 1);

        File video = file("clip.mp4", red);
        // Registers the red bitmap as a frame of the clip's path, so a frame can be read back from
        // the fake video.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), -1, red);
        LocalMedia clip = new LocalMedia();
        clip.setMimeType("video/mp4");
        clip.setPath(video.getPath());
        openPicker(activity.findViewById(R.id.btn_add_video));
        pick(activity, clip);
        waitUntil(() -> videos.getAdapter().getItemCount() == 1);

        // Both items must be laid out as child views before they can be tapped.
        waitUntil(() -> photos.getChildCount() == 1 && videos.getChildCount() == 1);
        tap(photos.getChildAt(0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen opens a one-page pager positioned at index 0.
        ViewPager pager = Robolectric.buildActivity(PhotoDetailActivity.class, detail).setup().get().findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        tap(videos.getChildAt(0));
        Intent play = shadowOf(activity).getNextStartedActivity();
        VideoView videoView = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get().findViewById(R.id.video_view);
        // The player gets the url from the extra, and the server holds bytes at that url, which
        // proves the clip was uploaded.
        assertEquals(play.getStringExtra("video_url"), shadowOf(videoView).getVideoURIString());
        assertTrue(server.file(play.getStringExtra("video_url")).length > 0);

        // A long press on the photo shows a platform AlertDialog. The video's long press shows an
        // androidx AlertDialog, which is why the positive button is reached in two different ways.
        photos.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        waitUntil(() -> photos.getAdapter().getItemCount() == 0);

        videos.getChildAt(0).performLongClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> videos.getAdapter().getItemCount() == 0);
        // Even with everything deleted, the returned gallery id is positive.
        assertTrue(finishAndGetGalleryId(controller) > 0);
    }

    @Test
    public void aFriendsGalleryIsReadOnly() throws Exception {
        login("13800000102");
        ActivityController<ImageActivity> own = Robolectric.buildActivity(ImageActivity.class, gallery(0)).setup();
        Bitmap blue = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        LocalMedia photo = new LocalMedia();
        photo.setMimeType("image/png");
        photo.setCompressPath(file("photo", blue).getPath());
        openPicker(own.get().findViewById(R.id.btn_add_photo));
        pick(own.get(), photo);
        waitForToast("添加成功");
        // Finishing the own gallery is how the test learns the new gallery's id for the friend's
        // view.
        long galleryId = finishAndGetGalleryId(own);
        assertTrue(galleryId > 0);

        login("13800000103");
        ImageActivity friend = Robolectric.buildActivity(ImageActivity.class,
                new Intent().putExtra("photoGalleryId", galleryId).putExtra("fromAddressList", "1").putExtra("name", "张三")).setup().get();
        RecyclerView photos = friend.findViewById(R.id.test_recycler_view);
        waitUntil(() -> photos.getChildCount() == 1);
        assertEquals(View.GONE, friend.findViewById(R.id.btn_add_photo).getVisibility());
        assertEquals(View.GONE, friend.findViewById(R.id.btn_add_video).getVisibility());
        // The reset clears earlier alert dialogs, so the null below proves the long press showed
        // none. performLongClick answers false because no handler took the press.
        ShadowAlertDialog.reset();
        assertFalse(photos.getChildAt(0).performLongClick());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
