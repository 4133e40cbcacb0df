/*
 * Home-page banner component. onCreateView inflates the layout once and sets up a Banner carousel,
 * and onViewCreated loads banner data through ServiceManager's BannerApi. Each emitted response is
 * written to a file cache keyed by the request URL. The subscriber then copies it into bannerList
 * and imageUrls and restarts the carousel. Both lists are filled in the same order, so a click
 * position indexes the matching banner entry. onBannerClick chooses an action from that entry's
 * type string. loadData fetches nothing and only reports success.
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
import com.sysalor.drawshow.api.ApiManager;
import com.sysalor.drawshow.api.BannerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BannerBean;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.manager.service.ServiceManager;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.glide.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.Subscriber;

/**
 * Banner
 */

public class CptBannerFragment extends BaseCptFragment {

    /**
     * Kept across view recreation; onCreateView returns the same instance after detaching it from
     * any old parent.
     */
    private View rootView;
    private Banner bannerView;
    /**
     * Given to the Banner at setup and refilled in onNext before setImages is called again.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<String> imageTitles = new ArrayList<>();
    private List<BannerBean.ListBean> bannerList = new ArrayList<>();
    /**
     * Read from the "menusBean" argument in onCreateView; the request URL and the click analytics
     * both need it to be non-null.
     */
    private MenusConfigBean.MenusBean bannerMenusBean;

    public CptBannerFragment() {
        // Required empty public constructor
    }

    @Override
    public void loadData() {
        // Reports success at once; the actual request is started from onViewCreated.
        notifyLoadComplete("000");
    }

    private void loadBanners(int pageNo) {
        BannerApi bannerApi = ServiceManager.getApi();
        // Always built for the first page with six items, and the same url string keys both the
        // cache write in cacheBanner and the cache read in onNext.
        String url = UrlHelper.buildMenuUrl(bannerMenusBean, 1, 6);
        // doOnNext runs before the subscriber's onNext, so each emitted response is cached before
        // it is displayed.
        RxUtil.subscribeManaged(this, bannerApi.getBanner(url).doOnNext(new Action1<BannerBean>() {
            @Override
            public void call(BannerBean bannerBean) {
                cacheBanner(url, bannerBean);
            }
        }), new Subscriber<BannerBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request reports "001" without falling back to the cached file; the
                // cache is only consulted for a null item.
                notifyLoadComplete("001");
            }

            @Override
            public void onNext(BannerBean bannerBean) {
                // The cache path is the cache directory, then ".", then the key of this url,
                // matching what cacheBanner writes.
                if (bannerBean == null) {
                    // 缓存
                    bannerBean = JsonUtils.fromJson(FileUtils.readFileText(StorageUtils.getCacheDir() + "." + CacheKeyUtils.toCacheKey(url)), BannerBean.class);
                }
                if (bannerBean == null) {
                    notifyLoadComplete("001");
                } else {
                    // A missing or empty list keeps whatever images are already shown and still
                    // reports "000". For example, a response with zero entries leaves the previous
                    // carousel in place.
                    if (!ValidationUtil.isListEmpty(bannerBean.getList())) {
                        // 将Banner数据加到Banner列表里
                        bannerList.clear();
                        bannerList.addAll(bannerBean.getList());
                        // 加载图片
                        imageUrls.clear();
                        imageTitles.clear();
                        for (BannerBean.ListBean listBean : bannerBean.getList()) {
                            // One URL is added per entry in list order, keeping imageUrls
                            // index-aligned with bannerList.
                            imageUrls.add(UrlHelper.buildWorkImageUrl(listBean.getFileName()));
                            imageTitles.add("");
                        }
                        // setImages replaces the carousel's image list and start() renders it
                        // again.
                        bannerView.setImages(imageUrls).start();
                    }
                    notifyLoadComplete("000");
                }
            }
        });
    }


    /**
     * Static helper that does nothing for a null bean; otherwise it overwrites the file for this
     * url with the bean serialized as JSON.
     */
    private static void cacheBanner(String url, BannerBean bean) {
        if (bean != null) {
            String cacheKey = CacheKeyUtils.toCacheKey(url);
            FileUtils.writeFileText(StorageUtils.getCacheDir() + "." + cacheKey, JsonUtils.toJson(bean));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so a reused rootView is detached before being returned;
        // the banner and arguments are not set up again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.cpt_frag_banner, container, false);

            if (getArguments() != null) {
                bannerMenusBean = (MenusConfigBean.MenusBean) getArguments().getSerializable("menusBean");
            }
            /**
             *Bind the banner to bannerView attr
             */
            bannerView = (Banner) rootView.findViewById(R.id.banner);
            // Circle indicator on the right, Glide image loading, the initially empty imageUrls,
            // and a 5000 ms auto-scroll delay.
            bannerView
                    //设置banner样式
                    .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                    // 设置指示器位置
                    .setIndicatorGravity(BannerConfig.RIGHT)
                    //设置图片加载器
                    .setImageLoader(new GlideImageLoader())
                    //设置图片集合
                    .setImages(imageUrls)
                    //设置banner动画效果
                    .setBannerAnimation(Transformer.Default)
                    //设置轮播时间
                    .setDelayTime(5000)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(final int position) {
                            // 首页Banner埋点--点击
                            onBannerClick(position);
                        }
                    });
        }

        return rootView;
    }

    private void onBannerClick(final int position) {
        // position indexes bannerList, and an entry with an empty type ignores the click without
        // logging anything.
        if (TextUtils.isEmpty(bannerList.get(position).getType())) {
            return;
        }
        // The position is logged 1-based: the first banner, position 0, is sent as "1".
        AnalyticsLogger.getInstance().logBannerClickAdsList(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName,
                secondLevelMenuName, bannerMenusBean.getId(), bannerMenusBean.getName(), (position + 1) + "");
        Intent intent;
        switch (bannerList.get(position).getType()) {
            case "0":
                //海报广告
                final String http = bannerList.get(position).getHttp();
                // The ad click is reported before the activity check, so it is sent even when the
                // chooser cannot be shown.
                ApiManager.getInstance().reportAdClick(
                        App.getInstance().getsUser().getCustInfo().getId(),
                        TextUtils.isEmpty(bannerList.get(position).getId() + "") ? "" : bannerList.get(position).getId() +
                                "", TextUtils.isEmpty(bannerList.get(position).getImgName()) ? "" : bannerList.get(position).getImgName(),
                        DeviceUtil.getAndroidId(App.getInstance()), http, "海报直客广告", DeviceUtil.getDeviceModel(), DeviceUtil.getSdkVersion(), App.appType, 3,
                        "广告被点击打开", 1);
                if (getActivity() != null) {
                    // The view intent comes from the host activity and is wrapped in a chooser
                    // titled with R.string.open_with.
                    intent = Intent.createChooser(((BaseAppCompatActivity) getActivity()).buildViewIntent(http), getString(R.string.open_with));
                    startActivity(intent);
                }
                return;
            case "1":
                // 跳转到列表
                intent = new Intent(getContext(), ListActivity.class);
                // The banner's menu is changed in place with setList(true) rather than copied, and
                // it must be non-null.
                MenusConfigBean.MenusBean menus = bannerList.get(position).getMenu();
                menus.setList(true);
                intent.putExtra("menusBean", menus);
                break;
            case "2":
                // 点击单图列表
                intent = new Intent(getContext(), PictureListActivity.class);
                intent.putExtra("titleName", bannerList.get(position).getImgName());
                // The cast requires getClickFileNames to return an ArrayList; any other List type
                // throws ClassCastException.
                intent.putStringArrayListExtra("pictrueList", (ArrayList<String>) bannerList.get(position).getClickFileNames());
                break;
            case "3":
                intent = new Intent(getActivity(), MaterialibraryActivity.class);
                intent.putExtra("prePageName", prePageName);
                intent.putExtra("isFromDraw", false);
                startActivity(intent);
                return;
            case "4":
                String webUrl = bannerList.get(position).getHttp();
                String title = bannerList.get(position).getImgName();
                WebActivity.start((BaseAppCompatActivity) getActivity(), webUrl, title);
                return;
            case "5":
                String userId = bannerList.get(position).getCustId();
                // An empty customer id is replaced with "0" before opening the user center.
                CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) getActivity(), TextUtils.isEmpty
                        (userId) ?
                        "0" : userId);
                return;
            case "6":
                String shareImageId = bannerList.get(position).getUploadShareImageId();
                // Only the id is set on this ListBean; the detail screen gets nothing else from
                // the banner. The context must be a BaseAppCompatActivity.
                WorkBean.ListBean listBean = new WorkBean.ListBean();
                listBean.setId(shareImageId);
                SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(), listBean, false);
                return;
            default:
                return;
        }
        // Only types "1" and "2" reach this point through break; every other case returns early
        // and starts its own screen or none.
        intent.putExtra("prePageName", prePageName);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs on every view creation, including when a cached rootView is reused, so each return
        // to the component requests banners again.
        pageNo = 1;
        // 加载banner
        loadBanners(pageNo);
    }
}
