/*
 * Shows a two-column grid of tutorial categories for the inherited menu entry and opens a category
 * on tap. onCreateView builds the view, grid and adapter once and reuses them; onViewCreated and
 * loadData both request the list. Only a non-empty response is written to a cache file named after
 * the url. A null response is replaced from that file before being shown. Both onNext and
 * onCompleted report through the inherited notifyLoadComplete.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.CptTianZiGeAdapter;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiService;
import com.sysalor.drawshow.bean.TutorialsSortBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.network.ApiClient;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;

import rx.Subscriber;

public class TutorialFragment extends BaseMenuFragment {
    private View rootView;
    private BaseQuickAdapter<TutorialsSortBean.ListBean, BaseViewHolder> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // A reused view is removed from its old parent before being returned again, because a view
        // can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_work, container, false);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerview);
            recyclerView.setLayoutManager(new DsGridLayoutManager(getContext(), 2));
            // Turned off so that the grid does not take part in nested scrolling with an enclosing
            // scroll container.
            recyclerView.setNestedScrollingEnabled(false);
            adapter = new CptTianZiGeAdapter<>(R.layout.cpt_new_knowledge_item, null);
            adapter.setOnItemClickListener((adapter1, convertView, position) -> {
                AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId,
                        firstLevelMenuName, secondLevelMenuName,
                        menu.getId(), menu.getName());
                openCategory((TutorialsSortBean.ListBean) adapter1.getItem(position));
                ImageView imageView = convertView.findViewById(R.id.ivThumb);
                CommunityActions.getInstance().resetImage(imageView);
            });
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pageNo = 1;
        loadTutorials(1);
    }

    /**
     * 请求网络数据
     */
    private void loadTutorials(int type) {
        ApiService service = ApiClient.getService();
        final String url = UrlHelper.buildMenuUrl(menu, 1, 4);
        RxUtil.subscribeManaged(this, service.fetchTutorialsSortByUrl(url).doOnNext(new rx.functions.Action1<TutorialsSortBean>() {
            @Override
            public void call(TutorialsSortBean tutorialsSortBean) {
                // Unlike the banner and work lists, a null or empty response is not written, so an
                // earlier non-empty copy stays in the cache.
                if (tutorialsSortBean != null && !ValidationUtil.isListEmpty(tutorialsSortBean.getList())) {
                    String cacheKey = CacheKeyUtils.toCacheKey(url);
                    String cacheFileName = StorageUtils.getCacheDir() + "." + cacheKey;
                    FileUtils.writeFileText(cacheFileName, JsonUtils.toJson(tutorialsSortBean));
                }
            }
        }), new Subscriber<TutorialsSortBean>() {
            @Override
            public void onCompleted() {
                // onCompleted also reports "000", so a request that finishes normally reports
                // twice. The last report is "000" even when onNext reported "001".
                notifyLoadComplete("000");
            }

            @Override
            public void onError(Throwable e) {
                // An error ends the stream without onCompleted, so "001" is the only report.
                notifyLoadComplete("001");
            }

            @Override
            public void onNext(TutorialsSortBean tutorialsSortBean) {
                // A null response is replaced by the parsed cache file for the same url. If that
                // is null too, "001" is reported.
                if (tutorialsSortBean == null) {
                    String cacheKey = CacheKeyUtils.toCacheKey(url);
                    String cacheFileName = StorageUtils.getCacheDir() + "." + cacheKey;
                    String oldString = FileUtils.readFileText(cacheFileName);
                    tutorialsSortBean = JsonUtils.fromJson(oldString, TutorialsSortBean.class);
                }
                if (tutorialsSortBean == null) {
                    notifyLoadComplete("001");
                    return;
                }
                String messageCode = "001";
                // An empty list leaves the current items in the adapter and reports "001" from
                // here.
                if (!ValidationUtil.isListEmpty(tutorialsSortBean.getList())) {
                    bindMenuItem(rootView);
                    adapter.setNewData(tutorialsSortBean.getList());
                    messageCode = "000";
                }
                notifyLoadComplete(messageCode);
            }
        });
    }

    @Override
    public void loadData() {
        pageNo = 1;
        loadTutorials(1);
    }
}
