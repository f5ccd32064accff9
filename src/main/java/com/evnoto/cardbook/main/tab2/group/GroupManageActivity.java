/*
 * Lets the user list, add, rename and delete contact groups, and open one group's members.
 * initData loads the list through getGroupList. The toolbar's add button and each row's rename,
 * delete and body clicks open dialogs or start a new screen. Every server request runs on a new
 * worker thread through ApiJson.getJson and counts as a success only when getStatus returns "1";
 * adapter changes are posted to the UI thread. After an add, the whole list is fetched again,
 * while a rename or delete edits the adapter's rows in place, matched by group id.
 */
package com.evnoto.cardbook.main.tab2.group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.GroupListEntity;
import com.evnoto.cardbook.main.tab2.adapter.GroupManageAdapter;
import com.evnoto.cardbook.main.tab2.dialog.AddGroupDialog;
import com.evnoto.cardbook.main.tab2.dialog.SubmitDialog;
import com.evnoto.cardbook.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人分组管理界面
 */

public class GroupManageActivity extends BaseActivity {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mIvRight)
    ImageButton mIvRight;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Holds GroupListEntity.ResultBean rows; it starts empty, is filled only by getGroupList, and
     * is then edited in place by a rename or delete.
     */
    private GroupManageAdapter mAdapter;
    /**
     * Index of the row whose child view was clicked last, as passed by the adapter.
     */
    private int selectPosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab1_group_manage;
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
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Fits the toolbar under the status bar and asks for dark status bar icons; init applies
        // these settings.
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(true, 0.2f).init();
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("分组管理");
        mIvRight.setImageResource(R.mipmap.icon_group_add);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The initial text is empty, so the dialog opens blank for a new name; renaming
                // uses the same dialog filled with the current name.
                AddGroupDialog dialog = new AddGroupDialog(mContext, "");
                dialog.setClickListener(new AddGroupDialog.ClickListener() {
                    @Override
                    public void onClick(String text) {
                        // The progress dialog is shown before addGroup starts, and it is dismissed
                        // at the end of addGroup's worker thread whatever the result.
                        initProgressDialog(null, false, "loading");
                        showProgressDialog();
                        addGroup(text);
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no data; rows arrive when getGroupList calls setList.
        mAdapter = new GroupManageAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListeners() {
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The list and position are captured at click time. The dialog callbacks call
                // mList.get(position) only later, when the user confirms.
                final List mList = adapter.getData();
                selectPosition = position;
                // Handles three child views of a row: rename, delete and the row body. Any other
                // view id does nothing.
                switch (view.getId()) {
                    case R.id.tv_rename:
                        AddGroupDialog dialog = new AddGroupDialog(mContext, ((GroupListEntity.ResultBean) mList.get(position)).getName());
                        dialog.setClickListener(new AddGroupDialog.ClickListener() {
                            @Override
                            public void onClick(String text) {
                                initProgressDialog(null, false, "");
                                showProgressDialog();
                                // Sends the row's id with the new text; the row on screen changes
                                // only after the server reports success.
                                updateCardGroup(((GroupListEntity.ResultBean) mList.get(position)).getId(), text);
                            }
                        });
                        dialog.show();
                        break;
                    case R.id.tv_delete:
                        // deleteCardGroup runs only from this dialog's callback, after the user
                        // confirms.
                        final SubmitDialog submitDialog = new SubmitDialog(mContext, "确认删除吗?");
                        submitDialog.setClickListener(new SubmitDialog.ClickListener() {
                            @Override
                            public void onClick(String text) {
                                deleteCardGroup(((GroupListEntity.ResultBean) mList.get(position)).getId());
                            }
                        });
                        submitDialog.show();
                        break;
                    case R.id.ll_layout:
                        // Opens the member screen of the group, passing its name as "title", its
                        // member count as "friendNum" and its id as "groupId".
                        startActivity(new Intent(mContext, GroupListActivity.class).putExtra("title", ((GroupListEntity.ResultBean) mList.get(position)).getName()).putExtra("friendNum", ((GroupListEntity.ResultBean) mList.get(position)).getFriendNum()).putExtra("groupId", ((GroupListEntity.ResultBean) mList.get(position)).getId()));
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        // Loads the first group list when the screen opens.
        getGroupList();
    }

    /**
     * 添加分组
     *
     * @param name 分组名称
     */
    private void addGroup(final String name) {
        // getJson returns the response text directly, so it is called on a worker thread instead
        // of the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    // A JSONException is only printed, and the request is still sent with whatever
                    // the object holds.
                    json.put("name", name);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String data = ApiJson.getJson(json, ApiJson.AddCardGroup, "0");
                // On success the list is reloaded in full from the server instead of having a row
                // appended, so the new group's id and count come from the server's reply.
                if (TextUtils.equals(getStatus(data), "1")) {
                    getGroupList();
                } else {
                    ToastUtil.showShortToast(getMessage(data));
                }
                dismissProgressDialog();
            }
        }).start();
    }

    /**
     * 我的分组列表
     */
    private void getGroupList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                // The request body is an empty JSON object.
                final String data = ApiJson.getJson(json, ApiJson.GetMyCardGroup, "0");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every outcome calls setList. The server's rows are used when the status
                        // is "1" and the result is non-empty; otherwise null is passed, which
                        // clears the list. Example: a success with an empty result array shows an
                        // empty list without a toast, while a failure clears the list and shows
                        // the server message.
                        if (TextUtils.equals(getStatus(data), "1")) {
                            GroupListEntity entity = new Gson().fromJson(data, GroupListEntity.class);
                            if (entity.getResult() != null && entity.getResult().size() > 0) {
                                mAdapter.setList(entity.getResult());
                            } else {
                                mAdapter.setList(null);
                            }
                        } else {
                            mAdapter.setList(null);
                            ToastUtil.showShortToast(getMessage(data));
                        }
                    }
                });
                // Runs whether or not the request succeeded, so the progress dialog opened before
                // addGroup ends here as well.
                dismissProgressDialog();
            }
        }).start();
    }

    /**
     * 修改分组
     *
     * @param id   分组ID
     * @param name 分组名称
     */
    private void updateCardGroup(final String id, final String name) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    // Both the id and the new name are sent; the server's reply decides whether
                    // the local row changes.
                    json.put("id", id);
                    json.put("name", name);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String data = ApiJson.getJson(json, ApiJson.UpdateCardGroup, "0");
                if (TextUtils.equals(getStatus(data), "1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Renames the row of that id in place with the text typed in the
                            // dialog, without reloading the list.
                            for (GroupListEntity.ResultBean group : mAdapter.getData()) {
                                if (TextUtils.equals(group.getId(), id)) {
                                    group.setName(name);
                                }
                            }
                            // Redraws all rows, because the index of the changed row is not kept.
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    ToastUtil.showShortToast(getMessage(data));
                }
                // Runs on both paths and closes the progress dialog opened in the rename callback.
                dismissProgressDialog();
            }
        }).start();
    }

    /**
     * 删除分组
     *
     * @param id 分组ID
     */
    private void deleteCardGroup(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("id", id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String data = ApiJson.getJson(json, ApiJson.DeleteCardGroup, "0");
                // Example: deleting id "7" from rows with ids "3", "7" and "9" removes index 1 and
                // leaves "3" and "9"; the loop stops at the first match.
                if (TextUtils.equals(getStatus(data), "1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Removes the row of that id from the local list only. The list is not
                            // reloaded from the server.
                            for (int i = 0; i < mAdapter.getData().size(); i++) {
                                if (TextUtils.equals(mAdapter.getData().get(i).getId(), id)) {
                                    // removeAt drops the item from the adapter's data and updates
                                    // the RecyclerView for that position.
                                    mAdapter.removeAt(i);
                                    break;
                                }
                            }
                        }
                    });
                } else {
                    ToastUtil.showShortToast(getMessage(data));
                }
            }
        }).start();
    }
}
