/*
 * Shows a single-slide image banner for one menu entry and routes taps to screens chosen by each
 * entry's type. The menu comes from the "menusBean" argument in onCreateView. onViewCreated then
 * fetches page 1 of the banner list, and each non-null response is written to a cache file before
 * handleBanner reads it. A null response falls back to that cached file. handleBanner fills
 * bannerList and imageUrls, configures and starts the banner and reports "000" through
 * notifyLoadComplete, or "001" when neither network nor cache gives data.
 */
package com.sysalor.drawshow.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.ListActivity;
import com.sysalor.drawshow.activity.MaterialibraryActivity;
import com.sysalor.drawshow.activity.PictureListActivity;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.activity.WebActivity;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.BannerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BannerBean;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.glide.GlideImageLoader;
import com.sysalor.drawshow.manager.net.ApiManager;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * drawshow
 * Description: 发现-英文部分-焦点图
 */

public class CptSmallBannerFragment extends BaseCptFragment {
    /**
     * Looked up once, when the layout is first inflated, and kept together with rootView when the
     * view is recreated.
     */
    private Banner banner;

    /**
     * Read from the arguments on every onCreateView. loadBanner builds its url from it and
     * handleBannerClick logs its id and name, so it must be set before the view is created.
     */
    private MenusConfigBean.MenusBean menu;

    /**
     * Holds at most one url, built from the first banner entry's file name, so the banner shows a
     * single slide.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Full entry list from the latest non-empty response; click positions index into it.
     */
    private List<BannerBean.ListBean> bannerList = new ArrayList<>();
    /**
     * Kept across onCreateView calls so the same view tree and banner are returned instead of
     * being inflated again.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            menu = (MenusConfigBean.MenusBean) arguments.getSerializable("menusBean");
        }
        if (rootView != null) {
            // An Android view can have only one parent, so a retained rootView is detached from
            // its previous container before it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.cpt_small_banner, container, false);
            banner = (Banner) rootView.findViewById(R.id.banner);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Each new view starts from page 1; loadData does no fetching, so this is where the banner
        // is loaded.
        pageNo = 1;
        loadBanner(pageNo);
    }

    private void loadBanner(int pageNo) {
        BannerApi bannerApi = ApiManager.getApi();
        // This url feeds both cacheBanner and the cache read in handleBanner, so both build the
        // same key: StorageUtils.getCacheDir() + "." + CacheKeyUtils.toCacheKey(url).
        final String url = UrlHelper.buildMenuUrl(menu, 1, 6);

        // doOnNext runs cacheBanner on each emitted bean before onNext sees it, so the file read
        // in handleBanner holds the last non-null network response.
        RxUtil.subscribeManaged(this, bannerApi.getBanner(url).doOnNext(bean -> //保存缓存
            cacheBanner(url, bean)), new rx.Subscriber<BannerBean>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                // A network error reports "001" without trying the cache; the cache is read only
                // when a null bean arrives in onNext.
                notifyLoadComplete("001");
            }

            @Override
            public void onNext(BannerBean bean) {
                handleBanner(bean);
            }

            public void handleBanner(BannerBean bean) {
                //如果网络数据为空，取缓存数据
                if (bean == null) {
                    //取缓存
                    String json = FileUtils.readFileText(StorageUtils.getCacheDir() + "." + CacheKeyUtils.toCacheKey(url));
                    // If the cache yields no bean either, the check below reports "001".
                    bean = JsonUtils.fromJson(json, BannerBean.class);
                }
                if (bean == null) {
                    notifyLoadComplete("001");
                } else {
                    // An empty list leaves the previous bannerList and imageUrls in place, and the
                    // banner is still set up and started with them below.
                    if (!ValidationUtil.isListEmpty(bean.getList())) {
                        bannerList.clear();
                        bannerList.addAll(bean.getList());

                        imageUrls.clear();
                        // Only entry 0 gets an image. For example, three entries still give one
                        // slide, so the click position is normally 0 while bannerList keeps all
                        // three.
                        imageUrls.add(UrlHelper.buildWorkImageUrl(bean.getList().get(0).getFileName()));
                    }
                    //设置图片URL
                    banner.setImages(imageUrls)
                        //设置banner样式
                        .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                        //设置指示器位置（当banner模式中有指示器时）
                        .setIndicatorGravity(BannerConfig.RIGHT)
                        //设置轮播时间
                        .setDelayTime(5000)
                        //设置轮播动画
                        .setBannerAnimation(Transformer.Default)
                        //设置自定义的图片加载器
                        .setImageLoader(new GlideImageLoader())
                        //设置点击事件
                        .setOnBannerListener(position -> handleBannerClick(position))
                        //banner设置方法全部调用完毕时最后调用
                        .start();
                    // Reported after start, even when the response list was empty.
                    notifyLoadComplete("000");
                }
            }

            /**
             * 处理轮播图点击事件
             * @param position 位置
             */
            private void handleBannerClick(int position) {
                // Entries without a type are not clickable and are not logged.
                if (TextUtils.isEmpty(bannerList.get(position).getType())) {
                    return;
                }
                // The position is logged one-based: the first slide is sent as "1".
                AnalyticsLogger.getInstance().logBannerClickAdsList(firstLevelMenuId,
                    secondLevelMenuId,
                    firstLevelMenuName,
                    secondLevelMenuName,
                    menu.getId(),
                    menu.getName(),
                    (position + 1) + "");

                Intent intent;
                switch (bannerList.get(position).getType()) {
                    //列表页
                    case "1":
                        intent = new Intent(getContext(), ListActivity.class);
                        // isList is the flag that, in the staggered list fragments of this
                        // package, selects the paged layout with pull-to-refresh and load-more. It
                        // is set on the entry's own menu object before that object is sent.
                        MenusConfigBean.MenusBean m = bannerList.get(position).getMenu();
                        m.setList(true);
                        intent.putExtra("menusBean", m);
                        break;

                    //图片列表
                    case "2":
                        intent = new Intent(getContext(), PictureListActivity.class);
                        intent.putExtra("titleName", bannerList.get(position).getImgName());
                        // The cast requires getClickFileNames to return an ArrayList, the only
                        // list type putStringArrayListExtra accepts.
                        intent.putStringArrayListExtra("pictrueList", (ArrayList<String>) bannerList.get(position).getClickFileNames());
                        break;

                    //网页
                    case "0":
                        // Web entries open through the hosting activity and skip the shared
                        // prePageName extra and the startActivity call after the switch.
                        if (getActivity() != null) {
                            ((BaseAppCompatActivity) getActivity()).openUrl(bannerList.get(position).getHttp());
                        }
                        return;

                    //素材库
                    case "3":
                        // This case starts its own activity and returns, so prePageName is added
                        // here rather than after the switch.
                        intent = new Intent(getActivity(), MaterialibraryActivity.class);
                        intent.putExtra("prePageName", prePageName);
                        intent.putExtra("isFromDraw", false);
                        startActivity(intent);
                        return;

                    //专题页
                    case "4":
                        String http = bannerList.get(position).getHttp();
                        String imgName = bannerList.get(position).getImgName();
                        WebActivity.start((BaseAppCompatActivity) getActivity(), http, imgName);
                        return;

                    //作者主页
                    case "5":
                        String custId = bannerList.get(position).getCustId();
                        // An empty customer id is replaced with "0" before the user center is
                        // opened.
                        CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) getActivity(), TextUtils.isEmpty(custId) ? "0" : custId);
                        return;

                    //作品详情
                    case "6":
                        String uploadShareImageId = bannerList.get(position).getUploadShareImageId();
                        // A bare work bean carrying only the id is what startDetail receives here.
                        WorkBean.ListBean listBean = new WorkBean.ListBean();
                        listBean.setId(uploadShareImageId);
                        SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(), listBean, false);
                        return;

                    default:
                        return;
                }
                // Reached only by cases "1" and "2"; every other case returns inside the switch.
                intent.putExtra("prePageName", prePageName);
                startActivity(intent);
            }
        });
    }

    /**
     * Writes the bean as JSON to the cache dir plus "." plus the url's cache key. A null bean
     * leaves any earlier file untouched.
     */
    private static void cacheBanner(String url, BannerBean bean) {
        if (bean != null) {
            final String key = CacheKeyUtils.toCacheKey(url);
            FileUtils.writeFileText(StorageUtils.getCacheDir() + "." + key, JsonUtils.toJson(bean));
        }
    }

    @Override
    public void loadData() {
        // Reports success at once without fetching, because the banner is loaded from
        // onViewCreated.
        notifyLoadComplete("000");
    }
}
