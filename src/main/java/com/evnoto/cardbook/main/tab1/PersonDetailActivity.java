/*
 * Loads the user's card from ApiJson on a background thread, parses it with Gson into `entity` and
 * fills the text views and three list adapters on the main thread. It then chains a share request
 * that fills `title`, `content`, `img` and `share_code`. The toolbar click handler reads this
 * shared state. Sharing needs `entity`, a title, a card id and a share code other than "2031". The
 * QR code and update screens receive `entity` fields as extras. Editing opens `PersonEditActivity`
 * for request 123, and the card is reloaded when that returns.
 */
package com.evnoto.cardbook.main.tab1;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.evnoto.cardbook.MainActivity;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.PersonalCardEntity;
import com.evnoto.cardbook.entity.ShareEntity;
import com.evnoto.cardbook.main.tab1.adapter.CardAliAdapter;
import com.evnoto.cardbook.main.tab1.adapter.CardPhoneAdapter;
import com.evnoto.cardbook.main.tab1.adapter.CardWechatAdapter;
import com.evnoto.cardbook.main.tab1.qrCode.QrCodeActivity;
import com.evnoto.cardbook.utils.GlideApp;
import com.evnoto.cardbook.utils.ImageLoadUtils;
import com.evnoto.cardbook.utils.ScreenUtils;
import com.evnoto.cardbook.utils.ShareDialogUtil;
import com.evnoto.cardbook.utils.StringUtils;
import com.evnoto.cardbook.utils.ToastUtil;
import com.evnoto.cardbook.widget.CircleImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonDetailActivity extends BaseActivity {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.ll_data)
    LinearLayout ll_data;
    @BindView(R.id.iv_head_data)
    CircleImageView iv_head_data;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_tel)
    TextView tv_tel;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_originAddress)
    TextView tv_originAddress;
    @BindView(R.id.tv_birthday_Date)
    TextView tv_birthday_Date;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.tv_tiktok)
    TextView tv_tiktok;
    @BindView(R.id.tv_qq)
    TextView tv_qq;
    @BindView(R.id.tv_companyName)
    TextView tv_companyName;
    @BindView(R.id.tv_position)
    TextView tv_position;
    @BindView(R.id.tv_skill)
    TextView tv_skill;
    @BindView(R.id.tv_hobby)
    TextView tv_hobby;
    @BindView(R.id.rv_phone)
    RecyclerView rv_phone;
    @BindView(R.id.rv_wechat)
    RecyclerView rv_wechat;
    @BindView(R.id.rv_ali)
    RecyclerView rv_ali;
    @BindView(R.id.layout_item)
    LinearLayout layout_item;
    /**
     * Null until the first successful load; the share, QR code and update branches in
     * `onViewClicked` all check it before use.
     */
    PersonalCardEntity entity;
    private PictureSelectorUIStyle mSelectorUIStyle;
    private CardPhoneAdapter cardPhoneAdapter;
    private CardWechatAdapter cardWechatAdapter;
    private CardAliAdapter cardAliAdapter;
    private RxPermissions rxPermissions;

    /**
     * The share fields start empty and are written only by `getShareData`'s main-thread callback;
     * the share click uses `title` being empty as the sign that share data is not ready yet.
     */
    private String title = "";
    private String content = "";
    /**
     * Set only when the asynchronous Glide load finishes, so a share tapped before that passes
     * whatever `img` currently holds.
     */
    private Bitmap img;
    /**
     * Compared against "2031" in the share branch; kept from every share response, not just
     * successful ones.
     */
    private String share_code = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_person_detail;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Places the toolbar under the status bar and asks for dark status bar icons; the back
        // arrow only finishes this activity.
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(true, 0.2f).init();
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("个人名片");
    }

    @Override
    public void initViews() {
        mSelectorUIStyle = PictureSelectorUIStyle.ofSelectTotalStyle();
        rv_phone.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapters start with no data and get their lists in `getData` once the card arrives.
        cardPhoneAdapter = new CardPhoneAdapter(null);
        rv_phone.setAdapter(cardPhoneAdapter);
        rv_wechat.setLayoutManager(new LinearLayoutManager(mContext));
        cardWechatAdapter = new CardWechatAdapter(null);
        rv_wechat.setAdapter(cardWechatAdapter);
        rv_ali.setLayoutManager(new LinearLayoutManager(mContext));
        cardAliAdapter = new CardAliAdapter(null);
        rv_ali.setAdapter(cardAliAdapter);
        rxPermissions = new RxPermissions(this);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // A fetch runs on every creation of the activity, and again in `onActivityResult` after
        // editing.
        getData();
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen makes its own requests, so no presenter or view is created here.
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }


    /**
     * Dispatches on the clicked view's id. The generated binding routes all four views here
     * through debouncing listeners.
     */
    @OnClick({R.id.iv_edit, R.id.iv_share_weixin, R.id.iv_qrcode, R.id.iv_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_edit:
                // Request code 123 is the one `onActivityResult` checks to trigger a reload.
                startActivityForResult(PersonEditActivity.class, 123);
                break;
            case R.id.iv_share_weixin:
                if (entity == null) {
                    ToastUtil.showShortToast("暂无名片");
                    return;
                }
                // Checked before the data check, so a "2031" code shows its toast without starting
                // another share request.
                if (TextUtils.equals(share_code, "2031")) {
                    ToastUtil.showShortToast("用户不允许分享名片");
                    return;
                }
                // A missing title or card id means the share request failed or has not answered
                // yet. The user gets a toast, a new share request starts, and a later tap can
                // succeed, e.g. after a failed first response, the first tap refetches and the
                // second opens the dialog.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(entity.getId())) {
                    ToastUtil.showShortToast("获取数据失败，请稍后再试");
                    getShareData();
                    return;
                }
                // The API object comes from the static `MainActivity.instance`, not from this
                // activity.
                ShareDialogUtil.showShareDialog(MainActivity.instance.api, mContext, view, title, img, content, entity.getId());
                break;
            case R.id.iv_qrcode:
                // Unlike the other branches, a missing card is ignored here without a toast.
                if (entity != null) {
                    startActivity(new Intent(mContext, QrCodeActivity.class)
                            .putExtra("name", entity.getName())
                            .putExtra("qrcode", entity.getQrcode())
                            .putExtra("avatar", entity.getAvatar()));
                }
                break;
            case R.id.iv_update:
                // Like sharing, this waits for the card to have loaded.
                if (entity == null) {
                    ToastUtil.showShortToast("暂无名片");
                    return;
                }
                // Hands the update screen a snapshot of the card fields: id, name, mobile string,
                // avatar, email, background and address.
                startActivity(new Intent(mContext, UpdateCardActivity.class)
                        .putExtra("id", entity.getId())
                        .putExtra("name", entity.getName())
                        .putExtra("mobile", entity.getMobileStr())
                        .putExtra("avatar", entity.getAvatar())
                        .putExtra("email", entity.getEmail())
                        .putExtra("background", entity.getBackground())
                        .putExtra("address", entity.getAddress())
                );

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code reloads the card, including a cancelled edit, as long as the request
        // code is 123.
        if (requestCode == 123) {
            getData();
        }
    }

    private void getData() {
        // The request runs on a plain thread so the network call stays off the main thread; all
        // view updates are posted back with `runOnUiThread`.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                // Sends an empty JSON object, since the request is for the current user's own
                // card.
                String data = ApiJson.getJson(object, ApiJson.GetMyPersonalCard, "0");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only status "1" updates the screen. Any other status leaves the views,
                        // `entity` and `ll_data`'s visibility as they were.
                        if (TextUtils.equals(getStatus(data), "1")) {
                            entity = new Gson().fromJson(getResult(data), PersonalCardEntity.class);
                            if (entity != null) {
                                // The data block is made visible only after a card was parsed.
                                ll_data.setVisibility(View.VISIBLE);
                                // A failed avatar load shows `icon_head` instead.
                                GlideApp.with(mContext).load(entity.getAvatar()).error(R.mipmap.icon_head).into(iv_head_data);
                                ImageLoadUtils.loadBackground(mContext, entity.getBackground(), R.drawable.default_cover_rect, layout_item);
                                tv_name.setText(entity.getName());
                                tv_tel.setText(entity.getTel());
                                tv_address.setText(entity.getAddress());
                                tv_originAddress.setText(entity.getOriginAddress());
                                tv_birthday_Date.setText(entity.getBirthDate());
                                tv_email.setText(entity.getEmail());
                                tv_tiktok.setText(entity.getTiktok());
                                tv_qq.setText(entity.getQq());
                                tv_companyName.setText(entity.getCompanyName());
                                tv_position.setText(entity.getPosition());
                                tv_skill.setText(entity.getSkill());
                                tv_hobby.setText(entity.getHobby());
                                // The size is passed before the list.
                                cardPhoneAdapter.setList_size(entity.getMobiles().size());
                                cardPhoneAdapter.setList(entity.getMobiles());
                                cardWechatAdapter.setList(entity.getWechats());
                                cardAliAdapter.setList(entity.getAlipays());
                                // Share data is requested only after a successful load, because
                                // its request body needs `entity.getId()`.
                                getShareData();
                            }
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * 获取分享数据
     */
    private void getShareData() {
        // The request is built and sent on an io thread, and the result is delivered on the main
        // thread so the share fields and Glide call run there.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Reads `entity` from the io thread; it was set on the main thread before this
                    // request was started.
                    jsonObject.put("cardId", entity.getId());    //名片ID
                } catch (JSONException e) {
                    emitter.onError(e);
                    e.printStackTrace();
                }
                // The request is sent even when building the body failed, after the error has been
                // signalled.
                String result = ApiJson.getJson(jsonObject, ApiJson.ShareCard, "0");
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String data) {
                        // Stored before the status check, which is how a refusal code reaches the
                        // share click even when status is not "1".
                        share_code = getCode(data);
                        if (TextUtils.equals(getStatus(data), "1")) {
                            ShareEntity shareEntity = new Gson().fromJson(getResult(data), ShareEntity.class);
                            if (shareEntity != null) {
                                title = shareEntity.getTitle();
                                content = shareEntity.getContent();
                                // The share image is fetched as a bitmap into a target instead of
                                // a view, so it can be kept for the share dialog.
                                GlideApp.with(mContext)
                                        .asBitmap()
                                        .load(shareEntity.getImg())
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                // The bitmap is scaled to the screen's width and
                                                // height before being kept in `img`.
                                                img = StringUtils.scaleBitmap(resource, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                                            }
                                        });
                            }
                        }
                    }

                    // Errors are dropped. `title` stays empty on a first failure, so the next
                    // share tap shows a toast and retries.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
