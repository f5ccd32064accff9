/*
 * Lists recharge orders for one year: the year starts as the current one, each request posts it to
 * the PaymentListOrders endpoint on a worker thread, and the reply replaces the adapter's list on
 * the UI thread. Tapping the year label opens a year-only picker bounded by startDate and endDate,
 * and choosing a year updates the label and year and fetches again. getList relies on initViews
 * having set year and created mAdapter.
 */
package com.evnoto.cardbook.main.tab4.recharge;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.CodeCategoryOneEntity;
import com.evnoto.cardbook.main.tab4.adapter.RecordAdapter;
import com.evnoto.cardbook.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.tv_select_year)
    TextView tv_select_year;

    private RecordAdapter mAdapter;
    /**
     * Bounds for the year picker, set once in initViews.
     */
    private Calendar startDate,endDate;
    /**
     * Year sent with every list request; 0 until initViews stores the current year.
     */
    private int year = 0;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(true, 0.2f).init();
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("充值记录");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab4_record;
    }

    @Override
    public void initData() {
        getList();

    }

    @Override
    public void initViews() {
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        year = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH);
        int day = selectedDate.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, so month index 1 is February and the range starts on the
        // first of February of that year.
        startDate.set(2020,1, 1);
        // Ends the range at today, so the picker cannot offer a later year.
        endDate.set(year, month, day);
        tv_select_year.setText(year+"年");

        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no data; getList later replaces the list through setList.
        mAdapter = new RecordAdapter(null);
        rv_list.setAdapter(mAdapter);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_select_year:   //选择年份
                selectTime(tv_select_year,"选择时间");
                break;
        }
    }


    private void selectTime(final TextView textView, String title){
        //时间选择器
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy");

        Calendar selectedDate = Calendar.getInstance();
        try{
            // Formatting to "yyyy" and parsing back gives midnight on January 1 of the current
            // year; a parse failure is ignored and leaves the current instant.
            Date date = formatter.parse(formatter.format(new Date()));
            selectedDate.setTime(date);
        } catch (Exception e) {
        }
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The formatter emits only the four-digit year, which becomes both the label text
                // and the int in year before the list reloads.
                String time = formatter.format(date);
                textView.setText(time+"年");
                year = Integer.parseInt(time);
                getList();
            }
        })
                .setDate(selectedDate)
                .setTitleText(title)
                .setRangDate(startDate, endDate)
                .setType(new boolean[]{true, false, false, false, false, false})// 只显示年
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.c_999))
                .setSubmitColor(getResources().getColor(R.color.black))
                .setCancelColor(getResources().getColor(R.color.black))
                .isCyclic(false)
                .build();
        // Called after build, this moves the picker to endDate, so it opens on the current year
        // rather than the last chosen one.
        pvTime.setDate(endDate);
        pvTime.show();
    }



    private void getList(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    // The year goes out as a string; a JSONException is only logged.
                    obj.put("year",String.valueOf(year));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final String json = ApiJson.getJson(obj, ApiJson.PaymentListOrders,"0");
                // Status "1" updates the list on the UI thread; any other status keeps the old
                // rows and shows the server's message.
                if(TextUtils.equals(getStatus(json),"1")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CodeCategoryOneEntity entity = new Gson().fromJson(json,CodeCategoryOneEntity.class);
                            // A null entity or an empty result clears the list with setList(null)
                            // instead of leaving the previous year's rows.
                            if(entity != null && entity.getResult().size()>0){
                                mAdapter.setList(entity.getResult());
                            }else {
                                mAdapter.setList(null);
                            }
                        }
                    });
                }else {
                    ToastUtil.showShortToast(getMessage(json));
                }
            }
        }).start();
    }
}
