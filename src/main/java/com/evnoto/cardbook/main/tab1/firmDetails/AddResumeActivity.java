/*
 * Screen that loads the user's company list, shows one checkbox per company, and sends the checked
 * company ids to the resume-creation endpoint when the confirm text is tapped. initList fetches
 * the list on a worker thread, then fills companyList and rebuilds the checkboxes on the UI
 * thread. Each checkbox adds or removes its id in selectedCompanyIds, which generateResume copies
 * before its own worker thread builds the request. A successful create stores the returned file
 * address in pdfUrl. Both requests call ApiJson.getJson, which waits for the reply, so they run
 * off the main thread and pass results back through runOnUiThread.
 */
package com.evnoto.cardbook.main.tab1.firmDetails;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.CompanyEntity;
import com.evnoto.cardbook.entity.FirmListEntity;
import com.evnoto.cardbook.entity.ResumeEntity;
import com.evnoto.cardbook.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only formally: onClick is empty, and the confirm button uses the
 * lambda set in initListeners.
 */
public class AddResumeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.tv_add_resume)
    TextView mTvConfirm;

    @BindView(R.id.checkboxContainer)
    LinearLayout checkboxContainer;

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
        return R.layout.activity_tab1_add_resume;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Places the toolbar below the status bar and asks for dark status bar text.
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(true, 0.2f).init();
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("生成简历");
        // The confirm button starts generateResume.
        mTvConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // The list is loaded once, when the views are set up, and nothing in this class loads it
        // again.
        initList();
    }

    @Override
    public void initListeners() {
        mTvConfirm.setOnClickListener(view -> generateResume());
    }

    /**
     * Address of the resume file from the last successful create request. It starts empty and is
     * written only on the UI thread, inside generateResume.
     */
    private String pdfUrl = "";

    private void initList() {
        // ApiJson.getJson waits on the network, so it runs on a plain thread, and only the parsing
        // and view work is posted back to the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends an empty request body. The reply is raw JSON text, and its status must
                // equal "1" for the list to be used.
                String data = ApiJson.getJson(new JSONObject(), ApiJson.GetCompanyCardList, "0");
                if (TextUtils.equals(getStatus(data), "1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing on the UI thread means companyList and the checkbox views
                            // are changed from one thread only.
                            FirmListEntity entity = new Gson().fromJson(data, FirmListEntity.class);
                            if (entity != null) {
                                parseCompanyList(entity);
                                addCheckBoxes();
                            }
                        }
                    });
                } else {
                    // On failure the old list is cleared, but any checkboxes already shown stay
                    // until the next rebuild.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            companyList.clear();
                        }
                    });
                    ToastUtil.showShortToast(getMessage(data));
                }
            }
        });
        thread.start();
    }

    /**
     * Companies from the last successful fetch, in the order the server sent them, rebuilt from
     * scratch on each parse.
     */
    private List<CompanyEntity> companyList = new ArrayList<>();
    /**
     * Ids of the checked boxes in the order they were checked. Unchecking a box removes the first
     * equal id.
     */
    private List<String> selectedCompanyIds = new ArrayList<>();

    /**
     * Copies each result bean's id and company name into a CompanyEntity. No other bean field is
     * kept.
     */
    private void parseCompanyList(FirmListEntity all) {
        companyList.clear();
        for (FirmListEntity.ResultBean bean : all.getResult()) {
            companyList.add(new CompanyEntity(bean.getId(), bean.getCompanyName()));
        }
    }

    private void addCheckBoxes() {
        // Removing the old boxes first keeps a repeated call from adding a second set.
        checkboxContainer.removeAllViews();
        // Add CheckBox
        for (CompanyEntity companyEntity : companyList) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(companyEntity.getName());
            checkBox.setTextSize(18);
            checkBox.setTextColor(getResources().getColor(R.color.black));
            checkBox.setBackgroundResource(R.drawable.checkbox_background);
            checkBox.setPadding(8, 8, 8, 8);
            // Each listener captures its own companyEntity, so toggling a box changes only that
            // company's id in selectedCompanyIds.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    selectedCompanyIds.add(companyEntity.getId());
                } else {
                    selectedCompanyIds.remove(companyEntity.getId());
                }
            });
            checkboxContainer.addView(checkBox);
        }
    }

    private void generateResume() {
        // Nothing is sent when no box is checked, and no message is shown.
        if (selectedCompanyIds.size() == 0) return;
        // The worker reads a copy, as the boxes may change the list meanwhile.
        final List<String> selected = new ArrayList<>(selectedCompanyIds);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Puts a comma after each id, so ids "12" and "15" produce "12,15,".
                    String ids = "";
                    for (String id : selected) {
                        ids += id + ",";
                    }
                    jsonObject.put("cardIds", ids);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String data = ApiJson.getJson(jsonObject, ApiJson.CreateResume, "0");
                if (TextUtils.equals(getStatus(data), "1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the result part of the reply is mapped to ResumeEntity.
                            ResumeEntity entity = new Gson().fromJson(getResult(data), ResumeEntity.class);
                            if (entity != null) {
                                pdfUrl = entity.getResumeFile();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    ToastUtil.showShortToast(getMessage(data));
                }
            }
        });
        thread.start();
    }

    /**
     * Left empty. No view in this class registers the activity as its click listener.
     */
    @Override
    public void onClick(View v) {
    }
}
