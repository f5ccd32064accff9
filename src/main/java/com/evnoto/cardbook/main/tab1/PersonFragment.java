/*
 * Shows the signed-in user's own card and routes the actions around it. Each onResume calls
 * getData, which fetches the card through ApiJson on an io thread and fills the views on the main
 * thread; when a card arrives, getShareData then loads the share title, text and a screen-sized
 * bitmap into fields that the share button later reads. Clicks are handled in onViewClicked. The
 * paper-card camera flow and the edit popup's file picker both return through onActivityResult,
 * which hands off to upLoadPic or uploadFile; each of these uploads and then opens a result or
 * edit screen. The last loaded card in entity, the share fields and the one-shot isShowFirstDialog
 * flag are shared by all of these paths.
 */
package com.evnoto.cardbook.main.tab1;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.evnoto.cardbook.MainActivity;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseFragment;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.PersonalCardEntity;
import com.evnoto.cardbook.entity.ShareEntity;
import com.evnoto.cardbook.entity.UpLoadEntity;
import com.evnoto.cardbook.entity.UserScanEntity;
import com.evnoto.cardbook.main.tab1.contacts.ContactsActivity;
import com.evnoto.cardbook.main.tab1.qrCode.QrCodeActivity;
import com.evnoto.cardbook.main.tab1.scan.ScanPaperResultActivity;
import com.evnoto.cardbook.main.tab2.dialog.HintDialog;
import com.evnoto.cardbook.utils.GlideApp;
import com.evnoto.cardbook.utils.ImageLoadUtils;
import com.evnoto.cardbook.utils.PermissionUtil;
import com.evnoto.cardbook.utils.ScreenUtils;
import com.evnoto.cardbook.utils.StringUtils;
import com.evnoto.cardbook.utils.ToastUtil;
import com.evnoto.cardbook.widget.pictureSelector.GlideEngine;
import com.evnoto.cardbook.widget.scan.android.CaptureActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的名片
 */
public class PersonFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab1_person;
    }

    /**
     * Both this and createPresenter return null, because this screen sends its requests itself
     * through ApiJson inside RxJava observables rather than through a view/presenter pair.
     */
    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * ButterKnife fills these fields from the layout; R.id.layout_item and R.id.iv_edit_style are
     * clickable through onViewClicked but have no bound field.
     */
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.iv_head)
    ImageView im_head;
    @BindView(R.id.layout_san_paper)
    LinearLayout layout_san_paper;
    @BindView(R.id.iv_edit)
    ImageView iv_edit;
    @BindView(R.id.layout_san)
    LinearLayout layout_san;
    @BindView(R.id.layout_import)
    LinearLayout layout_import;
    @BindView(R.id.iv_qrcode)
    ImageView iv_qrcode;
    @BindView(R.id.iv_share_weixin)
    ImageView iv_share_weixin;
    @BindView(R.id.iv_bg_image)
    ImageView iv_bg_image;

    @Override
    public void initViews() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The card is fetched again on every resume, so after returning from PersonEditActivity or
        // UpdateCardActivity the views show what the server now holds.
        getData();
    }

    /**
     * title and content are filled by getShareData and passed to MainActivity.showShareDialog; an
     * empty title tells the share click that share data has not loaded yet.
     */
    private String title = "";
    private String content = "";
    /**
     * Set asynchronously by the Glide callback, so it stays null until the share image has
     * downloaded, even after title is set.
     */
    private Bitmap img;

    /**
     * Holds the server code from the last ShareCard response; the share click refuses to share
     * when it equals "2031".
     */
    private String share_code = "";

    /**
     * Requires entity to be non-null, since it reads entity.getId(); it is called only after
     * getData has set a card, or from the share click after its null check.
     */
    private void getShareData() {
        Observable.create((ObservableEmitter<String> emitter) -> {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cardId", entity.getId());
            } catch (JSONException e) {
                emitter.onError(e);
                e.printStackTrace();
            }
            // ApiJson.getJson makes the blocking network call, which is why the observable
            // subscribes on Schedulers.io and delivers on the main thread.
            emitter.onNext(ApiJson.getJson(jsonObject, ApiJson.ShareCard, "0"));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String jsonStr) {
                String status = BaseFragment.getStatus(jsonStr);
                if (TextUtils.equals(status, "1")) {
                    // The code is stored before the result is parsed, so "2031" is recorded even
                    // if the result holds no ShareEntity.
                    share_code = BaseFragment.getCode(jsonStr);
                    ShareEntity shareEntity = new Gson().fromJson(BaseFragment.getResult(jsonStr), ShareEntity.class);
                    if (shareEntity != null) {
                        title = shareEntity.getTitle();
                        content = shareEntity.getContent();
                        // Glide loads the image as a Bitmap and StringUtils.scaleBitmap fits it to
                        // the screen width and height before it is kept in img for the share
                        // dialog.
                        GlideApp.with(mContext).asBitmap().load(shareEntity.getImg()).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                img = StringUtils.scaleBitmap(bitmap, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                            }
                        });
                    }
                }
            }

            // Errors are dropped and the share fields keep their previous values, so the share
            // click's empty-title check asks for a retry.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void initListeners() {

    }

    /**
     * The last card parsed by getData; null until the first successful load, and null again if a
     * later response has status "1" but no card. Every card action except scanning and importing
     * checks it first.
     */
    PersonalCardEntity entity;

    /**
     * Lets MainActivity.showFirstDialog run at most once per fragment instance, even though
     * getData runs on every resume; opening the file picker also clears it.
     */
    private boolean isShowFirstDialog = true;

    /**
     * 获取我的名片
     */
    private void getData() {
        Observable.create((ObservableEmitter<String> emitter) -> {
            JSONObject jsonObject = new JSONObject();
            // The request body is an empty JSON object; the server works out whose card to return.
            emitter.onNext(ApiJson.getJson(jsonObject, ApiJson.GetMyPersonalCard, "0"));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(jsonStr -> {
            String status = getStatus(jsonStr);
            if (TextUtils.equals(status, "1")) {
                PersonalCardEntity cardEntity = new Gson().fromJson(getResult(jsonStr), PersonalCardEntity.class);
                // entity is overwritten even when parsing yields null, so an earlier card is
                // cleared rather than kept.
                entity = cardEntity;
                if (entity != null) {
                    tv_name.setText(entity.getName());
                    tv_phone.setText(entity.getMobileStr());
                    tv_email.setText(entity.getEmail());
                    tv_location.setText(entity.getAddress());
                    ImageLoadUtils.loadAvatar(mContext, entity.getAvatar(), im_head);
                    if (!TextUtils.isEmpty(entity.getBackground())) {
                        ImageLoadUtils.loadImage(mContext, entity.getBackground(), iv_bg_image);
                    }
                    // Share data is requested only here, once a card id is known.
                    getShareData();
                } else {
                    // Both failure paths (no card parsed, or a status other than "1") show the
                    // first-time dialog at most once.
                    if (isShowFirstDialog) {
                        isShowFirstDialog = false;
                        MainActivity.instance.showFirstDialog();
                    }
                }
            } else {
                if (isShowFirstDialog) {
                    isShowFirstDialog = false;
                    MainActivity.instance.showFirstDialog();
                }
            }
        });
    }

    @OnClick({R.id.iv_qrcode, R.id.iv_share_weixin, R.id.iv_edit, R.id.layout_san, R.id.layout_san_paper, R.id.layout_import,
            R.id.layout_item, R.id.iv_edit_style})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_edit:
                showEditDialog();
                break;
            case R.id.layout_san_paper: //扫纸质名片
                // Without camera permission, a HintDialog explains the need first, and openCamera
                // is started from its positive button.
                if (PermissionUtil.isGranted(requireActivity(), Manifest.permission.CAMERA)) {
                    openCamera();
                } else {
                    new HintDialog(requireContext(), "App 需要您授权您相机权限，用于扫描读取纸质名片信息").setPositiveClickListener((dialog) -> {
                        openCamera();
                    }).show();
                }
                break;
            case R.id.layout_san://扫名片
                // When all three permissions are already granted, the scanner opens directly;
                // otherwise the hint dialog leads to scan, which asks for them through
                // RxPermissions.
                if (PermissionUtil.isGranted(requireActivity(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Intent intent = new Intent(mContext, CaptureActivity.class);
                    startActivity(intent);
                } else {
                    new HintDialog(requireContext(), "App 需要您授权您相机权限以及存储权限，用于扫描名片二维码添加好友").setPositiveClickListener((dialog) -> {
                        scan();
                    }).show();
                }
                break;
            case R.id.layout_import://导入名片
                startActivity(ContactsActivity.class);
                break;
            case R.id.iv_share_weixin://分享
                // Sharing is gated three ways in order: no card, the server's "2031" refusal, then
                // missing title or card id. The last case also calls getShareData again so that a
                // later click can succeed.
                if (entity == null) {
                    ToastUtil.showShortToast("暂无名片");
                    return;
                }
                if (TextUtils.equals(share_code, "2031")) {
                    ToastUtil.showShortToast("用户不允许分享名片");
                    return;
                }
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(entity.getId())) {
                    ToastUtil.showShortToast("获取数据失败，请稍后再试");
                    getShareData();
                    return;
                }
                MainActivity.instance.showShareDialog(title, img, content, entity.getId());
                break;
            case R.id.iv_qrcode://名片二维码
                if (entity == null) {
                    ToastUtil.showShortToast("暂无名片");
                    return;
                }
                if (entity != null) {
                    // The QR screen gets the name, QR code and avatar as extras, not the whole
                    // entity.
                    startActivity(new Intent(mContext, QrCodeActivity.class).putExtra("name", entity.getName())
                            .putExtra("qrcode", entity.getQrcode()).putExtra("avatar", entity.getAvatar()));
                }
                break;
            case R.id.layout_item://名片详情
                if (entity == null) {
                    ToastUtil.showShortToast("暂无名片");
                    return;
                }
                if (entity != null) {
                    startActivity(new Intent(mContext, PersonDetailActivity.class));
                }
                break;
            case R.id.iv_edit_style://修改名片样式
                if (entity == null) {
                    ToastUtil.showShortToast("暂无名片");
                    return;
                }
                if (entity != null) {
                    // The style editor receives every current field as a separate extra, so its
                    // form starts from the card shown here.
                    startActivity(new Intent(mContext, UpdateCardActivity.class).putExtra("id", entity.getId()).putExtra("name",
                            entity.getName()).putExtra("mobile", entity.getMobileStr()).putExtra("avatar", entity.getAvatar()).putExtra("email", entity
                            .getEmail()).putExtra("background", entity.getBackground()).putExtra("address", entity.getAddress()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on a plain thread rather than RxJava. It posts the data URL under "base64Data" to
     * Upload_Image, opens ScanPaperResultActivity with the returned url on success, and otherwise
     * shows the server message. The caller shows the progress dialog, and this method dismisses it
     * on every path that reaches the end.
     */
    private void upLoadPic(String str) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("base64Data", str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonStr = ApiJson.getJson(jsonObject, ApiJson.Upload_Image, "0");
                String status = getStatus(jsonStr);
                if (TextUtils.equals(status, "1")) {
                    UpLoadEntity upLoadEntity = new Gson().fromJson(getResult(jsonStr), UpLoadEntity.class);
                    if (upLoadEntity != null) {
                        startActivity(new Intent(mContext, ScanPaperResultActivity.class).putExtra("url", upLoadEntity.getUrl()));
                    }
                } else {
                    ToastUtil.showShortToast(getMessage(jsonStr));
                }
                dismissProgressDialog();
            }
        }).start();
    }

    /**
     * Handles two sources: PictureSelector results (camera or chooser) and request code 123 from
     * the edit popup's file picker. Other codes and cancelled results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == PictureConfig.REQUEST_CAMERA || requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Only the first selected item is used; it is read with get(0), so an empty list
                // would not be handled here.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                String base64 = "";
                // A cropped image uses its cut path; otherwise the compressed path is used. The
                // camera opened by openCamera has cropping off and compression on, so it takes the
                // compressed branch.
                if (selectList.get(0).isCut()) {
                    base64 = StringUtils.imageToBase64(selectList.get(0).getCutPath());
                } else {
                    base64 = StringUtils.imageToBase64(selectList.get(0).getCompressPath());
                }
                initProgressDialog(null, false, "");
                showProgressDialog();
                // The prefix makes a data URL. For example, base64 "abc" is sent as
                // "data:image/jpg;base64,abc".
                upLoadPic("data:image/jpg;base64," + base64);
            } else if (requestCode == 123) {
                File file = UriUtils.uri2File(data.getData());
                // A document that can't be read as a local file is not uploaded.
                if (file != null) {
                    uploadFile(file.getPath());
                }
            }
        }
    }

    /**
     * Chains two requests on an io thread. The file is uploaded to Upload_File, and the returned
     * url is then sent under "resumeFile" to Scan_Resume. On the main thread, the scan result is
     * parsed into a UserScanEntity and opens PersonEditActivity with it as an extra.
     */
    private void uploadFile(String path) {
        initProgressDialog(null, false, "");
        showProgressDialog();
        Observable.create((ObservableEmitter<String> emitter) -> {
            String json = ApiJson.uploadFile(path, ApiJson.Upload_File, "0", MediaType.parse("text/*"));
            if (TextUtils.equals(getStatus(json), "1")) {
                UpLoadEntity upLoadEntity = new Gson().fromJson(getResult(json), UpLoadEntity.class);
                if (upLoadEntity != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("resumeFile", upLoadEntity.getUrl());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A value is emitted only when the upload succeeded and returned a parseable
                    // entity; every way ends with onComplete, which closes the progress dialog.
                    emitter.onNext(ApiJson.getJson(jsonObject, ApiJson.Scan_Resume, "0"));
                }
            } else {
                // If the upload fails, the server's message is shown and nothing is emitted, so
                // only onComplete runs and closes the dialog.
                ToastUtil.showShortToast(getMessage(json));
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // Scan_Resume's own status decides between opening the editor and showing its message.
            if (TextUtils.equals(getStatus(result), "1")) {
                UserScanEntity userScanEntity = new Gson().fromJson(getResult(result), UserScanEntity.class);
                Intent intent = new Intent(mContext, PersonEditActivity.class);
                intent.putExtra("userScanEntity", userScanEntity);
                startActivity(intent);
            } else {
                ToastUtil.showShortToast(getMessage(result));
            }
            dismissProgressDialog();
        }, throwable -> dismissProgressDialog(), this::dismissProgressDialog);
    }

    /**
     * Opens an image-only camera with cropping, crop frame and grid all off and compression on,
     * using the Glide engine. The photo returns to onActivityResult with
     * PictureConfig.REQUEST_CAMERA.
     */
    public void openCamera() {
        PictureSelector.create(this).openCamera(PictureMimeType.ofImage()).isEnableCrop(false).isCompress(true).circleDimmedLayer(false).showCropFrame
                (false).showCropGrid(false).imageEngine(GlideEngine.createGlideEngine()).forResult(PictureConfig.REQUEST_CAMERA);
    }

    /**
     * 扫一扫（相机 + 读写存储权限）
     */
    private void scan() {
        // requestEachCombined emits one combined Permission for all three permissions, so granted
        // is true only when every permission is granted; a denial does nothing.
        new RxPermissions(this).requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                .READ_EXTERNAL_STORAGE).subscribe(new Observer<Permission>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Permission permission) {
                if (permission.granted) {
                    Intent intent = new Intent(mContext, CaptureActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    // 编辑弹框
    private PopupWindow editPopupWindow;

    /**
     * Builds a new bottom popup on each call. Recognition opens a file picker for any type with
     * request code 123, edit opens PersonEditActivity with no extras, and cancel or a tap on the
     * outer layout closes the popup.
     */
    public void showEditDialog() {
        View popupWindow_view = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_edit_person, null, false);
        editPopupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RelativeLayout pop_layout = popupWindow_view.findViewById(R.id.popupwindow);
        pop_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPopupWindow.dismiss();
            }
        });
        popupWindow_view.findViewById(R.id.tv_recognition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PermissionUtil.isGranted(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                        .READ_EXTERNAL_STORAGE)) {
                    // Clearing the flag keeps the resume after the picker from popping the
                    // first-time dialog when no card exists yet.
                    isShowFirstDialog = false;
                    Intent intent = new Intent();
                    intent.setType("*/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, 123);
                } else {
                    new HintDialog(requireContext(), "App 需要您授权您文件读写权限，用于文件查看").setPositiveClickListener((dialog) -> {
                        isShowFirstDialog = false;
                        Intent intent = new Intent();
                        intent.setType("*/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, 123);
                    }).show();
                }
                editPopupWindow.dismiss();
            }
        });
        popupWindow_view.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, PersonEditActivity.class));
                editPopupWindow.dismiss();
            }
        });
        popupWindow_view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPopupWindow.dismiss();
            }
        });
        // ColorDrawable(0x000000) has zero alpha, so the background is transparent; with outside
        // touch enabled, a tap outside the popup dismisses it.
        editPopupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
        editPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        editPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editPopupWindow.setFocusable(true);
        editPopupWindow.setOutsideTouchable(true);
        editPopupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        editPopupWindow.setAnimationStyle(R.style.popupAnimationBottom);
        editPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // The animation style was set after showAtLocation; update applies the popup's current
        // settings to the window that is already showing.
        editPopupWindow.update();
    }


}
