/*
 * Runs a question-and-answer chat scoped by the "category" and "subCategory" extras. initData
 * sends an opening request to ChatPreChat with no question. Each send shows the question row at
 * once and asks ChatGpt, and the answer row is added when it arrives. Rows are two-element string
 * arrays, tag then text, and ChatAdapter chooses the visible text view from the tag. Each request
 * runs on its own thread, so answers join the list in the order they return.
 */
package com.evnoto.cardbook.main.tab4.details;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat on the chosen category: the assistant opens it, then answers each question; questions and
 * answers are listed in turn.
 */
public class ChatDetailsActivity extends BaseActivity {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_content)
    EditText et_content;
    private ChatAdapter mAdapter;
    /**
     * Both are read from the extras in initViews and sent with every request; a missing extra
     * leaves null.
     */
    private String category = "";
    private String subCategory = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab4_chat_details;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(true, 0.2f).init();
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(v -> finish());
        mTvTitle.setText("智能助手");
    }

    @Override
    public void initViews() {
        category = getIntent().getStringExtra("category");
        subCategory = getIntent().getStringExtra("subCategory");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChatAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        // The null question is dropped by JSONObject.put, so the opening request carries only the
        // two categories.
        ask(ApiJson.ChatPreChat, null);
    }

    @OnClick({R.id.tv_send})
    public void onViewClicked(View view) {
        // Trimmed first, so input made only of whitespace counts as empty and is refused.
        String question = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(question)) {
            ToastUtil.showShortToast("请输入问题");
            return;
        }
        // The box is cleared and the question listed before the request goes out; a failed request
        // leaves the question with no answer row.
        et_content.setText("");
        mAdapter.addData(new String[]{"Q", question});
        ask(ApiJson.ChatGpt, question);
    }

    /** Posts to the chat path; the answer, a text, joins the list. */
    private void ask(String path, String question) {
        new Thread(() -> {
            JSONObject object = new JSONObject();
            try {
                object.put("category", category);
                object.put("subCategory", subCategory);
                object.put("question", question);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = ApiJson.getJson(object, path, "0");
            if (TextUtils.equals(getStatus(json), "1")) {
                // Gson reads the response's result as one String value, which becomes the answer
                // row's text.
                String answer = new Gson().fromJson(getResult(json), String.class);
                runOnUiThread(() -> {
                    mAdapter.addData(new String[]{"A", answer});
                    // Scrolls to the row just added: with 5 rows it scrolls to index 4.
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                });
            } else {
                ToastUtil.showShortToast(getMessage(json));
            }
        }).start();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    /** The chat's lines: {"Q", question} on the right, {"A", answer} on the left. */
    static class ChatAdapter extends BaseQuickAdapter<String[], BaseViewHolder> {
        ChatAdapter() {
            super(R.layout.item_tab4_chat_message);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, String[] item) {
            // Only the tag "Q" counts as a question; any other tag is drawn as an answer.
            boolean question = "Q".equals(item[0]);
            // Both text views get the text, and setGone hides the unused one, so a {"Q", "hi"} row
            // shows only tv_question.
            helper.setText(R.id.tv_question, item[1])
                    .setText(R.id.tv_answer, item[1])
                    .setGone(R.id.tv_question, !question)
                    .setGone(R.id.tv_answer, question);
        }
    }
}
