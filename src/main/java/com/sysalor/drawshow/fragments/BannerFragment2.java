/*
 * Shows an auto-scrolling image banner for one menu entry and sends each tap to a screen chosen by
 * that entry's type string. onCreateView builds the view and configures the banner only once, then
 * keeps them for later calls, and it reads the menu entry from the "menusBean" argument.
 * onViewCreated requests the banner list and uses the on-disk copy when the response is null. Each
 * non-empty response replaces bannerList and the parallel images and titles lists, so a tapped
 * position indexes the entry whose image was shown. Outcomes go to the inherited
 * notifyLoadComplete.
 */
package com.sysalor.drawshow.fragments;

import android.content.Intent;
import android.os.Bundle;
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
import com.sysalor.drawshow.api.ApiService;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BannerBean;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.glide.GlideImageLoader;
import com.sysalor.drawshow.network.ApiClient;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class BannerFragment2 extends BaseMenuFragment {
    /**
     * Kept across onCreateView calls, so the banner, its settings and its click listener are set
     * up only once per fragment instance.
     */
    private View rootView;
    private Banner banner;
    /**
     * Image URLs in the same order as bannerList: entry i is built from bannerList entry i. The
     * list is passed to the banner in onCreateView and again after each refill in loadBanners.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Gets one empty string per banner entry and is refilled together with images, so the two
     * lists keep the same length.
     */
    private List<String> titles = new ArrayList<>();

    private MenusConfigBean.MenusBean menusBean;
    /**
     * Entries behind the images currently shown. The click listener reads this list by banner
     * position, so it must only change together with images.
     */
    private List<BannerBean.ListBean> bannerList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a kept rootView is first removed from the container
        // it was last attached to and then returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_banner2, container, false);
            Bundle bundle = getArguments();
            if (bundle != null) {
                // Without arguments, menusBean stays null. Both the click logging and the request
                // URL in loadBanners read it later.
                menusBean = (MenusConfigBean.MenusBean) bundle.getSerializable("menusBean");
            }
            banner = (Banner) rootView.findViewById(R.id.banner);
            //设置图片集合
            banner.setImages(images)
                    //设置banner样式
                    .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                    .setDelayTime(5000)
                    .setIndicatorGravity(BannerConfig.RIGHT)
                    .setBannerAnimation(Transformer.Default)
                    .setImageLoader(new GlideImageLoader())
                    .setOnBannerListener(position -> {
                        // TextUtils.isEmpty is true for null as well as "". Entries without a type
                        // therefore do nothing, and the string switch below never sees null.
                        if (TextUtils.isEmpty(bannerList.get(position).getType())) {
                            return;
                        }
                        EnjoyStaInternal.getInstance().eventReportNormal("first_banner_item");
                        // The position is sent 1-based as text: position 0 becomes 0 + 1 = 1, then
                        // "1".
                        AnalyticsLogger.getInstance().logBannerClickAdsList(firstLevelMenuId,
                                secondLevelMenuId, firstLevelMenuName, secondLevelMenuName,
                                menusBean.getId(), menusBean.getName(), position + 1 + "");
                        Intent intent = null;
                        String type = bannerList.get(position).getType();
                        int pos = -1;
                        // Maps the type string to a local case number. "1" becomes 0 (list), "2"
                        // becomes 1 (picture list) and "0" becomes 2 (poster link); "3" to "6"
                        // keep their own number. Any other value leaves -1, which reaches default,
                        // leaves intent null and opens nothing.
                        switch (type) {
                            case "1":
                                pos = 0;
                                break;
                            case "2":
                                pos = 1;
                                break;
                            case "0":
                                pos = 2;
                                break;
                            case "3":
                                pos = 3;
                                break;
                            case "4":
                                pos = 4;
                                break;
                            case "5":
                                pos = 5;
                                break;
                            case "6":
                                pos = 6;
                                break;
                        }
                        switch (pos) {
                            case 0:
                                intent = new Intent(getContext(), ListActivity.class);
                                MenusConfigBean.MenusBean menuItem = bannerList.get(position).getMenu();
                                // Marks the entry's own menu object as a list before it is sent to
                                // ListActivity as the "menusBean" extra.
                                menuItem.setList(true);
                                intent.putExtra("menusBean", menuItem);
                                break;
                            case 1:
                                //图赏
                                intent = new Intent(getContext(), PictureListActivity.class);
                                intent.putExtra("titleName", bannerList.get(position).getImgName());
                                // The cast requires getClickFileNames to return an ArrayList
                                // instance.
                                intent.putStringArrayListExtra("pictrueList", (ArrayList<String>) bannerList.get(position).getClickFileNames());
                                break;
                            case 2:
                                //海报直客
                                String url = bannerList.get(position).getHttp();
                                // The click is reported to the server before the link is opened,
                                // whether or not the fragment is still attached.
                                ServerApi.getInstance().reportAdvertStat(App.getInstance().getsUser().getCustInfo().getId(),
                                        TextUtils.isEmpty(bannerList.get(position).getId() + "") ? "" : bannerList.get(position).getId() + "",
                                        TextUtils.isEmpty(bannerList.get(position).getImgName()) ? "" : bannerList.get(position).getImgName(),
                                        DeviceUtil.getVersionCode(), url,
                                        "海报直客广告", DeviceUtil.getCountry2(),
                                        DeviceUtil.getLanguage2(), App.appType, 3,
                                        "广告被点击打开", 1);
                                // While the fragment is attached, the link opens through a chooser
                                // and the method returns. When it is detached, control falls
                                // through with intent still null, so nothing is started.
                                if (getActivity() != null) {
                                    Intent shareIntent = ((BaseAppCompatActivity) getActivity()).buildViewIntent(url);
                                    Intent chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_to));
                                    startActivity(chooserIntent);
                                    return;
                                }
                                break;
                            // Cases 3 to 6 start their screens themselves and return, so only
                            // cases 0 and 1 reach the shared prePageName step at the end.
                            case 3:
                                intent = new Intent(getActivity(), MaterialibraryActivity.class);
                                intent.putExtra("prePageName", prePageName);
                                intent.putExtra("isFromDraw", false);
                                startActivity(intent);
                                return;
                            case 4:
                                String stringUrl = bannerList.get(position).getHttp();
                                String title = bannerList.get(position).getImgName();
                                WebActivity.start((BaseAppCompatActivity) getActivity(), stringUrl, title);
                                return;
                            case 5:
                                String custid = bannerList.get(position).getCustId();
                                // An empty or missing customer id is replaced with "0".
                                CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) getActivity(), TextUtils.isEmpty(custid) ? "0" : custid);
                                return;
                            case 6:
                                String uploadShareImageId = bannerList.get(position).getUploadShareImageId();
                                // The new item carries only the upload id taken from the banner
                                // entry.
                                WorkBean.ListBean item = new WorkBean.ListBean();
                                item.setId(uploadShareImageId);
                                // Casts getContext(), so the host must be a BaseAppCompatActivity.
                                SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(), item, false);
                                return;
                            default:
                                break;
                        }
                        // Shared tail for cases 0 and 1: it adds prePageName and starts the
                        // prepared intent.
                        if (intent != null) {
                            intent.putExtra("prePageName", prePageName);
                            startActivity(intent);
                        }
                    });
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs on every view creation, including when onCreateView returned the kept rootView, so
        // each re-show requests the banner list again.
        pageNo = 1;
        loadBanners(1);
    }

    /**
     * 请求网络数据
     */
    private void loadBanners(int type) {
        ApiService service = ApiClient.getService();
        // The action passed to doOnNext writes every non-null response to disk, even one with an empty
        // list, so such a response replaces the cached copy. The file name is the cache dir
        // directly followed by "." and the key: dir "D/" with key "K" gives "D/.K".
        String url = UrlHelper.buildMenuUrl(menusBean, 1, 6);
        RxUtil.subscribeManaged(this, service.fetchBannerByUrl(url).doOnNext(new rx.functions.Action1<BannerBean>() {
            @Override
            public void call(BannerBean bannerBean) {
                if (bannerBean != null) {
                    String cacheKey = CacheKeyUtils.toCacheKey(url);
                    String cacheFileName = StorageUtils.getCacheDir() + "." + cacheKey;
                    FileUtils.writeFileText(cacheFileName, JsonUtils.toJson(bannerBean));
                }
            }
        }), new Subscriber<BannerBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request reports "001" without reading the cached copy; the cache is
                // only read for a null response.
                notifyLoadComplete("001");
            }

            @Override
            public void onNext(BannerBean bannerBean) {
                // A null response is replaced by the parsed cache file for the same url. If that
                // also gives null, "001" is reported.
                if (bannerBean == null) {
                    String cacheKey = CacheKeyUtils.toCacheKey(url);
                    String cacheFileName = StorageUtils.getCacheDir() + "." + cacheKey;
                    String oldString = FileUtils.readFileText(cacheFileName);
                    bannerBean = JsonUtils.fromJson(oldString, BannerBean.class);
                }
                if (bannerBean == null) {
                    notifyLoadComplete("001");
                    return;
                }
                // An empty list leaves the previous entries and images on screen, yet "000" is
                // still reported below.
                if (!ValidationUtil.isListEmpty(bannerBean.getList())) {
                    bannerList.clear();
                    bannerList.addAll(bannerBean.getList());
                    images.clear();
                    titles.clear();
                    // Rebuilds images and titles from the same list just copied into bannerList,
                    // keeping the three lists index-aligned: entry 2's file name becomes images
                    // entry 2.
                    for (BannerBean.ListBean listBean : bannerBean.getList()) {
                        images.add(UrlHelper.buildWorkImageUrl(listBean.getFileName()));
                        titles.add("");
                    }
                    // Hands the refilled list back and restarts the banner so that the new images
                    // are shown.
                    banner.setImages(images).start();
                }
                notifyLoadComplete("000");
            }
        });
    }

    @Override
    public void loadData() {
        // Reports "000" at once without requesting anything; banner data is only fetched from
        // onViewCreated.
        notifyLoadComplete("000");
    }
}
