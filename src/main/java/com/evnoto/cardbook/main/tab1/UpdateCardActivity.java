/*
 * Shows a business card twice, as a current copy and a new copy, filled from the launching
 * intent's extras, and lets the user regenerate the card's background and save it. A refresh click
 * requests a generated background with an empty JSON body, stores the returned address in newUrl
 * and shows it on the new copy only. A save click sends newUrl together with the card id. Both
 * requests run ApiJson.getJson on an io thread, handle the reply on the main thread and are
 * registered with mCompositeDisposable. initData sets id and newUrl, and both click handlers read
 * them.
 */
package com.evnoto.cardbook.main.tab1;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.utils.ImageLoadUtils;
import com.evnoto.cardbook.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class UpdateCardActivity extends BaseActivity {
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;

    /**
     * Each card part exists twice: the _now views show the card as it was received, and the _new
     * views preview the changed background.
     */
    @BindView(R.id.ll_layout_now)
    ConstraintLayout ll_layout_now;
    @BindView(R.id.iv_bg_image_now)
    ImageView iv_bg_image_now;
    @BindView(R.id.iv_head_now)
    ImageView iv_head_now;
    @BindView(R.id.tv_name_now)
    TextView tv_name_now;
    @BindView(R.id.tv_position_now)
    TextView tv_position_now;
    @BindView(R.id.tv_companyName_now)
    TextView tv_companyName_now;
    @BindView(R.id.tv_phone_now)
    TextView tv_phone_now;
    @BindView(R.id.tv_email_now)
    TextView tv_email_now;
    @BindView(R.id.tv_location_now)
    TextView tv_location_now;
    @BindView(R.id.ll_layout_new)
    ConstraintLayout ll_layout_new;
    @BindView(R.id.iv_bg_image_new)
    ImageView iv_bg_image_new;
    @BindView(R.id.iv_head_new)
    ImageView iv_head_new;
    @BindView(R.id.tv_name_new)
    TextView tv_name_new;
    @BindView(R.id.tv_position_new)
    TextView tv_position_new;
    @BindView(R.id.tv_companyName_new)
    TextView tv_companyName_new;
    @BindView(R.id.tv_phone_new)
    TextView tv_phone_new;
    @BindView(R.id.tv_email_new)
    TextView tv_email_new;
    @BindView(R.id.tv_location_new)
    TextView tv_location_new;


    /**
     * Set in initData: 0 when the intent carries no company name, 1 otherwise.
     */
    private String type = "0";
    /**
     * The card id from the intent, sent as id in the save request.
     */
    private String id="";
    /**
     * The background that a save sends: the card's current one until a refresh succeeds.
     */
    private String newUrl;

    /**
     * Clicking this container requests a newly generated background.
     */
    @BindView(R.id.iv_refresh)
    LinearLayout iv_refresh;
    /**
     * Clicking this saves newUrl as the card's background.
     */
    @BindView(R.id.tv_chang)
    TextView tv_chang;
    @Override
    public int getLayoutId() {
        return R.layout.activity_update_card;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(true, .2f).init();
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("AI生成样式");

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        tv_chang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initProgressDialog(null, false, "loading");
                showProgressDialog();
                // The request is dropped when the screen is destroyed.
                mCompositeDisposable.add(Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        // The body is built on the io thread at subscribe time, so it reads newUrl
                        // as it stands when the click happens.
                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("background",newUrl);
                        jsonObject.put("id",id);

                        // getJson runs on the io thread chosen by subscribeOn; its string reply is
                        // emitted once, and then the stream completes.
                        e.onNext(ApiJson.getJson(jsonObject, ApiJson.Update_BackCard, "0"));
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String json) throws Exception {
                        // Only status 1 shows the toast; the progress dialog opened on click is
                        // closed for any status that reaches accept.
                        if (TextUtils.equals(getStatus(json), "1")) {
                            ToastUtil.showShortToast("修改成功");

                        }
                        dismissProgressDialog();
                    }
                }));
            }
        });

        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initProgressDialog(null, false, "loading");
                showProgressDialog();
                // This stream is not wrapped in mCompositeDisposable.add as the save is;
                // onSubscribe registers its Disposable instead, with the same effect.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        // The generate request carries an empty JSON object.
                        JSONObject jsonObject=new JSONObject();

                        e.onNext(ApiJson.getJson(jsonObject, ApiJson.Generate_Background, "0"));
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(String json) {
                        // On any other status newUrl keeps its previous value, so a later save
                        // sends the last background shown on the new copy.
                        if (TextUtils.equals(getStatus(json), "1")) {
                            // Every double quote is stripped from the result. For example, a
                            // result of "bg.png" with its quotes becomes bg.png, and that value is
                            // used both for loading and for a later save.
                            newUrl=   getResult(json).replace("\"","");
                            Log.e("ttt",newUrl);
                            // Only the new copy changes, so the current copy keeps the background
                            // that came with the intent.
                            ImageLoadUtils.loadImage(mContext, newUrl, iv_bg_image_new);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();

                    }
                });

            }
        });

    }

    @Override
    public void initData() {
        // getStringExtra returns null for an absent extra, and TextUtils.isEmpty below treats null
        // and an empty string alike.
        id=getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("name");
        String mobile = getIntent().getStringExtra("mobile");
        String avatar = getIntent().getStringExtra("avatar");
        String email = getIntent().getStringExtra("email");
        String background = getIntent().getStringExtra("background");
        String address = getIntent().getStringExtra("address");
        String companyName = getIntent().getStringExtra("companyName");
        String position = getIntent().getStringExtra("position");
        // With no company name, company and position are hidden on both copies, so a position is
        // not shown even when one is present.
        if (TextUtils.isEmpty(companyName)) {
            type = "0";
            tv_companyName_new.setVisibility(View.GONE);
            tv_companyName_now.setVisibility(View.GONE);
            tv_position_now.setVisibility(View.GONE);
            tv_position_new.setVisibility(View.GONE);
        } else {
            type = "1";
            tv_position_now.setText(position);
            tv_position_new.setText(position);
            tv_companyName_now.setText(companyName);
            tv_companyName_new.setText(companyName);
        }
        // Both copies get the same text, so after a refresh they differ only in background.
        tv_name_now.setText(name);//设置个人信息
        tv_name_new.setText(name);//设置个人信息
        tv_phone_now.setText(mobile);//设置个人信息
        tv_phone_new.setText(mobile);//设置个人信息

        tv_email_now.setText(email);//设置个人信息
        tv_email_new.setText(email);//设置个人信息

        tv_location_now.setText(address);//设置个人信息
        tv_location_new.setText(address);//设置个人信息
        // newUrl starts as the intent's background, so saving without a refresh sends the
        // background unchanged.
        newUrl = background;
        ImageLoadUtils.loadImage(mContext, background, iv_bg_image_now);
        ImageLoadUtils.loadImage(mContext,background, iv_bg_image_new);
        ImageLoadUtils.loadAvatar(mContext, avatar, iv_head_now);
        ImageLoadUtils.loadAvatar(mContext, avatar, iv_head_new);
    }

    /**
     * There is no presenter or view contract; the listeners above make the requests directly.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}
