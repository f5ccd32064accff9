/*
 * Hosts the home tab's two pages, a person page and a firm list, in a ViewPager, and keeps the two
 * header labels and the type field in step with whichever page is shown. Taps on the header labels
 * switch pages, and the add button opens a full-screen popup menu whose entries start a code
 * scanner, a camera capture, contacts or settings. A camera capture comes back through
 * onActivityResult, which encodes the first image as Base64 and hands it to upLoadPic. On a
 * success status, upLoadPic opens the paper-card result screen with the returned url. The popup is
 * built on the first tap and reused after that.
 */
package com.evnoto.cardbook.main.tab1;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseFragment;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.UpLoadEntity;
import com.evnoto.cardbook.main.tab1.contacts.ContactsActivity;
import com.evnoto.cardbook.main.tab1.firmDetails.FirmListFragment;
import com.evnoto.cardbook.main.tab1.message.MessageActivity;
import com.evnoto.cardbook.main.tab1.scan.ScanPaperResultActivity;
import com.evnoto.cardbook.main.tab1.setting.SettingActivity;
import com.evnoto.cardbook.main.tab2.dialog.HintDialog;
import com.evnoto.cardbook.main.tab2.search.SearchActivity;
import com.evnoto.cardbook.utils.PermissionUtil;
import com.evnoto.cardbook.utils.ScreenUtils;
import com.evnoto.cardbook.utils.StringUtils;
import com.evnoto.cardbook.utils.ToastUtil;
import com.evnoto.cardbook.widget.pageNavigationView.MyViewPagerAdapter;
import com.evnoto.cardbook.widget.pictureSelector.GlideEngine;
import com.evnoto.cardbook.widget.scan.android.CaptureActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment {
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_person)
    TextView tv_person;
    @BindView(R.id.tv_firm)
    TextView tv_firm;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private PersonFragment personFragment;
    private FirmListFragment firmFragment;
    /**
     * Holds "1" while the person page is current and "2" while the firm page is current; the click
     * handlers compare against it so a tap on the page already shown is ignored.
     */
    private String type = "1";
    /**
     * Filled in initViews in the order person then firm, so pager index 0 is the person page and
     * index 1 is the firm page.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Created on the first tap of the add button and kept for every later tap.
     */
    private PopupWindow mPopupWindow;

    /**
     * Returns null, so this screen creates no view object through the base class hook.
     */
    @Override
    public BaseView createView() {
        return null;
    }

    /**
     * Returns null, so no presenter is created for this screen.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called before mImmersionBar is configured on the following lines.
        super.initImmersionBar();
        // Pads the toolbar by the status-bar height so its content sits below the bar.
        ImmersionBar.setTitleBar(getActivity(), mToolbar);
        // Keeps light status-bar text, and keyboardEnable lets the layout adjust when the soft
        // keyboard opens.
        mImmersionBar.statusBarDarkFont(false, 0.2f)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void initViews() {
        // Clearing first keeps the list at exactly two entries if initViews runs again, and the
        // null checks reuse existing child fragments instead of adding duplicates.
        mFragmentList.clear();
        if (personFragment == null) {
            personFragment = new PersonFragment();
        }
        if (firmFragment == null) {
            firmFragment = new FirmListFragment();
        }
        mFragmentList.add(personFragment);
        mFragmentList.add(firmFragment);

        // An offscreen limit equal to the page count (2) keeps both pages alive, so switching
        // never rebuilds either one.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        // The literal 2 agrees with the two entries added to mFragmentList above.
        viewPager.setAdapter(new MyViewPagerAdapter(getChildFragmentManager(), 2, mFragmentList));
    }

    @Override
    public void initListeners() {
        // Swipes and setCurrentItem calls both end up in onPageSelected, which restyles the labels
        // and updates type.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the person page and position 1 the firm page, matching the order
                // of mFragmentList.
                if (position == 0) {
                    type = "1";
                    tv_person.setBackgroundResource(R.drawable.window_bg1_select);
                    tv_firm.setBackgroundResource(R.drawable.window_bg2_def);
                    tv_person.setTextColor(getResources().getColor(R.color.main_theme));
                    tv_firm.setTextColor(getResources().getColor(R.color.black));
                } else if (position == 1) {
                    type = "2";
                    tv_firm.setBackgroundResource(R.drawable.window_bg2_select);
                    tv_person.setBackgroundResource(R.drawable.window_bg1_def);
                    tv_firm.setTextColor(getResources().getColor(R.color.main_theme));
                    tv_person.setTextColor(getResources().getColor(R.color.black));
                    // The firm list runs its check each time the firm page becomes current,
                    // including after a swipe.
                    firmFragment.checkAttestation();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * One handler serves all six bound views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.tv_person, R.id.tv_firm, R.id.iv_message, R.id.tv_search, R.id.iv_add, R.id.iv_add_firm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                startActivity(SearchActivity.class);
                break;
            case R.id.iv_message:
                startActivity(MessageActivity.class);
                break;
            case R.id.iv_add:
                showAddDialog(view);
                break;
            case R.id.tv_person:
                // Returns early when the person page is already current, so a repeat tap changes
                // nothing.
                if (type.equals("1")) {
                    return;
                }
                type = "1";
                tv_person.setBackgroundResource(R.drawable.window_bg);
                tv_firm.setBackgroundResource(R.drawable.home_button_bg);
                // Moving from page 1 to page 0 also fires onPageSelected above, which sets the
                // label colours.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_firm:
                if (type.equals("2")) {
                    return;
                }
                type = "2";
                tv_firm.setBackgroundResource(R.drawable.window_bg);
                tv_person.setBackgroundResource(R.drawable.home_button_bg);
                viewPager.setCurrentItem(1);
                break;
            case R.id.iv_add_firm:
                // Asks the firm list to add a firm first. It then switches to the firm page unless
                // that page is already shown, so addFirm runs even when no switch follows.
                if (firmFragment != null) {
                    firmFragment.addFirm();
                }
                if (type.equals("2")) {
                    return;
                }
                type = "2";
                tv_firm.setBackgroundResource(R.drawable.window_bg);
                tv_person.setBackgroundResource(R.drawable.home_button_bg);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Request code REQUEST_CAMERA marks a camera capture and is checked in onActivityResult. Cropping is off,
     * so the result is read from the compressed path.
     */
    public void openCamera() {
        // The result comes back to this fragment's onActivityResult, and GlideEngine handles image
        // loading inside the picker.
        PictureSelector.create(MineFragment.this)
                .openCamera(PictureMimeType.ofImage())
                .isEnableCrop(false)
                .isCompress(true)
                .circleDimmedLayer(false).showCropFrame(false).showCropGrid(false)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a null intent is ignored, with no upload and no progress dialog.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Both the gallery-choice and camera request codes take the same path, although
            // openCamera only ever uses REQUEST_CAMERA.
            if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA) {  //照片
                // Only the first image of the returned list is read.
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                String photo = "";
                // A cropped image is read from its crop path and any other image from its
                // compressed file. With cropping off in openCamera, the compressed path is the one
                // taken.
                if (images.get(0).isCut()) {
                    photo = StringUtils.imageToBase64(images.get(0).getCutPath());
                } else {
                    photo = StringUtils.imageToBase64(images.get(0).getCompressPath());
                }
                // The progress dialog opened here is closed at the end of the upload thread in
                // upLoadPic.
                initProgressDialog(null, false, "");
                showProgressDialog();
                // Adds a data-URI header, so the server receives a string of the form
                // data:image/jpg;base64, followed by the encoded bytes.
                upLoadPic("data:image/jpg;base64," + photo);
            }
        }
    }

    /**
     * Runs the blocking network request on a new thread rather than on the main thread.
     */
    private void upLoadPic(final String base64) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject mJson = new JSONObject();
                try {
                    // The request body is a JSON object with the single key base64Data. A
                    // JSONException here is only logged, and the request is still sent.
                    mJson.put("base64Data", base64);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A status of "1" counts as success. The result part is then parsed into
                // UpLoadEntity, and its url is passed to ScanPaperResultActivity; any other status
                // shows the response message.
                String resultJson = ApiJson.getJson(mJson, ApiJson.Upload_Image, "0");
                if (TextUtils.equals(getStatus(resultJson), "1")) {
                    UpLoadEntity entity = new Gson().fromJson(getResult(resultJson), UpLoadEntity.class);
                    if (entity != null) {
                        startActivity(new Intent(mContext, ScanPaperResultActivity.class).putExtra("url", entity.getUrl()));
                    }
                } else {
                    ToastUtil.showShortToast(getMessage(resultJson));
                }
                // Reached after both the success and the failure branch, so the dialog closes
                // either way.
                dismissProgressDialog();
            }
        }).start();
    }

    private void showAddDialog(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The view tree, margins and listeners are set up only once, and later taps reuse the same
        // PopupWindow.
        if (mPopupWindow == null) {
            LinearLayout content = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.popupwindow_mine_add, null, false);
            final LinearLayout popupWindow = content.findViewById(R.id.popupwindow);
            final LinearLayout ll_layout = popupWindow.findViewById(R.id.ll_layout);
            LinearLayout.LayoutParams ll_LayoutParams = (LinearLayout.LayoutParams) ll_layout.getLayoutParams();
            // Pushes the menu below the status bar by the bar height plus 50 px. For example, a 63
            // px bar gives a 113 px top margin.
            ll_LayoutParams.setMargins(0, ImmersionBar.getStatusBarHeight(getActivity()) + 50, 0, 0);
            ll_layout.setLayoutParams(ll_LayoutParams);

            //设置listen
            content.findViewById(R.id.tv_code).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The scanner needs the camera permission plus both storage permissions. If
                    // any is missing, a hint dialog explains why, and its positive button runs
                    // scan() to request them.
                    if (PermissionUtil.isGranted(requireActivity(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        final Intent intent = new Intent(mContext, CaptureActivity.class);
                        startActivity(intent);
                    } else {
                        new HintDialog(requireContext(), "App 需要您授权您相机权限以及存储权限，用于扫描名片二维码添加好友")
                                .setPositiveClickListener(dialog -> scan()).show();
                    }
                    // The menu closes right after the choice, while the hint dialog, if shown,
                    // stays open.
                    mPopupWindow.dismiss();
                }
            });
            content.findViewById(R.id.tv_scan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the camera permission is checked for the paper-card capture, and the
                    // hint's positive button calls openCamera directly.
                    if (PermissionUtil.isGranted(requireActivity(), Manifest.permission.CAMERA)) {
                        openCamera();
                    } else {
                        new HintDialog(requireContext(), "App 需要您授权您相机权限，用于扫描读取纸质名片信息")
                                .setPositiveClickListener(dialog -> openCamera()).show();
                    }
                    mPopupWindow.dismiss();
                }
            });
            content.findViewById(R.id.tv_contacts).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(ContactsActivity.class);
                    mPopupWindow.dismiss();
                }
            });
            content.findViewById(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(SettingActivity.class);
                    mPopupWindow.dismiss();
                }
            });
            // A tap on the outer container, outside the menu entries, closes the popup.
            popupWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                }
            });
            // The popup spans the whole screen so its outer container can catch taps anywhere.
            mPopupWindow = new PopupWindow(content, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), true);
            // Lets the full-screen popup extend over the status bar instead of stopping below it.
            fitPopupWindowOverStatusBar(mPopupWindow, true);
            mPopupWindow.setFocusable(true);
            //点击外部popueWindow消失
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        //popueWindow消失监听方法
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopupWindow.setFocusable(false);
            }
        });
        // Dismissing turns focus off, so each showing turns it on again.
        mPopupWindow.setFocusable(true);
        // Anchored to the top of the window with no offset; the tapped view only supplies the
        // window to attach to.
        mPopupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
        // Applies the focusable flag set just above to the popup now on screen.
        mPopupWindow.update();
    }

    /**
     * Uses reflection to set PopupWindow's private mLayoutInScreen, so the popup may cover the
     * status bar. It does nothing before Lollipop, and a missing field is only logged.
     */
    public static void fitPopupWindowOverStatusBar(PopupWindow popupWindow, boolean needFullScreen) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        try {
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            // The same flag drives accessibility and the value. With needFullScreen false, the
            // field stays inaccessible, and the set call throws IllegalAccessException, which is
            // caught and logged below.
            field.setAccessible(needFullScreen);
            field.set(popupWindow, needFullScreen);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the camera permission and both storage permissions together. requestEachCombined
     * emits one combined Permission whose granted flag is true only when all three were granted.
     */
    private void scan() {
        //申请权限
        new RxPermissions(this)
                .requestEachCombined(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Permission>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Permission permission) {
                        // When any permission is refused, nothing happens and no message is shown.
                        if (permission.granted) {
                            final Intent intent = new Intent(mContext, CaptureActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
