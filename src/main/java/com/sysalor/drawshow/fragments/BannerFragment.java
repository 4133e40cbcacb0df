/*
 * Shows a menu's banner carousel. When the view is created, it requests the menu's banners and
 * writes each non-null response as JSON to a cache file named after the URL. A null response falls
 * back to that file. Clicks look up the stored banner list and route on the banner's type code to
 * a list, picture list, link, material library, web page, user center or work detail screen.
 * Results go to notifyLoadComplete: "000" once the banner is started, and "001" on a request error
 * or when neither the response nor the cache gives data.
 */
package com.sysalor.drawshow.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysalor.drawshow.activity.ListActivity;
import com.sysalor.drawshow.activity.MaterialibraryActivity;
import com.sysalor.drawshow.activity.PictureListActivity;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.activity.WebActivity;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiService;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BannerBean;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.glide.GlideImageLoader;
import com.sysalor.drawshow.network.ApiClient;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Banner carousel for one menu. Only the first banner's image is shown, while bannerList keeps
 * every banner of the last load for click handling.
 */
public class BannerFragment extends BaseMenuFragment {
    /**
     * Kept across view recreation, so the same inflated tree is returned again instead of being
     * inflated anew.
     */
    private View rootView;
    private Banner bannerView;
    /**
     * Images handed to the banner widget. After any successful load it holds at most one URL.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<BannerBean.ListBean> bannerList = new ArrayList<>();
    /**
     * Read from the "menusBean" argument. It stays null when the fragment has no arguments, and
     * URL building and click logging receive it as is.
     */
    private MenusConfigBean.MenusBean menusBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            menusBean = (MenusConfigBean.MenusBean) args.getSerializable("menusBean");
        }
        // On recreation the cached root is first detached from its old parent, because a view can
        // have only one parent when it is added again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(2131558508, container, false);
            bannerView = rootView.findViewById(2131361924);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pageNo = 1;
        loadBanners(pageNo);
    }

    private void loadBanners(int pageNo) {
        ApiService apiService = ApiClient.getService();
        // The URL always asks for page 1 with 6 items, whatever the pageNo argument is. The same
        // URL is the source of the cache key for both writing and reading.
        final String url = UrlHelper.buildMenuUrl(menusBean, 1, 6);

        Subscriber<BannerBean> subscriber = new Subscriber<BannerBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A request error reports "001" straight away. The cache is read only when a null
                // value arrives.
                notifyLoadComplete("001");
            }

            @Override
            public void onNext(BannerBean bannerBean) {
                // A null value falls back to the JSON last written for the same URL, stored at
                // cache dir + "." + key.
                if(bannerBean == null) {
                    String cacheKey = CacheKeyUtils.toCacheKey(url);
                    String jsonText = FileUtils.readFileText(StorageUtils.getCacheDir() + "." + cacheKey);
                    bannerBean = JsonUtils.fromJson(jsonText, BannerBean.class);
                }
                // Still null means neither source had data, so the banner and both lists are left
                // as they were.
                if(bannerBean == null) {
                    notifyLoadComplete("001");
                    return;
                }
                // bannerList is replaced by the loaded banners. imageUrls is cleared and holds just
                // the first banner's image.
                if (!ValidationUtil.isListEmpty(bannerBean.getList())) {
                    bannerList.clear();
                    bannerList.addAll(bannerBean.getList());
                    imageUrls.clear();
                    imageUrls.add(UrlHelper.buildWorkImageUrl(bannerBean.getList().get(0).getFileName()));
                }
                // Applied on every successful load: circle indicator on the right, a 5000 ms
                // autoplay delay and the Glide image loader.
                bannerView.setImages(imageUrls)
                        .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                        .setIndicatorGravity(BannerConfig.RIGHT)
                        .setDelayTime(5000)
                        .setBannerAnimation(Transformer.Default)
                        .setImageLoader(new GlideImageLoader())
                        .setOnBannerListener(index -> {
                            // With a single image the banner reports index 0, the first entry of
                            // bannerList. Banners without a type do nothing and are not logged.
                            if (TextUtils.isEmpty(bannerList.get(index).getType()))
                                return;

                            // The position is logged 1-based, so index 0 is sent as "1".
                            AnalyticsLogger.getInstance().logBannerClickAdsList(firstLevelMenuId, secondLevelMenuId,
                                    firstLevelMenuName, secondLevelMenuName, menusBean.getId(), menusBean.getName(), index + 1 + "");

                            Intent intent;
                            switch (bannerList.get(index).getType()) {
                                case "1"://列表页
                                    intent = new Intent(getContext(), ListActivity.class);
                                    // The banner's own menu, which shadows the field, is flagged
                                    // as a list before it is passed to ListActivity.
                                    MenusConfigBean.MenusBean menusBean = bannerList.get(index).getMenu();
                                    menusBean.setList(true);
                                    intent.putExtra("menusBean", menusBean);
                                    break;
                                case "2":
                                    intent = new Intent(getContext(), PictureListActivity.class);
                                    intent.putExtra("titleName", bannerList.get(index).getImgName());
                                    intent.putStringArrayListExtra("pictrueList", (ArrayList<String>) bannerList.get(index).getClickFileNames());
                                    break;
                                case "0"://跳转链接
                                    if (getActivity() != null) {
                                        ((BaseAppCompatActivity) getActivity()).openUrl(bannerList.get(index).getHttp());
                                    }
                                    return;
                                case "3":
                                    // Type "3" adds its own prePageName plus isFromDraw=false and
                                    // starts the activity directly.
                                    intent = new Intent(getActivity(), MaterialibraryActivity.class);
                                    intent.putExtra("prePageName", prePageName);
                                    intent.putExtra("isFromDraw", false);
                                    startActivity(intent);
                                    return;
                                case "4":
                                    String http = bannerList.get(index).getHttp();
                                    String imgName = bannerList.get(index).getImgName();
                                    WebActivity.start((BaseAppCompatActivity) getActivity(), http, imgName);
                                    return;
                                case "5"://用户中心
                                    String custid = bannerList.get(index).getCustId();
                                    // An empty customer id is sent as "0".
                                    CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) getActivity(), TextUtils.isEmpty(custid) ? "0" : custid);
                                    return;
                                case "6"://作品详情
                                    String workId = bannerList.get(index).getUploadShareImageId();
                                    // The detail screen gets a bean that carries only the work id.
                                    WorkBean.ListBean bean = new WorkBean.ListBean();
                                    bean.setId(workId);
                                    SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(), bean, false);
                                    return;
                                default:
                                    return;
                            }

                            // Only types "1" and "2" reach this point; every other case returns
                            // inside the switch.
                            intent.putExtra("prePageName", prePageName);
                            startActivity(intent);
                        })
                        .start();
                // Reported after start() even when the loaded list was empty and the earlier
                // images were kept.
                notifyLoadComplete("000");
            }
        };
        // cache each loaded banner so it can be read back when nothing is returned
        RxUtil.subscribeManaged(this, apiService.fetchBannerByUrl(url).doOnNext(bannerBean -> {
            // doOnNext runs before the subscriber's onNext, so the file is written before any
            // fallback read. Null values are not written, which keeps the last stored copy.
            if(bannerBean != null) {
                String cacheKey = CacheKeyUtils.toCacheKey(url);
                FileUtils.writeFileText(StorageUtils.getCacheDir() + "." + cacheKey, JsonUtils.toJson(bannerBean));
            }
        }), subscriber);
    }

    @Override
    public void loadData() {
        // A reload request does not fetch again; it only reports "000" to the completion listener.
        notifyLoadComplete("000");
    }

}
