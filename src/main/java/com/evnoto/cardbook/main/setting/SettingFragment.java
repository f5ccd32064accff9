/*
 * Settings tab with card actions and links. Each time the fragment resumes it fetches the personal
 * card, and on success it fetches share details for that card. Those requests fill fields that the
 * click handler reads later. The QR and share buttons depend on that loaded state, while the other
 * rows open web pages or settings activities. Requests run through RxJava and are tracked in
 * mCompositeDisposable.
 */
package com.evnoto.cardbook.main.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.evnoto.cardbook.Constants;
import com.evnoto.cardbook.MainActivity;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseFragment;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.PersonalCardEntity;
import com.evnoto.cardbook.entity.ShareEntity;
import com.evnoto.cardbook.main.tab1.qrCode.QrCodeActivity;
import com.evnoto.cardbook.main.tab1.setting.account.AccountActivity;
import com.evnoto.cardbook.main.tab1.setting.privacy.PrivacyActivity;
import com.evnoto.cardbook.main.tab1.setting.push.PushActivity;
import com.evnoto.cardbook.utils.GlideApp;
import com.evnoto.cardbook.utils.PreferencesManager;
import com.evnoto.cardbook.utils.RxHelper;
import com.evnoto.cardbook.utils.ScreenUtils;
import com.evnoto.cardbook.utils.StringUtils;
import com.evnoto.cardbook.utils.ToastUtil;
import com.evnoto.cardbook.web.MyWebViewActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends BaseFragment {
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.laout_about_us)
    LinearLayout layoutAboutUs;
    @BindView(R.id.layout_message)
    LinearLayout layoutMessage;
    @BindView(R.id.layout_policy)
    LinearLayout getLayoutPolicy;
    @BindView(R.id.layout_agreement)
    LinearLayout getLayoutAgreement;
    @BindView(R.id.layout_policy_setting)
    LinearLayout layoutPolicySetting;
    /**
     * Null until a card request succeeds; the QR and share clicks check it first, and a failed
     * refresh leaves the previous card in place.
     */
    PersonalCardEntity entity;
    /**
     * Filled by getShareData; it starts empty, so a share tap before share data arrives takes the
     * retry branch.
     */
    private String title = "";
    private String content = "";
    /**
     * Set later by the Glide callback, so it can still be null when the share dialog opens.
     */
    private Bitmap img;
    /**
     * Response code kept from the last successful share request and compared with 2031 on share
     * taps.
     */
    private String share_code = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initViews() {
        // The phone comes from stored preferences once at view setup, not from the card request.
        tvPhone.setText(PreferencesManager.getInstance().getUserPhone());
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume refreshes the card and share data after the user returns from
        // the account or other screens.
        getData();
    }

    @OnClick({R.id.iv_edit, R.id.iv_qrcode, R.id.iv_share,R.id.iv_share_weixin,R.id.laout_about_us, R.id.layout_message,R.id.layout_agreement, R.id.layout_policy,R.id.layout_policy_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_qrcode:
                if (entity != null) {
                    startActivity(new Intent(mContext, QrCodeActivity.class).putExtra("name", entity.getName()).putExtra("qrcode", entity.getQrcode()).putExtra("avatar",entity.getAvatar()));
                } else {
                    ToastUtil.showShortToast("暂无名片");
                }
                break;
            case R.id.iv_share:
            case R.id.iv_share_weixin:
                if (entity == null) {
                    ToastUtil.showShortToast("暂无名片");
                    return;
                }
                // When the last share response carried code 2031, the tap is refused with a toast
                // and the share dialog does not open.
                if (TextUtils.equals(share_code, "2031")) {
                    ToastUtil.showShortToast("用户不允许分享名片");
                    return;
                }
                // A missing share title or card id means share data is not ready, so this shows a
                // toast and requests it again; the user must tap once more after it arrives.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(entity.getId())) {
                    ToastUtil.showShortToast("获取数据失败，请稍后再试");
                    getShareData();
                    return;
                }
                // Sharing is handed to the hosting MainActivity through its static instance, with
                // whatever image has loaded by this moment.
                MainActivity.instance.showShareDialog(title, img, content, entity.getId());
                break;
            case R.id.laout_about_us:
                // Each web row builds its page address as ApiJson.HOST plus a path constant and
                // passes it as the url extra.
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("url", ApiJson.HOST + Constants.About_URL));
                break;
            case R.id.layout_agreement:
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("url", ApiJson.HOST + Constants.UserAgreement_URL));
                break;
            case R.id.layout_message:
                startActivity(PushActivity.class);
                break;
            case R.id.layout_policy_setting:
                startActivity(PrivacyActivity.class);
                break;
            case R.id.layout_policy:
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("url", ApiJson.HOST + Constants.PrivacyAgreement_URL));
                break;
            case R.id.iv_edit:
                startActivity(AccountActivity.class);
                break;
            default:
                break;
        }
    }

    private void getData() {
        Disposable disposable = Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                JSONObject object = new JSONObject();
                String json = ApiJson.getJson(object, ApiJson.GetMyPersonalCard, "0");
                emitter.onSuccess(json);
            }
        }).compose(RxHelper.handleSchedulers()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                // Only a status of 1 replaces the card and chains the share request, so share
                // details are requested only after a card has been parsed.
                if (TextUtils.equals(getStatus(json), "1")) {
                    entity = new Gson().fromJson(getResult(json), PersonalCardEntity.class);
                    getShareData();
                }
            }
        });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Requests share details for the current card. It runs on the io scheduler and delivers on the
     * main thread, where the fields and Glide are touched.
     */
    private void getShareData() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                JSONObject object = new JSONObject();
                try {
                    // Reads the card field, so callers must set entity first; getData calls this
                    // after parsing, and the share click only after its null check.
                    object.put("cardId", entity.getId());
                } catch (JSONException e) {
                    emitter.onError(e);
                    e.printStackTrace();
                }
                String json = ApiJson.getJson(object, ApiJson.ShareCard, "0");
                emitter.onNext(json);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(String json) {
                if (TextUtils.equals(getStatus(json), "1")) {
                    // share_code changes only when status is 1, so other statuses leave the last
                    // code in effect.
                    share_code = getCode(json);
                    // This local entity shadows the card field; inside onNext the name refers to
                    // the ShareEntity.
                    ShareEntity entity = new Gson().fromJson(getResult(json), ShareEntity.class);
                    if (entity != null) {
                        title = entity.getTitle();
                        content = entity.getContent();
                        // Glide loads the bitmap asynchronously, so title and content are set now
                        // but img only when onResourceReady fires.
                        GlideApp.with(mContext).asBitmap()
                                .load(entity.getImg())
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                        // scale the share image to the screen size
                                        img = StringUtils.scaleBitmap(bitmap, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                                    }
                                });
                    }
                }
            }

            // Failures are ignored here and earlier share fields stay untouched; an empty title
            // makes the next share tap request again.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }

        });
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter or view is used; this fragment calls ApiJson directly.
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

}
