/*
 * Lists the user's schedule entries and offers a form to add a new entry or edit an existing one.
 * initViews sets the time picker's range, fills the five reminder labels and loads the list. The
 * edit button copies a row into the form and stores its id in the id field. tv_add checks the
 * form, turns the reminder label into a code, and adds or edits depending on that id. Each request
 * runs on a new thread through ApiJson.getJson, and view changes are posted to the UI thread. The
 * reminder codes map both ways: "0" 30分钟, "1" 1小时, "2" 2小时, "3" 5分钟, "4" 15分钟.
 */
package com.evnoto.cardbook.main.tab3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseFragment;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.JourneyEntity;
import com.evnoto.cardbook.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JourneyFragment extends BaseFragment {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.et_content)
    EditText et_content;

    private JourneyAdapter mAdapter;

    /**
     * Reminder labels in picker order. A picker index selects a label here, and the label is
     * mapped to a code only on submit.
     */
    private List<String> type_list = new ArrayList<>();
    /**
     * Row of the last child click. A confirmed delete removes the row by its id, as the list may
     * have changed in the meantime.
     */
    private int selectPosition = 0;
    /**
     * Empty means the form adds a new entry. Non-empty means it edits the entry with this id. It
     * is cleared after a successful edit, and when that entry is deleted.
     */
    private String id = "";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base bar is created first, then the toolbar is set as the title bar so it sits below
        // the status bar.
        super.initImmersionBar();
        ImmersionBar.setTitleBar(getActivity(), mToolbar);
        mImmersionBar.statusBarDarkFont(false, 0.2f).init();
        mTvTitle.setText("行程");
    }

    /**
     * Lower and upper bounds for the start-time picker, set in initViews.
     */
    private Calendar startDate, endDate;

    @Override
    public void initViews() {
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR); //获取年
        int month = calendar.get(Calendar.MONTH); //获取月份，1月从0开始
        int day = calendar.get(Calendar.DAY_OF_MONTH); //获取日
        // set(year, month, day) leaves the time of day that getInstance gave, so the range runs
        // from now to the same moment one year later.
        startDate.set(year, month, day);
        endDate.set(year + 1, month, day);

        // Index 0 is "5分钟", but its code is "3", so picker index and code are not the same number.
        type_list.add("5分钟");
        type_list.add("15分钟");
        type_list.add("30分钟");
        type_list.add("1小时");
        type_list.add("2小时");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new JourneyAdapter(null);
        mRecyclerView.setAdapter(mAdapter);

        // The list is loaded once here. Later it is reloaded after each add or edit.
        getMyScheduleList();
    }

    @Override
    public void initListeners() {
        // position indexes the adapter's current data, so a row's fields are read as the list
        // stands at the moment of the tap.
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<JourneyEntity.ResultBean> data = adapter.getData();
                selectPosition = position;
                switch (view.getId()) {
                    case R.id.tv_edit:
                        // Storing the row's id switches the form to edit mode for the next submit.
                        id = data.get(position).getId();
                        tv_start_time.setText(data.get(position).getStartTime());
                        String recommandTime = data.get(position).getRecommandTime();
                        // Maps the code back to its label. Any other code, "2" included, shows
                        // "2小时".
                        if (recommandTime.equals("0")) {
                            tv_time.setText("30分钟");
                        } else if (recommandTime.equals("3")) {
                            tv_time.setText("5分钟");
                        } else if (recommandTime.equals("4")) {
                            tv_time.setText("15分钟");
                        } else if (recommandTime.equals("1")) {
                            tv_time.setText("1小时");
                        } else {
                            tv_time.setText("2小时");
                        }
                        et_content.setText(data.get(position).getContent());
                        break;
                    case R.id.tv_delete:
                        // Delete sends the request straight away with the id of the tapped row.
                        deleteSchedule(data.get(position).getId());
                        break;
                }
            }
        });
    }

    public int getLayoutId() {
        return R.layout.fragment_journey;
    }

    @OnClick({R.id.tv_start_time, R.id.tv_time, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time:
                // The chosen time is written into tv_start_time by the picker's listener.
                selectTime(tv_start_time, "选择开始时间");
                break;
            case R.id.tv_time:
                selectType(tv_time, "");
                break;
            case R.id.tv_add:
                // The start time is whatever tv_start_time holds: a picked time in the form
                // "yyyy-MM-dd:HH:mm:00", or the server's string after an edit tap.
                String startTime = tv_start_time.getText().toString().trim();
                if (TextUtils.isEmpty(startTime)) {
                    ToastUtil.showShortToast("请选择开始时间");
                    return;
                }
                String recommandTime = tv_time.getText().toString().trim();
                if (TextUtils.isEmpty(recommandTime)) {
                    ToastUtil.showShortToast("请选择提醒时间");
                    return;
                }
                // 转换为接口使用的提醒时间编码
                if (recommandTime.equals("30分钟")) {
                    recommandTime = "0";
                } else if (recommandTime.equals("1小时")) {
                    recommandTime = "1";
                } else if (recommandTime.equals("2小时")) {
                    recommandTime = "2";
                } else if (recommandTime.equals("5分钟")) {
                    recommandTime = "3";
                } else if (recommandTime.equals("15分钟")) {
                    recommandTime = "4";
                }
                // Nothing is sent until all three fields pass, so the order of the checks does not
                // matter.
                final String content = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showShortToast("请输入提醒内容");
                    return;
                }
                // id chooses between add and edit. The edit button sets it, and a successful edit
                // or deleting that entry resets it.
                if (TextUtils.isEmpty(id)) {
                    addSchedule(startTime, recommandTime, content);
                } else {
                    editSchedule(startTime, recommandTime, content);
                }
                break;
        }
    }

    private void selectTime(final TextView textView, final String title) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd:HH:mm");
        Calendar selectedDate = Calendar.getInstance();
        try {
            // Formatting and then parsing truncates the current time to the minute, which becomes
            // the picker's starting value. A parse failure is ignored and keeps the full current
            // time.
            selectedDate.setTime(formatter.parse(formatter.format(new Date())));
        } catch (Exception e) {
        }
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = formatter.format(date);
                textView.setText(time + ":00");
            }
        });
        // Picks are limited to startDate..endDate. The type array shows year, month, day, hour and
        // minute and hides seconds.
        timePickerBuilder.setDate(selectedDate).setTitleText(title)
                .setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(ContextCompat.getColor(mContext, R.color.c_999))
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.black))
                .setCancelColor(ContextCompat.getColor(mContext, R.color.black))
                .isCyclic(false)
                .build()
                .show();
    }

    private void selectType(final TextView textView, final String title) {
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The picker has one column, so only options1, an index into type_list, is used.
                String type = type_list.get(options1);
                textView.setText(type);
            }
        }).setTitleText(title).setDividerColor(ContextCompat.getColor(mContext, R.color.c_999))
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.black))
                .setCancelColor(ContextCompat.getColor(mContext, R.color.black))
                .build();
        optionsPickerView.setPicker(type_list);
        optionsPickerView.show();
    }

    /**
     * Sends an empty JSON body. Success replaces every row, and an empty result clears the list.
     * Failure keeps the old rows and shows the server's message.
     */
    private void getMyScheduleList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jo = new JSONObject();
                final String data = ApiJson.getJson(jo, ApiJson.GetMyScheduleList, "0");
                if (TextUtils.equals(getStatus(data), "1")) {
                    PictureThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JourneyEntity result = new Gson().fromJson(data, JourneyEntity.class);
                            if (result != null && result.getResult().size() > 0) {
                                mAdapter.setList(result.getResult());
                            } else {
                                mAdapter.setList(null);
                            }
                        }
                    });
                } else {
                    ToastUtil.showShortToast(getMessage(data));
                }
                // The progress dialog is dismissed on both success and failure.
                dismissProgressDialog();
            }
        }).start();
    }

    /**
     * Success clears the form and reloads the list from the server. id stays empty, so the next
     * submit adds again. Failure keeps the form filled.
     */
    private void addSchedule(final String startTime, final String recommandTime, final String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("startTime", startTime);
                    jo.put("recommandTime", recommandTime);
                    jo.put("content", content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String data = ApiJson.getJson(jo, ApiJson.AddSchedule, "0");
                if (TextUtils.equals(getStatus(data), "1")) {
                    ToastUtil.showShortToast("添加成功");
                    PictureThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_start_time.setText("");
                            tv_time.setText("");
                            et_content.setText("");
                            getMyScheduleList();
                        }
                    });
                } else {
                    ToastUtil.showShortToast("添加失败");
                }
                dismissProgressDialog();
            }
        }).start();
    }

    /**
     * Success resets id to "" and clears the form, so the next submit adds. Failure keeps id and
     * the form, so submitting again retries the same edit.
     */
    private void editSchedule(final String startTime, final String recommandTime, final String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jo = new JSONObject();
                try {
                    // The field id is read when the thread runs, not when editSchedule was called.
                    jo.put("id", id);
                    jo.put("startTime", startTime);
                    jo.put("recommandTime", recommandTime);
                    jo.put("content", content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String data = ApiJson.getJson(jo, ApiJson.EditSchedule, "0");
                if (TextUtils.equals(getStatus(data), "1")) {
                    ToastUtil.showShortToast("编辑成功");
                    PictureThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing id returns the form to add mode before the list reloads.
                            id = "";
                            tv_start_time.setText("");
                            tv_time.setText("");
                            et_content.setText("");
                            getMyScheduleList();
                        }
                    });
                } else {
                    ToastUtil.showShortToast("编辑失败");
                }
                dismissProgressDialog();
            }
        }).start();
    }

    /**
     * The parameter shadows the field id; deleting the entry that the form edits returns the form
     * to add mode.
     */
    private void deleteSchedule(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("id", id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On failure the server's message is shown and the row stays in the list.
                final String data = ApiJson.getJson(jo, ApiJson.DeleteSchedule, "0");
                if (TextUtils.equals(getStatus(data), "1")) {
                    PictureThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Removes the row locally instead of reloading, found by the id that
                            // was sent.
                            for (int i = 0; i < mAdapter.getData().size(); i++) {
                                if (TextUtils.equals(mAdapter.getData().get(i).getId(), id)) {
                                    mAdapter.removeAt(i);
                                    break;
                                }
                            }
                            if (TextUtils.equals(JourneyFragment.this.id, id)) {
                                JourneyFragment.this.id = "";
                            }
                        }
                    });
                } else {
                    ToastUtil.showShortToast(getMessage(data));
                }
            }
        }).start();
    }

    /**
     * No presenter or view layer; each request is made in this class.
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
