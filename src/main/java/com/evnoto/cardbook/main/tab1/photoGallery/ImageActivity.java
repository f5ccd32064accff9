/*
 * Shows one card's gallery as two three-column grids, one of photos and one of videos, and lets
 * the user add or delete items unless the screen was opened from the address list. The gallery id
 * comes from the intent; when it is 0, the screen first asks the server to create a gallery and
 * keeps the returned id for every later request. Each server request runs on a new background
 * thread through ApiJson and treats a status of "1" as success. Lists are only refilled inside
 * runOnUiThread, and each add or delete ends by refetching the whole photo or video list. Leaving
 * the screen hands the gallery id, and the first photo's URL when one is loaded, back to the
 * caller.
 */
package com.evnoto.cardbook.main.tab1.photoGallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.Imagee;
import com.evnoto.cardbook.entity.PhotoListEntity;
import com.evnoto.cardbook.entity.ResultEntity;
import com.evnoto.cardbook.entity.UpLoadEntity;
import com.evnoto.cardbook.entity.Video;
import com.evnoto.cardbook.utils.GlideApp;
import com.evnoto.cardbook.utils.StringUtils;
import com.evnoto.cardbook.utils.ToastUtil;
import com.evnoto.cardbook.widget.CircleImageView;
import com.evnoto.cardbook.widget.pictureSelector.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RecyclerView videoRecyclerView;
    private ImageeAdapter imageeAdapter;
    private VideoAdapter videoAdapter;
    /**
     * These two lists are the same instances handed to the adapters, so they are cleared and
     * refilled in place and then followed by notifyDataSetChanged; assigning new lists would leave
     * the adapters showing the old ones.
     */
    private List<Imagee> photoList = new ArrayList<>();
    private List<Video> videoList = new ArrayList<>();
    private TextView btnAddPhoto;
    private TextView btnAddVideo;
    private TextView photoTitleText;
    private TextView videoTitleText;
    private static final int PICK_IMAGE_REQUEST = 1;

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;  //标题栏
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;  //标题内容
    @BindView(R.id.mTvConfirm)
    TextView mTvConfirm;  //标题右侧内容
    @BindView(R.id.tv_name)
    TextView mTvName;

    @BindView(R.id.iv_head)
    CircleImageView iv_head;

    /**
     * Built once in initViews and reused by every openPic call.
     */
    private PictureSelectorUIStyle mSelectorUIStyle;

    /**
     * A value of 0 means no gallery exists yet; initData then creates one, and createPhotoGallery
     * overwrites this field from its worker thread.
     */
    private long photoGalleryId;
    private String cardId;
    /**
     * initViews declares a local avatar of its own, so this field stays null until upLoadPic sets
     * it to the URL of a photo uploaded into an empty gallery.
     */
    private String avatar;

    /**
     * Set from whether the "fromAddressList" extra is present at all, whatever its value; when
     * true, the add buttons and section titles are hidden here and ImageeAdapter sets no
     * long-press delete.
     */
    public boolean isFromAddressList = false;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_test_gallery;
    }

    @Override
    public void initViews() {
        btnAddPhoto = findViewById(R.id.btn_add_photo);
        btnAddVideo = findViewById(R.id.btn_add_video);
        recyclerView = findViewById(R.id.test_recycler_view);
        videoRecyclerView = findViewById(R.id.video_recycler_view);
        photoTitleText = findViewById(R.id.photo_title);
        videoTitleText = findViewById(R.id.video_title);
        // Uses the same R.id.tv_name that the ButterKnife binding assigns, so both lookups point
        // at the same TextView.
        mTvName = findViewById(R.id.tv_name);

        // A missing extra gives 0, which initData treats as a request to create a new gallery.
        photoGalleryId = getIntent().getLongExtra("photoGalleryId", 0);
        cardId = getIntent().getStringExtra("cardId");
        isFromAddressList = getIntent().getStringExtra("fromAddressList") != null;
        String name = getIntent().getStringExtra("name");
        mTvName.setText(name);

        //头像
        String avatar = getIntent().getStringExtra("avatar");
        // The avatar is loaded only when the extra is non-empty; otherwise iv_head keeps the image
        // from the layout. On a load error, icon_head is shown instead.
        if (avatar != null && avatar.length() > 0) {
            GlideApp.with(mContext).load(avatar).error(R.mipmap.icon_head).into(iv_head);
        }

        // 设置照片列表布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        imageeAdapter = new ImageeAdapter(this, photoList);
        recyclerView.setAdapter(imageeAdapter);

        // 设置视频列表布局管理器
        GridLayoutManager videoLayoutManager = new GridLayoutManager(this, 3);
        videoRecyclerView.setLayoutManager(videoLayoutManager);
        videoAdapter = new VideoAdapter(this, videoList);
        videoRecyclerView.setAdapter(videoAdapter);

        // Read-only mode removes the add controls entirely (GONE frees their space), so no picker
        // can be opened.
        if (isFromAddressList) {
            btnAddPhoto.setVisibility(View.GONE);
            btnAddVideo.setVisibility(View.GONE);
            photoTitleText.setVisibility(View.GONE);
            videoTitleText.setVisibility(View.GONE);
        } else {
            // 添加图片按钮点击事件
            btnAddPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFileChooser();
                }
            });

            // 添加视频按钮点击事件
            btnAddVideo.setOnClickListener(v -> {
                // 调用视频选择方法
                openVideoChooser();
            });
        }

        mSelectorUIStyle = PictureSelectorUIStyle.ofSelectTotalStyle();

        // initData runs last so both adapters already exist before any fetch result calls
        // notifyDataSetChanged on them.
        initData();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .titleBar(mToolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        // The toolbar arrow and the system back key (onBackPressed) both go through
        // setResultAndFinish, so the caller receives the gallery id on either path.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultAndFinish();

            }
        });
        mTvTitle.setText("名片相册");
        // INVISIBLE hides the confirm text but keeps its space, so the title stays where the
        // layout places it.
        mTvConfirm.setVisibility(View.INVISIBLE);

    }

    @Override
    public void initData() {
        if (photoGalleryId == 0) {
            // The progress dialog holds adds and back until the new gallery has its id.
            //创建相册
            initProgressDialog(null, false, "");
            showProgressDialog();
            // No lists are fetched on this path; they stay empty until an add triggers a refetch.
            createPhotoGallery();
        } else {
            //获取照片列表
            getPhotoList();
            //获取视频列表
            getVideoList();
        }
    }



    @Override
    public void initListeners() {

    }

    private void openFileChooser() {
        openPic(false);
    }

    private void openVideoChooser() {
        openPic(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker does nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Both request codes share one branch; openPic itself always asks with
                // CHOOSE_REQUEST and turns off the camera entry.
                case PictureConfig.CHOOSE_REQUEST:
                case PictureConfig.REQUEST_CAMERA:
                    // 结果回调
                    if (data != null) {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        // openPic limits the selection to one item, so only the first entry is
                        // read.
                        LocalMedia media = selectList.get(0);
                        
                        // 检查是否是视频
                        if (PictureMimeType.isHasVideo(media.getMimeType())) {
                            // 视频处理
                            String videoPath = media.getPath();
                            uploadVideo(videoPath);
                        } else {
                            // 图片处理
                            String base64 = "";
                            // Cropping is on for images in openPic, so the cropped file is used
                            // when present; otherwise the compressed file is used.
                            if (selectList.get(0).isCut()) {
                                base64 = StringUtils.imageToBase64(selectList.get(0).getCutPath());
                            }else {
                                base64 = StringUtils.imageToBase64(selectList.get(0).getCompressPath());
                            }
                            initProgressDialog(null, false, "");
                            showProgressDialog();
                            // The Base64 data is sent as a data URI, for example
                            // "data:image/jpg;base64,/9j...", which upLoadPic posts as base64Data.
                            upLoadPic("data:image/jpg;base64," + base64);
                        }
                    }
            }
        }
    }

    /**
     * Fetches the gallery's photos on a worker thread; on status "1" it parses the full response
     * into PhotoListEntity on the UI thread and replaces photoList, and on failure it shows the
     * server's message.
     */
    private void getPhotoList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonParam = new JSONObject();
                try {
                    // A JSONException here is only logged, and the request is still sent.
                    jsonParam.put("cardGalleryId", String.valueOf(photoGalleryId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String result = ApiJson.getJson(jsonParam, ApiJson.PhotoGallery, "0");
                String status = getStatus(result);
                if (TextUtils.equals(status, "1")) { //成功
                    ImageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The whole response is parsed as PhotoListEntity, whereas the upload
                            // and create calls parse only getResult(result).
                            PhotoListEntity photoListEntity = new Gson().fromJson(result, PhotoListEntity.class);
                            if (photoListEntity != null) {
                                // parseUrl is called before notifyDataSetChanged so the adapter
                                // redraws against the new contents.
                                parseUrl(photoListEntity);
                                imageeAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {    //失败
                    ImageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                    //提示错误信息
                    String message = getMessage(result);
                    ToastUtil.showShortToast(message);
                }
            }
        }).start();
    }

    /**
     * Same flow as getPhotoList against the video endpoint; the response reuses PhotoListEntity,
     * whose entries also carry a thumbnail.
     */
    private void getVideoList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("cardGalleryId", String.valueOf(photoGalleryId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only the endpoint differs from getPhotoList; the same cardGalleryId parameter is
                // sent.
                String result = ApiJson.getJson(jsonParam, ApiJson.VideoListInPhotoGallery, "0");
                String status = getStatus(result);
                if (TextUtils.equals(status, "1")) { //成功
                    ImageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PhotoListEntity photoListEntity = new Gson().fromJson(result, PhotoListEntity.class);
                            if (photoListEntity != null) {
                                parseVideoUrl(photoListEntity);
                                videoAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {    //失败
                    ImageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                    //提示错误信息
                    String message = getMessage(result);
                    ToastUtil.showShortToast(message);
                }
            }
        }).start();
    }

    private void parseUrl(PhotoListEntity photoListEntity) {
        // Clearing first makes the list an exact copy of the server's, in server order, so
        // photoList.get(0) is the server's first photo.
        photoList.clear();
        for (PhotoListEntity.ResultBean v : photoListEntity.getResult()) {
            photoList.add(new Imagee(v.getId(), v.getUrl()));
        }
    }

    private void parseVideoUrl(PhotoListEntity photoListEntity) {
        // Each Video keeps the entry's id for deleteVideo, its URL and its thumbnail URL.
        videoList.clear();
        for (PhotoListEntity.ResultBean v : photoListEntity.getResult()) {
            videoList.add(new Video(v.getId(), v.getUrl(), v.getThumbnail()));
        }
    }

    private void openPic(boolean isVideo) {
        // Opens a one-item picker for either images or videos. For images, crop is on with a fixed
        // 1:1 ratio, a circular dimmed overlay and quality 90, and compression is on; for videos,
        // both are off. The result returns to onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(isVideo ? PictureMimeType.ofVideo() : PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .setPictureUIStyle(mSelectorUIStyle)
                .isWithVideoImage(false)
                .isMaxSelectEnabledMask(true)
                .isGetOnlySandboxDirectory(false)
                .setCustomCameraFeatures(259)
                .setCaptureLoadingColor(ContextCompat.getColor(mContext, R.color.black))
                .maxSelectNum(1)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .imageSpanCount(3)
                .isReturnEmpty(false)
                .isAndroidQTransform(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isOriginalImageControl(false)
                .isDisplayOriginalSize(false)
                .isEditorImage(false)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(false)
                .isPreviewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .setCameraImageFormat(".jpeg")
                .setCameraVideoFormat(".mp4")
                .setCameraAudioFormat(".amr")
                .isEnableCrop(!isVideo)
                .isCompress(!isVideo)
                .synOrAsy(false)
                .withAspectRatio(1, 1)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .isCropDragSmoothToCenter(true)
                .circleDimmedLayer(true)     //是否使用圆形裁剪框
                .showCropFrame(false)
                .showCropGrid(false)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void upLoadPic(String base64) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uploads the image data, reads the returned URL, and then registers it with the
                // gallery through addPic.
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("base64Data",  base64);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String result = ApiJson.getJson(jsonParam, ApiJson.Upload_Image, "0");
                String status = getStatus(result);
                if (TextUtils.equals(status, "1")) { //成功
                    ImageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UpLoadEntity upLoadEntity = new Gson().fromJson(getResult(result), UpLoadEntity.class);
                            if (upLoadEntity != null) {
                                String url = upLoadEntity.getUrl();
                                // The size is read before addPic refreshes the list, so the first
                                // photo added to an empty gallery also becomes the header avatar,
                                // in line with setResultAndFinish returning photoList.get(0).
                                if (photoList.size() == 0) {
                                    //更新头像
                                    avatar = url;
                                    GlideApp.with(mContext).load(avatar).error(R.mipmap.icon_head).into(iv_head);
                                }
                                addPic(url);
                            }
                        }
                    });
                } else {    //失败
                    //提示错误信息
                    String message = getMessage(result);
                    ToastUtil.showShortToast(message);
                }
                // Closes the dialog that onActivityResult opened; addPic opens its own for the
                // next step.
                dismissProgressDialog();
            }
        }).start();
    }

    private void addPic(String url) {
        // Called from the UI thread inside upLoadPic's runOnUiThread block, so the dialog is shown
        // before the worker thread starts.
        initProgressDialog(null, false, "");
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("cardGalleryId", String.valueOf(photoGalleryId));
                    jsonParam.put("url", url);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String result = ApiJson.getJson(jsonParam, ApiJson.AddPicToPhotoGallery, "0");
                String status = getStatus(result);
                if (TextUtils.equals(status, "1")) { //成功
                    ToastUtil.showShortToast("添加成功");
                    // A successful add refetches the whole photo list instead of inserting the URL
                    // locally, so the new item gets its server id for later deletes.
                    getPhotoList();
                } else {    //失败
                    //提示错误信息
                    String message = getMessage(result);
                    ToastUtil.showShortToast(message);
                }
                dismissProgressDialog();
            }
        }).start();
    }

    // 删除照片的方法
    public void deletePic(long imageId) {
        // Called by ImageeAdapter after the user confirms; sends the gallery id and the photo's
        // id, and on success refetches the list.
        initProgressDialog(null, false, "");
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("cardGalleryId", String.valueOf(photoGalleryId));
                    jsonParam.put("id", String.valueOf(imageId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String result = ApiJson.getJson(jsonParam, ApiJson.DeletePicFromPhotoGallery, "0");
                String status = getStatus(result);
                if (TextUtils.equals(status, "1")) { //成功
                    ToastUtil.showShortToast("删除成功");
                    // The deleted photo disappears only once this refetch returns.
                    getPhotoList();
                } else {    //失败
                    //提示错误信息
                    String message = getMessage(result);
                    ToastUtil.showShortToast(message);
                }
                dismissProgressDialog();
            }
        }).start();
    }

    // 上传视频并生成缩略图
    private void uploadVideo(String videoPath) {
        // Starts a three-step chain: upload the video file, upload its thumbnail image, then
        // register both URLs with the gallery. The dialog covers only the first step; the later
        // steps run without it.
        initProgressDialog(null, false, "");
        showProgressDialog();
        
        // The thumbnail is made from the local file before the upload, so it is ready when the
        // upload returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 生成视频缩略图
                String thumbnailBase64 = StringUtils.getVideoThumbnail(videoPath);
                // 上传视频
                String result = ApiJson.uploadFile(videoPath, ApiJson.Upload_Video, "0", MediaType.parse("video/*"));
                String status = getStatus(result);
                if (TextUtils.equals(status, "1")) { //成功
                    ImageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing is done on the UI thread, and that block then starts the
                            // thumbnail upload on yet another thread.
                            UpLoadEntity upLoadEntity = new Gson().fromJson(getResult(result), UpLoadEntity.class);
                            if (upLoadEntity != null) {
                                String videoUrl = upLoadEntity.getUrl();
                                // 上传缩略图
                                uploadThumbnail(videoUrl, thumbnailBase64);
                            }
                        }
                    });
                } else {    //失败
                    //提示错误信息
                    String message = getMessage(result);
                    ToastUtil.showShortToast(message);
                }
                dismissProgressDialog();
            }
        }).start();
    }
    
    // 上传视频缩略图
    private void uploadThumbnail(String videoUrl, String thumbnailBase64) {
        // Uploads the thumbnail to the same endpoint as photos and passes its URL to addVideo. No
        // view is touched here, so parsing stays on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("base64Data", thumbnailBase64);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String result = ApiJson.getJson(jsonParam, ApiJson.Upload_Image, "0");
                String status = getStatus(result);
                if (TextUtils.equals(status, "1")) { //成功
                    UpLoadEntity upLoadEntity = new Gson().fromJson(getResult(result), UpLoadEntity.class);
                    if (upLoadEntity != null) {
                        String thumbnailUrl = upLoadEntity.getUrl();
                        // 添加视频到相册
                        addVideo(videoUrl, thumbnailUrl);
                    }
                } else {    //失败
                    //提示错误信息
                    String message = getMessage(result);
                    ToastUtil.showShortToast(message);
                }
            }
        }).start();
    }
    
    // 添加视频到相册的方法
    private void addVideo(String videoUrl, String thumbnailUrl) {
        // Links the video URL and thumbnail URL to the gallery, then refetches the video list so
        // the new item shows with its server id.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("cardGalleryId", String.valueOf(photoGalleryId));
                    jsonParam.put("url", videoUrl);
                    jsonParam.put("thumbnail", thumbnailUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String result = ApiJson.getJson(jsonParam, ApiJson.AddVideoToPhotoGallery, "0");
                String status = getStatus(result);
                if (TextUtils.equals(status, "1")) { //成功
                    ToastUtil.showShortToast("添加成功");
                    getVideoList();
                } else {    //失败
                    //提示错误信息
                    String message = getMessage(result);
                    ToastUtil.showShortToast(message);
                }
            }
        }).start();
    }

    // 删除视频的方法
    public void deleteVideo(long videoId) {
        // Mirrors deletePic for videos; it is public and takes a video id, with the id sent as a
        // string next to the gallery id.
        initProgressDialog(null, false, "");
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("cardGalleryId", String.valueOf(photoGalleryId));
                    jsonParam.put("id", String.valueOf(videoId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String result = ApiJson.getJson(jsonParam, ApiJson.DeleteVideoFromPhotoGallery, "0");
                String status = getStatus(result);
                if (TextUtils.equals(status, "1")) { //成功
                    ToastUtil.showShortToast("删除成功");
                    // Only the video grid is refetched; the photo grid is left as it is.
                    getVideoList();
                } else {    //失败
                    //提示错误信息
                    String message = getMessage(result);
                    ToastUtil.showShortToast(message);
                }
                dismissProgressDialog();
            }
        }).start();
    }

    /**
     * Asks the server to create a gallery for cardId and stores the returned id; until that answer
     * arrives, photoGalleryId stays 0.
     */
    private void createPhotoGallery() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("cardId", cardId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String result = ApiJson.getJson(jsonParam, ApiJson.CreatePhotoGallery, "0");
                String status = getStatus(result);
                if (TextUtils.equals(status, "1")) { //成功
                    // The id is read from the result part of the response (getResult), not from
                    // the whole response.
                    ResultEntity resultEntity = new Gson().fromJson(getResult(result), ResultEntity.class);
                    if (resultEntity != null) {
                        photoGalleryId = resultEntity.getId();
                    }
                } else {    //失败
                    //提示错误信息
                    String message = getMessage(result);
                    ToastUtil.showShortToast(message);
                }
                dismissProgressDialog();
            }
        }).start();
    }

    private void setResultAndFinish() {
        // The result is always RESULT_OK and always carries photoGalleryId, which is still 0 if
        // creation failed; avatar is added only when photos are loaded.
        Intent intent = new Intent();
        intent.putExtra("photoGalleryId", photoGalleryId);
        if (photoList.size() > 0) {
            intent.putExtra("avatar", photoList.get(0).getUrl());
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through setResultAndFinish so the caller gets the id rather than a
        // cancelled result.
        setResultAndFinish();
    }
}
