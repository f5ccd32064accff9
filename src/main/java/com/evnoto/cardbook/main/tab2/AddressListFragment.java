/*
 * Shows the user's list of saved cards under a header of shortcuts, and reloads it from the server
 * each time the fragment resumes. Each server call (friend list, newly updated count, total count,
 * image upload, delete) runs on its own new Thread through ApiJson.getJson and treats a status of
 * "1" as success; list and count changes are posted back with PictureThreadUtils.runOnUiThread.
 * The main list and the side index share one data set, and a tap on an index row scrolls the main
 * list. A photo taken through the header or the add popup returns in onActivityResult, is uploaded
 * as base64, and the returned url opens the scan result screen.
 */
package com.evnoto.cardbook.main.tab2;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.evnoto.cardbook.MainActivity;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseFragment;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.AddressListEntity;
import com.evnoto.cardbook.entity.NumEntity;
import com.evnoto.cardbook.entity.UpLoadEntity;
import com.evnoto.cardbook.main.tab1.contacts.ContactsActivity;
import com.evnoto.cardbook.main.tab1.scan.ScanPaperResultActivity;
import com.evnoto.cardbook.main.tab1.setting.SettingActivity;
import com.evnoto.cardbook.main.tab2.adapter.AddressListAdapter;
import com.evnoto.cardbook.main.tab2.adapter.IndexesAdapter;
import com.evnoto.cardbook.main.tab2.dialog.HintDialog;
import com.evnoto.cardbook.main.tab2.group.GroupManageActivity;
import com.evnoto.cardbook.main.tab2.newest.NewestActivity;
import com.evnoto.cardbook.main.tab2.search.SearchActivity;
import com.evnoto.cardbook.utils.PermissionUtil;
import com.evnoto.cardbook.utils.ScreenUtils;
import com.evnoto.cardbook.utils.StringUtils;
import com.evnoto.cardbook.utils.ToastUtil;
import com.evnoto.cardbook.widget.pictureSelector.GlideEngine;
import com.evnoto.cardbook.widget.scan.android.CaptureActivity;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录页面
 */
public class AddressListFragment extends BaseFragment {

    private static String TAG = "AddressListFragment";
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvIndexes)
    RecyclerView rvIndexes;
    /**
     * Kept as a field so the index click handler can scroll the main list directly.
     */
    private LinearLayoutManager layoutManager;

    private AddressListAdapter mAdapter;
    /**
     * Built on the first tap of iv_add and reused on later taps; each menu item dismisses it after
     * acting.
     */
    private PopupWindow mPopupWindow;
    /**
     * tv_num and tv_all_num live in the header view and are filled by the two count requests
     * started in onResume.
     */
    private TextView tv_num;
    private TextView tv_all_num;
    /**
     * Placeholder in the header, shown when the friend list comes back empty or unparsed and
     * hidden when it has entries.
     */
    private LinearLayout layoutNoData;
    private IndexesAdapter indexesAdapter;

    /**
     * No presenter or view is supplied; every request in this fragment is made directly on its own
     * thread.
     */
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
        return R.layout.fragment_address_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        super.initImmersionBar();
        // Marks the toolbar as the title bar so it is laid out below the status bar; the status
        // bar text then uses light (not dark) font with alpha 0.2.
        ImmersionBar.setTitleBar(getActivity(), mToolbar);
        mImmersionBar.statusBarDarkFont(false, 0.2f).init();
    }

    @Override
    public void initViews() {
        // 添加头部View
        View FootView = LayoutInflater.from(mContext).inflate(R.layout.headview_tab2_address_list, null);
        tv_num = FootView.findViewById(R.id.tv_num);
        tv_all_num = FootView.findViewById(R.id.tv_all_num);
        layoutNoData = FootView.findViewById(R.id.layout_add);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        // Starts with no data; initList supplies the rows once the first response arrives.
        mAdapter = new AddressListAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // FootView goes in as the header, so it takes adapter position 0 and every data row sits
        // one position lower.
        mAdapter.addHeaderView(FootView);
        //分组管理
        FootView.findViewById(R.id.ll_group_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(GroupManageActivity.class);
            }
        });
        //最新动态
        FootView.findViewById(R.id.ll_newest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(NewestActivity.class);
            }
        });
        //扫一扫
        FootView.findViewById(R.id.layout_san).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three permissions must already be granted to open the capture screen at
                // once; otherwise the hint dialog appears and only its positive button leads to
                // scan(), which asks for them at runtime.
                if (PermissionUtil.isGranted(requireActivity(), Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Intent intent = new Intent(mContext, CaptureActivity.class);
                    startActivity(intent);
                } else {
                    new HintDialog(requireContext(), "App 需要您授权您相机权限以及存储权限，用于扫描名片二维码添加好友").setPositiveClickListener(dialog -> {
                        scan();
                    }).show();
                }
            }
        });
        //拍照读取
        FootView.findViewById(R.id.layout_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the camera permission is checked here; after the hint dialog, openCamera is
                // called directly with no runtime request in between.
                if (PermissionUtil.isGranted(requireActivity(), Manifest.permission.CAMERA)) {
                    openCamera();
                } else {
                    new HintDialog(requireContext(), "App 需要您授权您相机权限，用于扫描读取纸质名片信息").setPositiveClickListener(dialog -> {
                        openCamera();
                    }).show();
                }
            }
        });
        //手机联系人添加好友
        FootView.findViewById(R.id.layout_phone_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ContactsActivity.class);
            }
        });
        //删除好友
        mAdapter.setOnEditClickListener(new AddressListAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(int position, String cardId, View view) {
                deleteFriend(cardId);
            }
        });
        rvIndexes.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts empty like mAdapter; initList gives both adapters the same result list.
        indexesAdapter = new IndexesAdapter(null);
        rvIndexes.setAdapter(indexesAdapter);
    }

    @Override
    public void initListeners() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        // Load-more is off; every pull reloads the whole list through initList.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // initList calls finishRefresh in both its success and failure branches, so the
                // header stops spinning either way.
                initList();
            }
        });
        indexesAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if(view.getId() == R.id.mTvText){
                    // Position 0 of the main list is the header view added in initViews, so index
                    // row position maps to data row position + 1; removing the header would shift
                    // every jump by one.
                    layoutManager.scrollToPositionWithOffset(position+1, 0);
                }
            }
        });
        // initData has an empty body, so the first load of the list and counts comes from
        // onResume.
        initData();
    }

    /**
     * Fetches the list on a new thread, then parses it with Gson on the UI thread. A non-null
     * entity with at least one entry fills both adapters and hides the placeholder; otherwise both
     * are set to null and the placeholder shows. For example, a response with zero results leaves
     * an empty list with layoutNoData visible.
     */
    private void initList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = ApiJson.getJson(new JSONObject(), ApiJson.GetMyFriendList, "0");
                // TextUtils.equals is null-safe, so a response with no status falls into the
                // failure branch instead of throwing.
                if (TextUtils.equals(getStatus(data), "1")) {
                    PictureThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AddressListEntity entity = new Gson().fromJson(data, AddressListEntity.class);
                            if (entity != null && entity.getResult().size() > 0) {
                                mAdapter.setList(entity.getResult());
                                indexesAdapter.setList(entity.getResult());
                                layoutNoData.setVisibility(View.GONE);
                            } else {
                                layoutNoData.setVisibility(View.VISIBLE);
                                mAdapter.setList(null);
                                indexesAdapter.setList(null);
                            }
                            refreshLayout.finishRefresh();
                        }
                    });
                } else {
                    // Called from the worker thread, not the UI thread; the refresh stops here too.
                    ToastUtil.showShortToast(getMessage(data));
                    PictureThreadUtils.runOnUiThread(() -> refreshLayout.finishRefresh());
                }

            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The three requests run on separate threads, finish in any order, and each updates
        // different views. Running them on every resume lets cards added or removed in other
        // screens show up on return.
        getMyFriendNumNewlyUpdated();
        getMyAllFriendNum();
        initList();
    }

    private void initData() {

    }

    /**
     * Bound to iv_add and tv_search by the binding class, which wraps these clicks in a debouncing
     * listener.
     */
    @OnClick({R.id.iv_add, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                showAddDialog(view);
                break;
            case R.id.tv_search:
                startActivity(SearchActivity.class);
                break;
        }
    }

    /**
     * 显示新增弹窗：扫码/拍照识别/手机联系人/设置
     */
    private void showAddDialog(View view) {
        int[] points = new int[2];
        view.getLocationOnScreen(points);
        // The content, margins and listeners are set only on first use; later calls just show the
        // same window again.
        if (mPopupWindow == null) {
            LinearLayout content = (LinearLayout)
                    LayoutInflater.from(mContext).inflate(R.layout.popupwindow_mine_add, null, false);

            LinearLayout popupwindow = content.findViewById(R.id.popupwindow);


            LinearLayout layout = popupwindow.findViewById(R.id.ll_layout);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // setMargins takes pixels, so the menu starts 50 px below the status bar: with a 72 px
            // status bar the top margin is 122 px.
            params.setMargins(0, ImmersionBar.getStatusBarHeight(getActivity()) + 50, 0, 0);
            layout.setLayoutParams(params);

            content.findViewById(R.id.tv_code).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PermissionUtil.isGranted(requireActivity(), Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Intent intent = new Intent(mContext, CaptureActivity.class);
                        startActivity(intent);
                    } else {
                        new HintDialog(requireContext(), "App 需要您授权您相机权限以及存储权限，用于扫描名片二维码添加好友").setPositiveClickListener(dialog -> {
                            scan();
                        }).show();
                    }
                    // The popup closes at once even when the hint dialog is shown; scan() can
                    // still run afterwards from that dialog.
                    mPopupWindow.dismiss();
                }
            });
            content.findViewById(R.id.tv_scan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PermissionUtil.isGranted(requireActivity(), Manifest.permission.CAMERA)) {
                        openCamera();
                    } else {
                        new HintDialog(requireContext(), "App 需要您授权您相机权限，用于扫描读取纸质名片信息").setPositiveClickListener(dialog -> {
                            openCamera();
                        }).show();
                    }
                    mPopupWindow.dismiss();
                }
            });
            //手机联系人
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
            // Item views have their own listeners, so only clicks that land on the container
            // itself reach this one and close the popup.
            popupwindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });

            // Sized to the whole screen and focusable, so the popup takes touches and the back key
            // while shown.
            mPopupWindow = new PopupWindow(content, ScreenUtils.getScreenWidth(),
                    ScreenUtils.getScreenHeight(), true);
            // Applied before the window is first shown, so the full-screen layout takes effect
            // from the first display.
            fitPopupWindowOverStatusBar(mPopupWindow, true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // Gravity.TOP with zero offsets places the popup at the top of the window holding the
        // tapped view; the screen location read into points is not used for placement.
        mPopupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
        mPopupWindow.update();
    }

    /**
     * 让弹窗布局延伸到状态栏区域
     *
     * @param popupWindow 弹窗
     * @param needFullScreen 是否需要全屏
     */
    public static void fitPopupWindowOverStatusBar(@NonNull PopupWindow popupWindow, boolean needFullScreen) {
        // 通过反射设置 PopupWindow 的 mLayoutInScreen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Reaches the private PopupWindow field mLayoutInScreen by reflection on API 21 and
            // up. With needFullScreen true the field is made accessible and set to true, letting
            // the popup extend into the status bar area. If the field does not exist or cannot be
            // written, the exception is only printed and the popup keeps its default layout.
            try {
                Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                // With needFullScreen false, accessibility is left off, so the set call that
                // follows throws IllegalAccessException, which is caught below.
                field.setAccessible(needFullScreen);
                field.set(popupWindow, needFullScreen);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void openCamera() {
        // Image-only camera capture with cropping off and compression on; the result comes back to
        // onActivityResult under PictureConfig.REQUEST_CAMERA.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .isEnableCrop(false)
                .isCompress(true)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and results without data are ignored, so no upload or progress dialog
        // starts.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                // REQUEST_CAMERA is the request code passed to forResult in openCamera; it shares this branch
                // with the picker's own request code.
                case PictureConfig.REQUEST_CAMERA:
                    List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first media item is used. Because openCamera disables cropping,
                    // isCut is false for a camera shot and the compressed file is the one encoded.
                    String coverBase64 = mSelectList.get(0).isCut() ? StringUtils.imageToBase64(mSelectList.get(0).getCutPath()) : StringUtils.imageToBase64(mSelectList.get(0).getCompressPath());
                    // The dialog stays up until upLoadPic finishes; its worker thread dismisses it
                    // after both success and failure.
                    initProgressDialog(null, false, "");
                    showProgressDialog();
                    // Prefixed as a data URI, so the server receives a string such as
                    // "data:image/jpg;base64," followed by the encoded file.
                    upLoadPic("data:image/jpg;base64," + coverBase64);
                    break;
            }
        }
    }

    /**
     * Sends {"base64Data": url} to the upload endpoint from a new thread. On status "1" the result
     * part is parsed into UpLoadEntity and its url is passed as the "url" extra to
     * ScanPaperResultActivity; otherwise the server message is toasted. A JSONException from put
     * is only printed, and the request still goes out.
     */
    private void upLoadPic(String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("base64Data", url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String data = ApiJson.getJson(jsonObject, ApiJson.Upload_Image, "0");
                if (TextUtils.equals(getStatus(data), "1")) {
                    UpLoadEntity entity = new Gson().fromJson(getResult(data), UpLoadEntity.class);
                    if (entity != null) {
                        startActivity(new Intent(mContext, ScanPaperResultActivity.class).putExtra("url", entity.getUrl()));
                    }
                } else {
                    ToastUtil.showShortToast(getMessage(data));
                }
                dismissProgressDialog();
            }
        }).start();
    }

    /**
     * Reads the count of newly updated friends. The count arrives as a string and is parsed to an
     * int: "3" shows tv_num with text "3" and calls setMessageNumber(1, 3) on MainActivity, while
     * "0" hides tv_num and passes 0. A failed status leaves the views unchanged.
     */
    private void getMyFriendNumNewlyUpdated() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = ApiJson.getJson(new JSONObject(), ApiJson.GetMyFriendNumNewlyUpdated, "0");
                if (TextUtils.equals(getStatus(data), "1")) {
                    PictureThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NumEntity entity = new Gson().fromJson(getResult(data), NumEntity.class);
                            if (entity != null) {
                                int friendNum = Integer.parseInt(entity.getFriendNum());
                                tv_num.setVisibility(friendNum > 0 ? View.VISIBLE : View.GONE);
                                tv_num.setText(entity.getFriendNum());
                                MainActivity.instance.setMessageNumber(1, friendNum);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Reads the total number of cards and writes it into the header; for a count of "12"
     * tv_all_num reads "共12张". A failed status leaves the old text.
     */
    private void getMyAllFriendNum() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = ApiJson.getJson(new JSONObject(), ApiJson.GetMyAllFriendNum, "0");
                if (TextUtils.equals(getStatus(data), "1")) {
                    PictureThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NumEntity entity = new Gson().fromJson(getResult(data), NumEntity.class);
                            if (entity != null) {
                                tv_all_num.setText("共" + entity.getFriendNum() + "张");
                                if (!TextUtils.isEmpty(entity.getFriendNum())) {
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * requestEachCombined emits a single Permission that is granted only when all three
     * permissions are granted, and only then is CaptureActivity opened. A denial of any of them
     * opens nothing, and errors are not reported.
     */
    private void scan() {
        new RxPermissions(this).requestEachCombined(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Permission>() {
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

    /**
     * Sends {"cardId": card_id} to the delete endpoint from a new thread. On success initList is
     * posted to the UI thread and starts its own request thread to reload both lists; on failure
     * the server message is toasted. The header counts are not refetched here; they update on the
     * next onResume.
     */
    private void deleteFriend(String card_id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("cardId", card_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String data = ApiJson.getJson(jsonObject, ApiJson.DeleteFriend, "0");
                if (TextUtils.equals(getStatus(data), "1")) {
                    PictureThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initList();
                        }
                    });
                } else {
                    ToastUtil.showShortToast(getMessage(data));
                }
            }
        }).start();
    }
}
