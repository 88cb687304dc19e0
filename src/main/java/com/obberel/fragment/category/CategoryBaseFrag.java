/*
 * Builds a pull-to-refresh list whose rows build up page by page. onCreateView finds the list,
 * sets it up and installs the listeners, and the setup ends with a refresh that leads to loadData
 * with an empty url. Each reply comes back through the shared handler. The handler replaces the
 * rows when the page number is 1 and appends them otherwise, then turns load-more on or off from
 * the next page URL. The handler, the row list and the last parsed page are shared between refresh
 * and load-more, and load-more reads its URL from that last page.
 */
package com.obberel.fragment.category;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obberel.R;
import com.obberel.category.adapter.CraftmanAdapter;
import com.obberel.category.bean.CraftmanBean;
import com.obberel.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * Shared paged list for the craftsman, master and merchant tabs. Subclasses only supply loadData.
 * Every response must reach handler with what = R.string.api_index_hot and obj a CraftmanBean; a
 * failure reaches it with the same what and no obj.
 */
public abstract class CategoryBaseFrag extends BaseFragment {

    public ZrcListView listview;
    protected boolean isVisible;
    private CraftmanAdapter adapter;
    /**
     * Last page that parsed successfully; load-more takes its next page URL from here, and a
     * failed reply leaves it unchanged.
     */
    private CraftmanBean craftmanBean;
    /**
     * Row list passed to the adapter when it is built and again on each notify; the handler
     * changes it in place rather than replacing it.
     */
    private ArrayList<CraftmanBean.DataEntity> dataEntity = new ArrayList<CraftmanBean.DataEntity>();

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.string.api_index_hot:
                    // A missing obj or any other type counts as a failed refresh or load, and turns
                    // load-more off until a refresh brings a next page again.
                    if (msg.obj != null && msg.obj instanceof CraftmanBean) {
                        craftmanBean = (CraftmanBean) msg.obj;
                        listview.setRefreshSuccess("加载成功");
                        listview.setLoadMoreSuccess();
                        // A non-empty next page URL keeps load-more on; an empty or null one turns
                        // it off, so the last page ends paging.
                        if (!TextUtils.isEmpty(craftmanBean.getNext_page_url()))
                            listview.startLoadMore();
                        else {
                            listview.stopLoadMore();
                        }
                        List<CraftmanBean.DataEntity> entityList = craftmanBean.getData();
                        if (entityList != null && !entityList.isEmpty()) {
                            // Page 1 means a fresh start, so old rows are dropped first; for
                            // example, rows from pages 1 and 2 are cleared when page 1 comes back.
                            // A page 1 with no data skips this block and leaves the old rows
                            // showing.
                            if (craftmanBean.getCurrent_page() == 1)
                                dataEntity.clear();
                            dataEntity.addAll(entityList);
                        }
                        // An empty list is never pushed to the adapter, so a first load with no
                        // data leaves the adapter untouched.
                        if (dataEntity != null && !dataEntity.isEmpty())
                            adapter.notify(dataEntity);
                    } else {
                        listview.setRefreshFail("加载失败");
                        listview.stopLoadMore();
                    }
                    break;
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must assign listview before processBiz and setListener use it.
        View view = inflater.inflate(R.layout.fragment_category_craftsman, container, false);
        initView(view);
        processBiz();
        setListener();
        return view;
    }

    @Override
    protected void initView(View view) {
        listview = (ZrcListView) view.findViewById(R.id.listview);
    }

    @Override
    protected void processBiz() {
        initListView();
    }

    private void initListView() {
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listview.setHeadable(header);
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        listview.setFootable(footer);
        // Load-more starts off; only a reply with a next page URL turns it on.
        listview.stopLoadMore();
        // 设置列表项出现动画
        listview.setItemAnimForTopIn(R.anim.topitem_in);
        listview.setItemAnimForBottomIn(R.anim.bottomitem_in);
        adapter = new CraftmanAdapter(this, dataEntity);
        listview.setAdapter(adapter);
        listview.refresh(); // 主动下拉刷新
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    /**
     * Must fetch the page at url, or the first page when url is empty, and reply to handler as the
     * class comment describes.
     */
    protected abstract void loadData(String url);

    @Override
    protected void setListener() {
        listview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // An empty url makes the subclass fetch its first page.
                loadData("");
            }
        });
        listview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Uses the next page URL from the last successful reply, not from any failed one.
                loadData(craftmanBean.getNext_page_url());
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

}
