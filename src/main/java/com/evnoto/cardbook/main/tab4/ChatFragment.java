/*
 * Shows chat categories in two panes: root categories in a vertical list and the subcategories of
 * the selected root in a two-column staggered grid. initListeners wires both adapters and then
 * starts the root load. Each request runs on a new thread and hands its reply to the UI thread
 * through PictureThreadUtils. The field category holds the selected root code: it is written only
 * on the UI thread, sent with the subcategory request, and passed to ChatDetailsActivity when a
 * subcategory is tapped.
 */
package com.evnoto.cardbook.main.tab4;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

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
import com.evnoto.cardbook.entity.CodeCategoryOneEntity;
import com.evnoto.cardbook.main.tab4.adapter.ChatRootAdapter;
import com.evnoto.cardbook.main.tab4.adapter.ChatSubAdapter;
import com.evnoto.cardbook.main.tab4.details.ChatDetailsActivity;
import com.evnoto.cardbook.utils.DoubleUtils;
import com.evnoto.cardbook.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends BaseFragment {
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.root_recyclerView)
    RecyclerView mRootRecyclerView;
    @BindView(R.id.sub_recyclerView)
    RecyclerView mSubRecyclerView;

    private ChatRootAdapter rootAdapter;
    private ChatSubAdapter subAdapter;

    /**
     * Code of the selected root category. It stays empty until the first root reply arrives, and a
     * root tap changes it only for roots other than "freeChat".
     */
    private String category = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab4_chat;
    }

    /**
     * There is no presenter or view contract here; the fragment makes its requests itself.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        super.initImmersionBar();
        // setTitleBar pads the toolbar below the status bar, and statusBarDarkFont(false, 0.2f)
        // asks for light status-bar icons, with 0.2 as the status bar alpha where dark icons are
        // not supported.
        ImmersionBar.setTitleBar(getActivity(), mToolbar);
        mImmersionBar.statusBarDarkFont(false, 0.2f)
                .init();
    }

    @Override
    public void initViews() {
        mRootRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Both adapters start empty and are filled later through setList once replies arrive.
        rootAdapter = new ChatRootAdapter(null);
        mRootRecyclerView.setAdapter(rootAdapter);

        // Two columns; ChatSubAdapter draws its divider views from position parity to match this
        // column count.
        mSubRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        subAdapter = new ChatSubAdapter(null);
        mSubRecyclerView.setAdapter(subAdapter);
    }

    @Override
    public void initListeners() {
        rootAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                List<CodeCategoryOneEntity.ResultBean> data = adapter.getData();
                // Only taps on ll_layout count, and DoubleUtils.isFastDoubleClick drops quick
                // repeats so one tap opens one screen.
                if (view.getId() == R.id.ll_layout && !DoubleUtils.isFastDoubleClick()) {
                    // A "freeChat" root opens the details screen at once with an empty subCategory
                    // and leaves the current selection and grid as they are.
                    if (TextUtils.equals("freeChat", data.get(position).getCode())){
                        startActivity(new Intent(mContext, ChatDetailsActivity.class)
                                .putExtra("category", data.get(position).getCode())
                                .putExtra("subCategory", ""));
                    }else {
                        // Clearing every flag before setting one keeps exactly one root
                        // highlighted, and notifyDataSetChanged redraws all rows because any of
                        // them may have changed.
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).setSelect(false);
                        }
                        data.get(position).setSelect(true);
                        rootAdapter.notifyDataSetChanged();
                        // category must be set before getCodeCategoryTwo, which captures its value
                        // as the request key.
                        category = data.get(position).getCode();
                        getCodeCategoryTwo();
                    }
                }
            }
        });
        subAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                List<CodeCategoryOneEntity.ResultBean> data = adapter.getData();
                if (view.getId() == R.id.tv_name && !DoubleUtils.isFastDoubleClick()) {
                    // Sends the current root code together with the tapped subcategory's code.
                    startActivity(new Intent(mContext, ChatDetailsActivity.class)
                            .putExtra("category", category)
                            .putExtra("subCategory", data.get(position).getCode()));
                }
            }
        });

        // The root load starts only after both adapters exist and their listeners are set, so the
        // reply always has an adapter to fill.
        getCodeCategoryOne();
    }

    /**
     * Fetches root categories off the main thread. On a status "1" reply with at least one entry,
     * it selects the first entry, stores its code, shows the list and then loads that root's
     * subcategories. An empty result clears the list, and any other status shows the server
     * message as a toast.
     */
    private void getCodeCategoryOne() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                final String data = ApiJson.getJson(json, ApiJson.CodeListChatCategory, "0");
                // Any status other than "1" counts as failure and leaves both lists unchanged.
                if (TextUtils.equals(BaseFragment.getStatus(data), "1")) {
                    PictureThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CodeCategoryOneEntity entity = new Gson().fromJson(data, CodeCategoryOneEntity.class);
                            if (entity != null && entity.getResult().size() > 0) {
                                // The first root is selected by default, so the grid always
                                // matches a highlighted row after a load.
                                entity.getResult().get(0).setSelect(true);
                                category = entity.getResult().get(0).getCode();
                                rootAdapter.setList(entity.getResult());
                                getCodeCategoryTwo();
                            } else {
                                rootAdapter.setList(null);
                            }
                        }
                    });
                } else {
                    ToastUtil.showShortToast(BaseFragment.getMessage(data));
                }
            }
        }).start();
    }

    /**
     * Loads the subcategories of the current root with the same threading and status rules as
     * getCodeCategoryOne.
     */
    private void getCodeCategoryTwo() {
        // The category asked for; a reply for a root that is no longer selected is dropped, so
        // quick successive selections can't fill the grid out of order.
        final String asked = category;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("category",asked);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String data = ApiJson.getJson(json, ApiJson.CodeListSubCategory, "0");
                if (TextUtils.equals(BaseFragment.getStatus(data), "1")) {
                    PictureThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.equals(asked, category)) {
                                return;
                            }
                            CodeCategoryOneEntity entity = new Gson().fromJson(data, CodeCategoryOneEntity.class);
                            if (entity != null && entity.getResult().size() > 0) {
                                // The count is set before the list so that convert compares
                                // positions against the new size when the rows bind.
                                subAdapter.setList_size(entity.getResult().size());
                                subAdapter.setList(entity.getResult());
                            }else {
                                // An empty reply clears the grid, so it does not keep the previous
                                // root's subcategories.
                                subAdapter.setList(null);
                            }
                        }
                    });
                } else {
                    ToastUtil.showShortToast(BaseFragment.getMessage(data));
                }
            }
        }).start();
    }

}
