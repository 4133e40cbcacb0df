/*
 * Connects the app's screens to its HTTP backend. Most methods fill a parameter map, usually with
 * appType, version and verCode, then call the Retrofit service from ApiClient. The resulting
 * Observable goes either to RxUtil.subscribeManaged, tied to the caller's SubscriptionHost, or to
 * RxUtil.subscribeIfNetworkAvailable for reports that need no screen. Comment, reply and user
 * lists pass through block filters that read the block list cached in preferences under
 * "BlockBean", and level, sign-in calendar and label data become display beans. Successful login,
 * registration, profile, password and avatar calls rewrite the cached user that many other methods
 * read back through getsUser.
 */
package com.sysalor.drawshow.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.SubscriptionHost;
import com.sysalor.drawshow.bean.AdConfigBean;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.BlockBean;
import com.sysalor.drawshow.bean.ChatDetailMsgListBean;
import com.sysalor.drawshow.bean.CltAndFavtBean;
import com.sysalor.drawshow.bean.ColorBean;
import com.sysalor.drawshow.bean.DateEntity;
import com.sysalor.drawshow.bean.DetailLabelBean;
import com.sysalor.drawshow.bean.EmoticonListBean;
import com.sysalor.drawshow.bean.GalleryBean;
import com.sysalor.drawshow.bean.GalleryNetBean;
import com.sysalor.drawshow.bean.GoodsListBean;
import com.sysalor.drawshow.bean.HeadDecorationBean;
import com.sysalor.drawshow.bean.LabelsBean;
import com.sysalor.drawshow.bean.LvStandardBean;
import com.sysalor.drawshow.bean.LvStandardItemBean;
import com.sysalor.drawshow.bean.MaterialLibraryBean;
import com.sysalor.drawshow.bean.MessageBean;
import com.sysalor.drawshow.bean.MsgCheckResultBean;
import com.sysalor.drawshow.bean.NoticeBean;
import com.sysalor.drawshow.bean.PunchCalendarBean;
import com.sysalor.drawshow.bean.PunchRecordsBean;
import com.sysalor.drawshow.bean.PunchRulesBean;
import com.sysalor.drawshow.bean.PutCustRankBean;
import com.sysalor.drawshow.bean.PutCustRankListBean;
import com.sysalor.drawshow.bean.ReplyBean;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.ReviewSection;
import com.sysalor.drawshow.bean.SplashAdBean;
import com.sysalor.drawshow.bean.SubmitDetailMultipleEntity;
import com.sysalor.drawshow.bean.ToppedUserListBean;
import com.sysalor.drawshow.bean.TutorialPraiseBean;
import com.sysalor.drawshow.bean.UseHelpSortBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.bean.UserCenterBackgroundBean;
import com.sysalor.drawshow.bean.VipBean;
import com.sysalor.drawshow.bean.VipBillingBean;
import com.sysalor.drawshow.bean.VipPrivilegeDetailBean;
import com.sysalor.drawshow.bean.WeiXinInfo;
import com.sysalor.drawshow.bean.WeiXinToken;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.network.ApiClient;
import com.sysalor.drawshow.progress.ProgressRequestBody;
import com.sysalor.drawshow.progress.ProgressUploadBody;
import com.sysalor.drawshow.service.ReviewItemState;
import com.sysalor.drawshow.util.CacheKeyUtils;
import com.sysalor.drawshow.util.ColorPalette;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.EmoticonManager;
import com.sysalor.drawshow.util.FileKeyUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.MapCleaner;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.UserStorage;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.util.ZipUtil;
import com.google.gson.Gson;
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no per-request state: its one field is the shared instance, and every method builds its
 * request from its arguments, the App singleton, preferences and device values at call time.
 */
public class ServerApi {
    /**
     * Filled lazily by getInstance the first time any caller asks for it, and reused for every
     * later call.
     */
    public static ServerApi instance;

    /**
     * Private so that instances come only through getInstance.
     */
    private ServerApi() {
    }

    /**
     * Zip combiner for checkLevelReward. It stamps the freshly loaded user onto every level kind
     * so buildLvStandardItems can read counts and rank beans from it, and it returns the same bean
     * it changed in place.
     */
    static LvStandardBean attachUserToLevels(UserBean userBean, LvStandardBean lvStandardBean) {
        for (LvStandardBean.ListBean bean : lvStandardBean.getList()) {
            bean.setUserBean(userBean);
        }
        return lvStandardBean;
    }

    /**
     * Zip combiner for filterBlockedReplies. The block list argument is ignored, because the zip
     * exists only to make the reply wait until loadBlockList has run. When loadBlockList fetched
     * from the server, it has already written the list into preferences, which is where the
     * following filter reads it.
     */
    static ReplyBean keepReply(ReplyBean replyBean, BlockBean blockBean) {
        return replyBean;
    }

    /**
     * Returns the shared instance, creating it on the first call. Callers inside this class also
     * use it, for example loadSplashImages.
     */
    public static ServerApi getInstance() {
        if (instance == null) {
            instance = new ServerApi();
        }
        return instance;
    }

    /**
     * Level thresholds for the medal kinds, requested by app type and version code. Shared by
     * loadLvStandardItems and checkLevelReward, which both zip it with a fresh user load.
     */
    private Observable<LvStandardBean> fetchLvStandard() {
        return ApiClient.getService().fetchLvStandard(App.appType, DeviceUtil.getVersionCode());
    }

    /**
     * Zip combiner for filterBlockedReviews; like keepReply it passes the review bean through
     * untouched and only makes it wait for the block list.
     */
    static ReviewInfoBean keepReview(ReviewInfoBean reviewInfoBean, BlockBean blockBean) {
        return reviewInfoBean;
    }

    // 标记已签到的日期
    static PunchCalendarBean markPunchRecord(PunchRecordsBean records, PunchCalendarBean calendarBean) {
        for (PunchRecordsBean.ListBean record : records.getList()) {
            if (!TextUtils.isEmpty(calendarBean.getDateEntity().date)
                    && calendarBean.getDateEntity().date.equals(record.getCreateTime())) {
                calendarBean.setTextColor(ContextCompat.getColor(App.getContext(), android.R.color.white));
                calendarBean.setBgColor(ContextCompat.getColor(App.getContext(), 2131099801));
                // hasRecord is the flag that later code can test; the two colour calls above only
                // change how the marked day looks.
                calendarBean.setHasRecord(true);
            }
            calendarBean.setGoodsNum(records.getGoodsNum());
        }
        return calendarBean;
    }

    // 第一页且有数据时在头部添加分组标题
    static List<SubmitDetailMultipleEntity> addWorksSection(int pageNo, List<SubmitDetailMultipleEntity> list) {
        // The header is added only on page 1 and only when the page brought items, so later pages
        // append to the same adapter list without a second title. For example page 1 with 20 works
        // returns 21 entries, page 2 with 20 works returns 20, and an empty page 1 stays empty.
        if (!ValidationUtil.isListEmpty(list) && pageNo == 1) {
            list.add(0, new SubmitDetailMultipleEntity(1, App.getContext().getString(2131821018), false));
        }
        return list;
    }

    /**
     * Builds the label chips for a work's detail page from its comma-separated labels string. With
     * a null or empty string the method returns before subscribing, so the subscriber gets no
     * callback at all. The work's VIP flag chooses between random colour pairs and two fixed
     * colour resources. The delete mark is shown only when the signed-in user created the work.
     */
    public void loadWorkLabels(SubscriptionHost presenter, WorkBean.ListBean listBean, ApiSubscriber<List<MultiItemEntity>> subscriber) {
        String labelsStr = listBean.getLabels();
        if(TextUtils.isEmpty(labelsStr)) {
            return ;
        }
        boolean isVip = listBean.isVip();
        // Compares the signed-in id with the work's creator id; this needs a cached user with a
        // non-null id, or the call throws before any request is built.
        boolean isVisibleDelete = App.getInstance().getsUser().getCustInfo().getId().equals(listBean.getCreateCustId());
        String points = ",";
        // Java split drops trailing empty strings, so "a,b,c" gives three labels and "a,b," gives
        // two, while an empty part in the middle such as "a,,b" stays as an empty label.
        List<String> labelList = Arrays.asList(labelsStr.split(points));
        // Observable.From(Array..)  发出来的值是按原顺序来的

        Observable<List<MultiItemEntity>> labelCall = Observable
                .from(labelList)
                .flatMap(label -> {
                    DetailLabelBean bean = new DetailLabelBean(0);
                    bean.setLabelName(label);
                    // A new pair is drawn for each label because the call sits inside flatMap;
                    // index 0 is used as the background and index 1 as the text colour, and both
                    // must be strings Color.parseColor accepts.
                    String[] colorStrs = ColorPalette.getRandomColorPair();
                    int bgColor = isVip ? Color.parseColor(colorStrs[0]) : ContextCompat.getColor(App.getContext(), 2131099767);
                    int textColor = isVip ? Color.parseColor(colorStrs[1]) : ContextCompat.getColor(App.getContext(), 2131099768);
                    bean.setLabelBgColor(bgColor);
                    bean.setLabelTextColor(textColor);
                    bean.setShowDelete(isVisibleDelete);
                    return Observable.just(bean);
                })
                .toList()
                .map(detailLabelBeans -> {
                    // The type-1 item is appended after the chips only while there are fewer than
                    // 15 labels. For example 3 labels yield 4 entries, while 15 labels yield
                    // exactly 15.
                    if(detailLabelBeans.size() < 15) {
                        // 大于等于15添加不显示
                        detailLabelBeans.add(new DetailLabelBean(1));
                    }
                    // The copy is needed because a List of DetailLabelBean is not assignable to a
                    // List of MultiItemEntity under Java generics, even though each element is
                    // one.
                    List<MultiItemEntity> labels = new ArrayList<>();
                    labels.addAll(detailLabelBeans);
                    return labels;
                });

        RxUtil.subscribeManaged(presenter, labelCall, subscriber);
    }

    /**
     * Returns a flatMap step that removes replies written by blocked users and puts the kept items
     * back into the same ReplyBean. Order matters: the zip first waits for loadBlockList(false),
     * which may fetch the list and cache it in preferences. Only then are the items streamed
     * through the filter that reads that cache, and toList regathers them in their original order.
     */
    public Func1<ReplyBean, Observable<ReplyBean>> filterBlockedReplies() {
        return new Func1<ReplyBean, Observable<ReplyBean>>() {
            @Override
            public Observable<ReplyBean> call(ReplyBean replyBean) {
                return Observable.zip(Observable.just(replyBean), loadBlockList(false),
                        ServerApi::keepReply).flatMap(replyBean1 -> Observable.from(replyBean1.getList()))
                        .filter(new Func1<ReplyBean.ListBean, Boolean>() {
                            @Override
                            public Boolean call(ReplyBean.ListBean listBean) {
                                // Each item re-reads and re-parses the cached JSON. With no cached
                                // list nothing is filtered. A match compares the block entry's id,
                                // turned into text, with the reply's custId, so block id 42
                                // removes replies whose custId is "42".
                                String blockBeanStr = PrefsUtils.getString(App.getContext(),
                                        "BlockBean","");
                                if(!TextUtils.isEmpty(blockBeanStr)) {
                                    BlockBean blockBean = new Gson()
                                            .fromJson(blockBeanStr, BlockBean.class);
                                    for (BlockBean.ListBean bean : blockBean.getList()) {
                                        if(String.valueOf(bean.getId()).equals(listBean.getCustId())) {
                                            return false;
                                        }
                                    }
                                    return true;
                                } else {
                                    return true;
                                }
                            }
                        }).toList()
                        .flatMap(replyBeen -> {
                            // The original bean is reused, so every field other than the list
                            // stays as the server sent it; an empty list is set when all replies
                            // were blocked.
                            replyBean.setList(replyBeen);
                            return Observable.just(replyBean);
                        });
            }
        };
    }

    /**
     * Exchanges a WeChat OAuth authorization code for an access token. The full request address is
     * built here and sent through the service's by-URL method, so ApiClient's base address is not
     * involved.
     */
    public Observable<WeiXinToken> requestWeiXinToken(String code) {
        return ApiClient.getService()
                .fetchWeiXinTokenByUrl("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
                        + code + "&grant_type=authorization_code");
    }

    /**
     * Same block filtering as filterBlockedReplies, applied to review pages. loadReviewSections,
     * loadHotComments and loadShareImageComments all pass their replies through it before shaping
     * rows.
     */
    public Func1<ReviewInfoBean, Observable<ReviewInfoBean>> filterBlockedReviews() {
        return new Func1<ReviewInfoBean, Observable<ReviewInfoBean>>() {
            @Override
            public Observable<ReviewInfoBean> call(ReviewInfoBean reviewInfoBean) {
                return Observable.zip(Observable.just(reviewInfoBean), loadBlockList(false),
                        ServerApi::keepReview).flatMap(reviewInfoBean1 -> Observable.from(reviewInfoBean1.getList()))
                        .filter(new Func1<ReviewInfoBean.ListBean, Boolean>() {
                            @Override
                            public Boolean call(ReviewInfoBean.ListBean listBean) {
                                String blockBeanStr = PrefsUtils.getString(App.getContext(),
                                        "BlockBean","");
                                if(!TextUtils.isEmpty(blockBeanStr)) {
                                    BlockBean blockBean = new Gson()
                                            .fromJson(blockBeanStr, BlockBean.class);
                                    for (BlockBean.ListBean bean : blockBean.getList()) {
                                        if(String.valueOf(bean.getId()).equals(listBean.getCustId())) {
                                            return false;
                                        }
                                    }
                                    return true;
                                } else {
                                    return true;
                                }
                            }
                        }).toList()
                        .flatMap(replyBeen -> {
                            reviewInfoBean.setList(replyBeen);
                            return Observable.just(reviewInfoBean);
                        });
            }
        };
    }

    /**
     * Fetches the WeChat user profile for a token and openid obtained from requestWeiXinToken,
     * again through a full by-URL request.
     */
    public Observable<WeiXinInfo> requestWeiXinUserInfo(String token, String openid) {
        return ApiClient.getService().fetchWeiXinInfoByUrl("https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openid);
    }

    /**
     * Same pattern for user lists, except the block entry id is compared with each listed user's
     * id rather than a custId. It is used by loadUserWorks and searchUsers, so blocked accounts
     * drop out of both.
     */
    public Func1<UserBean, Observable<UserBean>> filterBlockedUser() {
        return new Func1<UserBean, Observable<UserBean>>() {
            @Override
            public Observable<UserBean> call(UserBean userBean) {
                // An anonymous combiner that, like keepReply, returns the user bean and ignores
                // the block list; it only delays the stream until the list is loaded.
                return Observable.zip(Observable.just(userBean), loadBlockList(false), new Func2<UserBean, BlockBean, UserBean>() {
                    @Override
                    public UserBean call(UserBean userBean, BlockBean blockBean) {
                        return userBean;
                    }
                }).flatMap(userBean1 -> Observable.from(userBean1.getList()))
                        .filter(bean -> {
                            String blockBeanStr = PrefsUtils.getString(App.getContext(),
                                    "BlockBean","");
                            if(!TextUtils.isEmpty(blockBeanStr)) {
                                BlockBean blockBean = new Gson()
                                        .fromJson(blockBeanStr, BlockBean.class);
                                for (BlockBean.ListBean b : blockBean.getList()) {
                                    if(String.valueOf(b.getId()).equals(bean.getId())) {
                                        return false;
                                    }
                                }
                                return true;
                            } else {
                                return true;
                            }
                        }).toList()
                        .flatMap(list -> {
                            userBean.setList(list);
                            return Observable.just(userBean);
                        });
            }
        };
    }

    /**
     * isChecked picks the endpoint path: true follows through "putFriend", false unfollows through
     * "putCancelFriend". custId is the signed-in user and attentionCustId the account being
     * followed.
     */
    public void updateFriendAttention(SubscriptionHost presenter, boolean isChecked, String id, ApiSubscriber<BaseBean> subscriber) {
        ApiService apiService = ApiClient.getService();
        String url = isChecked ? "putFriend" : "putCancelFriend";
        Map<String, Object> params = new HashMap<>();
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("attentionCustId", id);
        params.put("appType", App.appType);
        params.put("version", DeviceUtil.getVersionCode());
        params.put("verCode", DeviceUtil.getVersionCode());

        RxUtil.subscribeManaged(presenter, apiService.fetchCustFriends(url, params), subscriber);
    }

    /**
     * The tag list for the current language. The map passes through MapCleaner.cleanMap before the
     * call, as it does in the search and configuration requests.
     */
    public void loadLabels(SubscriptionHost presenter, ApiSubscriber<LabelsBean> subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("appType", App.appType);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        params.put("languageCode", DeviceUtil.getLanguage2());
        MapCleaner.cleanMap(params);
        RxUtil.subscribeManaged(presenter, ApiClient.getService().fetchLabelList(params), subscriber);
    }

    /**
     * Advertising rules are requested by country code rather than language, unlike most
     * configuration requests here.
     */
    public void loadAdConfig(SubscriptionHost presenter, ApiSubscriber<AdConfigBean> subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("version", DeviceUtil.getVersionCode());
        params.put("countryCode", DeviceUtil.getCountry2());
        params.put("appType", App.appType);
        MapCleaner.cleanMap(params);
        RxUtil.subscribeManaged(presenter, ApiClient.getService().fetchAdvertRule(params), subscriber);
    }

    /**
     * Pages of 12 comments on a shared work, filtered for blocked authors, then turned into
     * section rows. Nothing is sent until the caller subscribes to the returned Observable. When
     * the filtered page is empty the map returns null instead of a list, so subscribers must
     * handle a null emission.
     */
    public Observable<List<ReviewSection>> loadReviewSections(String shareImageId, int pageNum) {
        ApiService apiService = ApiClient.getService();
        int pageSize = 12;
        Map<String, Object> params = new HashMap<>();
        params.put("uploadShareImageId", shareImageId);
        params.put("pageNo", pageNum);
        params.put("pageSize", pageSize);
        params.put("appType", App.appType);
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("version", DeviceUtil.getVersionCode());
        params.put("verCode", DeviceUtil.getVersionCode());
        return apiService.fetchUploadImageComment("getShareImageComment", params)
                .flatMap(filterBlockedReviews())
                .map(bean -> {
                    List<ReviewSection> sections = new ArrayList<>();
                    if(!ValidationUtil.isListEmpty(bean.getList())) {
                        // Page 1 starts with a header made of a string resource and the formatted
                        // total in brackets, so a total of 1234 shows the title followed by
                        // formatCount(1234) in brackets, in grey #FF757575.
                        if(pageNum == 1) {
                            sections.add(new ReviewSection(true,
                                    App.getContext().getString(2131821044) + " (" +
                                            NumberFormatUtil.formatCount(bean.getTotal()) + ")",  "#FF757575"));
                        }

                        for(ReviewInfoBean.ListBean bean1 : bean.getList()) {
                            sections.add(new ReviewSection(bean1));
                        }
                        return sections;
                    }

                    return null;
                });
    }

    /**
     * The top 5 hot comments (page 1, size 5) for the work-detail list. The pink title row is
     * added only when at least one comment survives the block filter; otherwise an empty list is
     * emitted and no hot rows appear.
     */
    public Observable<List<SubmitDetailMultipleEntity>> loadHotComments(String shareImageId) {
        ApiService apiService = ApiClient.getService();
        int pageSize = 5;
        int pageNum = 1;
        Map<String, Object> params = new HashMap<>();
        params.put("uploadShareImageId", shareImageId);
        params.put("pageNo", pageNum);
        params.put("pageSize", pageSize);
        params.put("appType", App.appType);
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("version", DeviceUtil.getVersionCode());
        params.put("verCode", DeviceUtil.getVersionCode());
        return apiService.fetchUploadImageComment("getShareImageHotComment", params)
                .flatMap(filterBlockedReviews())
                .map(bean -> {
                    List<SubmitDetailMultipleEntity> list = new ArrayList<>();
                    // SPAN_EXCLUSIVE_INCLUSIVE over the full length colours the whole title, from
                    // its first to its last character.
                    SpannableString spannableString = new SpannableString(App.getContext().getString(2131821043));
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EC407A")),0,spannableString.length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    if(!ValidationUtil.isListEmpty(bean.getList())) {
                        list.add(0, new SubmitDetailMultipleEntity(1, spannableString, true));

                        for(ReviewInfoBean.ListBean bean1 : bean.getList()) {
                            list.add(new SubmitDetailMultipleEntity(2, bean1));
                        }
                    }

                    return list;
                });
    }

    /**
     * The first 5 regular comments for the work-detail list. Unlike loadHotComments, the dark grey
     * title is always the first row, and an empty page adds a type-4 placeholder row. The result
     * therefore always holds at least two entries.
     */
    public Observable<List<SubmitDetailMultipleEntity>> loadShareImageComments(String shareImageId) {
        ApiService apiService = ApiClient.getService();
        int pageSize = 5;
        int pageNum = 1;
        Map<String, Object> params = new HashMap<>();
        params.put("uploadShareImageId", shareImageId);
        params.put("pageNo", pageNum);
        params.put("pageSize", pageSize);
        params.put("appType", App.appType);
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("version", DeviceUtil.getVersionCode());
        params.put("verCode", DeviceUtil.getVersionCode());
        return apiService.fetchUploadImageComment("getShareImageComment", params)
                .flatMap(filterBlockedReviews())
                .map(bean -> {
                    List<SubmitDetailMultipleEntity> list = new ArrayList<>();
                    SpannableString spannableString = new SpannableString(App.getContext().getString(2131821045));
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,spannableString.length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    list.add(0, new SubmitDetailMultipleEntity(1, spannableString, true));
                    if(!ValidationUtil.isListEmpty(bean.getList())) {
                        for(ReviewInfoBean.ListBean bean1 : bean.getList()) {
                            list.add(new SubmitDetailMultipleEntity(2, bean1));
                        }
                    } else {
                        // 空占位
                        list.add(new SubmitDetailMultipleEntity(4));
                    }

                    return list;
                });
    }

    /**
     * Scans the student drawing directory when subscribed and emits one list of GalleryBean,
     * newest first, for folders that have a thumbnail. While scanning it also repairs storage:
     * backup folders are restored, undo data is cleared, folders without a thumbnail are deleted
     * with their key folder, and missing key files are written. The list goes out through a single
     * onNext.
     */
    public Observable<List<GalleryBean>> loadLocalGalleries() {
        return Observable.create(subscriber -> {
            // 扫描
            List<GalleryBean> list = new ArrayList<>();
            String path = StorageUtils.getStudentDir();
            // A null path triggers StorageUtils.init and a second read, so a scan started before
            // storage setup still finds the directory.
            if(path == null) {
                StorageUtils.init();
                path = StorageUtils.getStudentDir();
            }
            File dir = new File(path);

            File[] subFiles = dir.listFiles();
            // Sorts newest first: the comparator returns -1 when o1 was modified later than o2.
            // Folders modified at times 300, 100 and 200 therefore come out as 300, 200, 100.
            Arrays.sort(subFiles, (o1, o2) -> {
                long lastModify1 = o2.lastModified();
                long lastModify2 = o1.lastModified();
                return lastModify1 < lastModify2 ? -1 : (lastModify1 == lastModify2 ? 0 : 1);
            });

            for(File file : subFiles) {
                // The temp entry is skipped, and plain files are skipped too, so only directories
                // become gallery items.
                if(!"temp".equals(file.getName())) {
                    if(!file.isFile()) {

                        // 未压缩的文件夹
                        File thumbnailFile;
                        // A folder name ending in bak is restored from its backup, then its key
                        // folder is restored too, and keys are saved for thumbnail.png and
                        // export.fpng under the path without .bak. The restored folder is not
                        // added to the list in this pass.
                        if (file.getName().endsWith("bak")) {
                            FileUtils.restoreBackup(file.getAbsolutePath());

                            // The key folder name comes from the restored path, so ".../abc.bak"
                            // looks up keys under toCacheKey(".../abc").
                            String restoredFolderName = CacheKeyUtils.toCacheKey(
                                    new File(file.getAbsolutePath().replace(".bak", "")).getAbsolutePath());
                            FileUtils.restoreBackup(StorageUtils.getKeysDir() + restoredFolderName + ".bak");

                            FileKeyUtils.saveKey(new File(file.getAbsolutePath().replace(".bak", "")).getAbsolutePath(),
                                    "thumbnail.png");

                            FileKeyUtils.saveKey(new File(file.getAbsolutePath().replace(".bak", "")).getAbsolutePath(),
                                    "export.fpng");


                        } else {
                            // Any leftover undo_selector folder is cleared on every scan, before
                            // the thumbnail check.
                            File undoSelector = new File(file.getAbsolutePath() + "/undo_selector");
                            if (undoSelector.exists()) {
                                FileUtils.clearFileTree(undoSelector, true);
                            }

                            String thumbnailPath = StorageUtils.getThumbnailPngPath(file.getAbsolutePath() + "/");
                            thumbnailFile = new File(thumbnailPath);
                            // The key folder is derived from toCacheKey of the drawing's absolute
                            // path, so it is deleted along with the drawing, and continue keeps
                            // the deleted folder out of the list.
                            if (!thumbnailFile.exists()) {
                                // thumbnail.png不存在， 删除此目录

                                FileUtils.clearFileTree(file, true);
                                FileUtils.deletePath(StorageUtils.getKeysDir() + CacheKeyUtils.toCacheKey(file.getAbsolutePath()), true);
                                continue;
                            }

                            GalleryBean bean = new GalleryBean(file.getAbsolutePath(), thumbnailPath);
                            // Each scan gives a new random signature, so two scans of an unchanged
                            // folder produce beans with different signatures. lastModified comes
                            // from the thumbnail file, not the folder.
                            bean.signature = UUID.randomUUID().toString();
                            bean.lastModified = thumbnailFile.lastModified();
                            list.add(bean);

                            // Key files live in keysDir plus toCacheKey of the folder path; the
                            // thumbnail key is written only when thumbnail.keys is missing, so
                            // existing keys are not rewritten.
                            File thumbnailToken = new File(StorageUtils.getKeysDir() + CacheKeyUtils.toCacheKey(file.getAbsolutePath()), "thumbnail.keys");
                            if(!thumbnailToken.exists()) {
                                // 写入缩略图文件token
                                FileKeyUtils.saveKey(file.getAbsolutePath(), "thumbnail.png");
                            }

                            File png = new File(file, "export.fpng");
                            // The export key is checked only when the folder already has an
                            // export.fpng; folders without that file get no export key.
                            if(png.exists()) {
                                // 存在压缩文件找压缩文件令牌，不存在新建
                                File tokenFile = new File(StorageUtils.getKeysDir() + CacheKeyUtils.toCacheKey(file.getAbsolutePath()), "export.keys");
                                if(!tokenFile.exists()) {
                                    FileKeyUtils.saveKey(file.getAbsolutePath(), "export.fpng");
                                }
                            }

                        }
                    }
                }
            }
            // The list is emitted after every folder has been handled, so the repairs above finish
            // before any subscriber sees the result.
            subscriber.onNext(list);
        });
    }

    /**
     * Shared by the email, third-party and guest logins, which pass loginType 1, 2 and 0. The
     * password is replaced by CacheKeyUtils.toCacheKey before sending. On a "000" reply the user
     * is cached in App and preferences inside doOnNext. That step runs before the subscriber's
     * onNext, so the subscriber already sees the new user through getsUser.
     */
    public void loginUser(SubscriptionHost presenter,
                          int loginType,
                          String custName,
                          String password,
                          String thirdPartyNo,
                          String thirdPartyType,
                          String thirdPartyUserName,
                          String verificationCode,
                          ApiSubscriber<UserBean> subscriber) {
        Map<String, Object> queryParams = new HashMap<>();
        password = CacheKeyUtils.toCacheKey(password);
        queryParams.put("loginType", loginType);
        queryParams.put("email", custName);
        queryParams.put("password", password);
        queryParams.put("thirdPartyNo", thirdPartyNo);
        queryParams.put("thirdPartyType", thirdPartyType);
        queryParams.put("thirdPartyUserName", thirdPartyUserName);
        queryParams.put("androidId", DeviceUtil.getAndroidId(App.getContext()));
        // mac, imei and simId are sent as empty strings here, while the device fields below are
        // added only when they are non-empty.
        queryParams.put("mac", "");
        queryParams.put("imei", "");
        queryParams.put("simId", "");
        // The three login wrappers in this class all pass null, so for them the key is left out of
        // the request.
        if (!TextUtils.isEmpty(verificationCode))  {
            queryParams.put("verificationCode", verificationCode);
        }
        if (!TextUtils.isEmpty(DeviceUtil.getDeviceModel())) {
            queryParams.put("deviceName", DeviceUtil.getDeviceModel());
        }
        if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) {
            queryParams.put("androidVer", Build.VERSION.RELEASE);
        }
        if (!TextUtils.isEmpty(DeviceUtil.getSdkVersion())) {
            queryParams.put("sdkVer", DeviceUtil.getSdkVersion());
        }
        if (!TextUtils.isEmpty(DeviceUtil.getScreenSize())) {
            queryParams.put("lcd", DeviceUtil.getScreenSize());
        }
        if (!TextUtils.isEmpty(NetworkUtils.getNetType())) {
            queryParams.put("netType", NetworkUtils.getNetType());
        }
        if (!TextUtils.isEmpty(DeviceUtil.getLanguage2())) {
            queryParams.put("languageCode", DeviceUtil.getLanguage2());
        }
        if (!TextUtils.isEmpty(DeviceUtil.getCountry2())) {
            queryParams.put("countryCode", DeviceUtil.getCountry2());
        }
        queryParams.put("verCode", DeviceUtil.getVersionCode());
        queryParams.put("version", DeviceUtil.getVersionCode());
        queryParams.put("appType", App.appType);
        // cleanMap runs after every key is in place, so it sees the optional fields exactly as
        // they were added above.
        MapCleaner.cleanMap(queryParams);
        ApiService apiService = ApiClient.getService();
        RxUtil.subscribeManaged(presenter, apiService.login(queryParams).doOnNext(userBean -> {
            if ("000".equals(userBean.getSuccess())) {
                App.getInstance().setUser(userBean);
                UserStorage.saveUserToPrefs(userBean);
            }
        }), subscriber);
    }

    /**
     * The colour palettes for the current language, fetched without a cleanMap pass.
     */
    public void loadColors(SubscriptionHost presenter, ApiSubscriber<ColorBean> subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("appType", App.appType);
        params.put("languageCode", DeviceUtil.getLanguage2());
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().fetchPalettes(params), subscriber);
    }

    /**
     * Reports the device and the third-party type without reporting back. The subscriber is a new,
     * empty ApiSubscriber, so the caller learns nothing of success or failure. Unlike loginUser,
     * every field is sent even when empty. Numbers go as strings because the map is a Map of
     * String to String.
     */
    public void bindThirdPartyDevice(SubscriptionHost presenter,
                                     String type) {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("androidId", DeviceUtil.getAndroidId(App.getContext()));
        queryParams.put("mac", "");
        queryParams.put("imei", "");
        queryParams.put("simId", "");
        queryParams.put("androidVer", Build.VERSION.RELEASE);
        queryParams.put("sdkVer", DeviceUtil.getSdkVersion());
        queryParams.put("lcd", DeviceUtil.getScreenSize());
        queryParams.put("netType", NetworkUtils.getNetType());
        queryParams.put("languageCode", DeviceUtil.getLanguage2());
        queryParams.put("countryCode", DeviceUtil.getCountry2());
        queryParams.put("deviceName", DeviceUtil.getDeviceModel());
        queryParams.put("thirdPartyType", type);
        queryParams.put("appType", String.valueOf(App.appType));
        queryParams.put("version", String.valueOf(DeviceUtil.getVersionCode()));
        RxUtil.subscribeManaged(presenter, ApiClient.getService().loginAction(queryParams), new ApiSubscriber<>());
    }

    /**
     * Sends a rank for custId and a medal type through putCustRank; the subscriber gets the
     * PutCustRankBean reply.
     */
    public void putCustRank(SubscriptionHost presenter, String custId, int type, String rank, ApiSubscriber<PutCustRankBean> subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("custId", custId);
        params.put("type", type);
        params.put("rank", rank);
        params.put("appType", App.appType);
        params.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().putCustRank(params), subscriber);
    }

    /**
     * Same endpoint and fields as putCustRank; the map is only created with an initial capacity of
     * 16.
     */
    public void putCustRankByType(SubscriptionHost presenter, String custId, int type, String rank, ApiSubscriber<PutCustRankBean> subscriber) {
        Map<String, Object> params = new HashMap<>(16);
        params.put("custId", custId);
        params.put("type", type);
        params.put("rank", rank);
        params.put("appType", App.appType);
        params.put("version", DeviceUtil.getVersionCode());

        RxUtil.subscribeManaged(presenter, ApiClient.getService().putCustRank(params), subscriber);
    }

    /**
     * Email login: loginType 1, empty third-party fields and no verification code.
     */
    public void loginByEmail(SubscriptionHost presenter, String email, String password,
                             ApiSubscriber<UserBean> subscriber) {
        loginUser(presenter, 1, email, password, "", "",  "", null, subscriber);
    }

    /**
     * No network is used. Observable.just evaluates EmoticonManager.getEmoticonLists when this
     * method is called, not when the stream is subscribed.
     */
    public void loadEmoticons(SubscriptionHost presenter, ApiSubscriber<ArrayList<EmoticonListBean>> subscriber) {
        RxUtil.subscribeManaged(presenter, Observable.just(EmoticonManager.getEmoticonLists()), subscriber);
    }

    /**
     * Third-party login: loginType 2 with fixed literal credentials. Only thirdPartyNo,
     * thirdPartyType and the nick name change from one account to another.
     */
    public void loginByThirdParty(SubscriptionHost presenter, String thirdPartyNo, String thirdPartyType, String nickName,
                                  ApiSubscriber<UserBean> subscriber) {
        loginUser(presenter, 2, "DrawShow", "password", thirdPartyNo, thirdPartyType, nickName, null, subscriber);
    }

    /**
     * Guest login: loginType 0 with empty name and third-party fields.
     */
    public void loginAsGuest(SubscriptionHost presenter, ApiSubscriber<UserBean> subscriber) {
        // The guest password goes through toCacheKey twice: once here and once inside
        // loginUser.
        loginUser(presenter, 0, "", CacheKeyUtils.toCacheKey(""), "", "", "", null, subscriber);
    }

    /**
     * Lists the signed-in user's cloud gallery files and shortens each createTime before the
     * subscriber sees it.
     */
    public void loadGalleryNetList(SubscriptionHost presenter, ApiSubscriber<GalleryNetBean> subscriber) {
        Map<String,String> params = new HashMap<>();
        params.put("appType", "" + App.appType);
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().listGalleryFiles(params).flatMap(new Func1<GalleryNetBean, Observable<GalleryNetBean>>() {
            @Override
            public Observable<GalleryNetBean> call(GalleryNetBean bean) {
                for(int i = 0; i < bean.getList().size(); i++) {
                    GalleryNetBean.ListBean b = bean.getList().get(i);
                    // The new value is formatToMinutes' output cut at the index of the first space
                    // in the raw createTime, so the raw value must contain a space. Without one,
                    // indexOf gives -1, substring throws, and the subscriber receives an error.
                    b.setCreateTime(DateUtils.formatToMinutes(b.getCreateTime()).substring(0,b.getCreateTime().indexOf(" ")));
                }

                return Observable.just(bean);
            }
        }), subscriber);
    }

    /**
     * Reports messages as read without reporting back. The catch swallows any exception thrown
     * while the request is built, for example when no user is cached.
     */
    public void markMessagesRead(SubscriptionHost presenter, String custId, String messageIds) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("appType", App.appType);
            params.put("verCode", DeviceUtil.getVersionCode());
            params.put("version", DeviceUtil.getVersionCode());
            params.put("custId", ""+ custId);
            params.put("messageIds", "" + messageIds);
            RxUtil.subscribeManaged(presenter, ApiClient.getService().uploadReadedMessage(params),
                    new ApiSubscriber<>());
        } catch (Exception e) {

        }
    }

    /**
     * An empty or null id returns at once without calling the subscriber. Otherwise the id goes to
     * the service's getFile call, along with the signed-in custId.
     */
    public void deleteItem(SubscriptionHost presenter, String id, ApiSubscriber<BaseBean> subscriber) {
        if(TextUtils.isEmpty(id)) {
            return;
        }

        Map<String,String> params = new HashMap<>();
        params.put("appType", "" + App.appType);
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("id",id);
        RxUtil.subscribeManaged(presenter,
                ApiClient.getService().getFile(params), subscriber);
    }

    /**
     * Emits true at once, without a request, for accounts that are not teacher accounts. For
     * teacher accounts it refreshes the user from the server, which also updates the cached user,
     * and emits whether allUploadCnt is 0. unzipNewbieTutorial uses the result to decide whether
     * to unpack the starter drawing.
     */
    public Observable<Boolean> hasNoUploads() {
        return UserHelper.isTeacherAccount() ? loadUserInfo(App.getInstance().getsUser().getCustInfo().getId())
                .flatMap(userBean -> Observable.just(userBean.getAllUploadCnt() == 0)) : Observable.just(true);
    }

    /**
     * custId is the profile being loaded and userId the signed-in viewer. The cached user is
     * replaced only when the reply's custInfo id equals the signed-in id, so loading someone
     * else's profile leaves the session untouched. A reply without custInfo passes through
     * unchanged, and nothing is sent until the caller subscribes.
     */
    public Observable<UserBean> loadUserInfo(String custId) {
        Map<String,Object> params = new HashMap<>();
        params.put("appType", App.appType);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        params.put("custId", custId);
        params.put("userId", App.getInstance().getsUser().getCustInfo().getId());

        return ApiClient.getService().fetchUserInfo(params)
                .doOnNext(userBean -> {
                    String userId = App.getInstance().getsUser().getCustInfo().getId();
                    if(userBean != null && userBean.getCustInfo() != null &&
                            userId.equals(userBean.getCustInfo().getId())) {
                        App.getInstance().setUser(userBean);
                        UserStorage.saveUserToPrefs(userBean);
                    }
                });
    }

    /**
     * Any exception thrown while building or subscribing, for example from a missing cached user,
     * is swallowed and the subscriber is not told.
     */
    public void loadUserInfoSafely(SubscriptionHost presenter, String custId, ApiSubscriber<UserBean> subscriber) {
        try {
            RxUtil.subscribeManaged(presenter, loadUserInfo(custId),
                    subscriber);
        } catch (Exception e) {}
    }

    /**
     * tutorialId is sent only when selectedTutorialIds is non-empty; this method takes a plain
     * Subscriber, not an ApiSubscriber.
     */
    public void loadCollectList(SubscriptionHost presenter, final String selectedTutorialIds, Subscriber<CltAndFavtBean> subscriber) {
        ApiService service = ApiClient.getService();
        Map<String,Object> params = new HashMap<>();
        if(!TextUtils.isEmpty(selectedTutorialIds)) {
            params.put("tutorialId",selectedTutorialIds);
        }
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("appType", App.appType);
        params.put("version",DeviceUtil.getVersionCode());
        params.put("verCode",DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, service.fetchCollectCount(params), subscriber);
    }

    /**
     * lastTime is sent as mode, and pageSize is fixed at the string "20". Results pass through
     * workTransformer, and nothing is sent until the caller subscribes.
     */
    public Observable<WorkBean> searchWorks(String key, String lastTime, int searchType, int num) {
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("searchKey", key);
        paramsMap.put("mode",lastTime);
        paramsMap.put("pageNo", num);
        paramsMap.put("pageSize", "20");
        paramsMap.put("appType", App.appType);
        paramsMap.put("searchType", searchType);
        paramsMap.put("version", DeviceUtil.getVersionCode());
        paramsMap.put("verCode", DeviceUtil.getVersionCode());
        MapCleaner.cleanMap(paramsMap);
        return ApiClient.getService().fetchUploadShareImageSearchKey(paramsMap).flatMap(workTransformer());
    }

    /**
     * Subscribes searchWorks under the given presenter; the parameters are the same as
     * searchWorks.
     */
    public void loadWorks(SubscriptionHost presenter, String key, String lastTime, int searchType, int num, ApiSubscriber<WorkBean> subscriber) {
        RxUtil.subscribeManaged(presenter, searchWorks(key, lastTime, searchType, num), subscriber);
    }

    /**
     * Builds the medal grid for a profile. User info and level thresholds are combined through
     * zip, the user is attached to each level kind, and each kind becomes one list of items, one
     * per threshold. The result is a list of those lists.
     */
    public void loadLvStandardItems(SubscriptionHost submissionPresenter, String custId, ApiSubscriber<List<List<LvStandardItemBean>>> subscriber) {
        Observable<LvStandardBean> lvCall = Observable.zip(loadUserInfo(custId),
                fetchLvStandard(), new Func2<UserBean, LvStandardBean, LvStandardBean>() {
                    @Override
                    public LvStandardBean call(UserBean userBean, LvStandardBean lvStandardBean) {
                        for (LvStandardBean.ListBean bean : lvStandardBean.getList()) {
                            bean.setUserBean(userBean);
                        }

                        return lvStandardBean;
                    }
                });

        Observable<List<List<LvStandardItemBean>>> items = lvCall.map(bean -> bean.getList())
                .flatMap(lvStandardBeens -> Observable.from(lvStandardBeens))
                .flatMap(new Func1<LvStandardBean.ListBean, Observable<List<LvStandardItemBean>>>() {
                    @Override
                    public Observable<List<LvStandardItemBean>> call(LvStandardBean.ListBean listBean) {
                        return buildLvStandardItems(listBean);
                    }
                })
                .flatMap(new Func1<List<LvStandardItemBean>, Observable<List<LvStandardItemBean>>>() {
                    @Override
                    public Observable<List<LvStandardItemBean>> call(List<LvStandardItemBean> list) {
                        // When custId is not the signed-in user, in-progress medals are shown as
                        // not acquired, so only the owner sees which medal is being worked on.
                        if(!custId.equals(App.getInstance().getsUser().getCustInfo().getId())) {
                            for(LvStandardItemBean bean : list) {
                                if(bean.getRankProgress() == LvStandardItemBean.MEDAL_PROCESSING) {
                                    bean.setRankProgress(LvStandardItemBean.MEDAL_NOT_ACQUIRED);
                                }
                            }
                        }

                        return Observable.just(list);
                    }
                })
                .toList();
        RxUtil.subscribeManaged(submissionPresenter, items, subscriber);
    }

    /**
     * Waits one second, reloads the signed-in user and the thresholds, and checks each medal kind
     * for an in-progress medal whose threshold is already met. The per-kind booleans are gathered
     * with toList and combined with OR. For example 12 uploads against an in-progress upload medal
     * with total 10 gives true, even when the other kinds give false.
     */
    public void checkLevelReward(SubscriptionHost presenter, ApiSubscriber<Boolean> subscriber) {
        RxUtil.subscribeManaged(presenter, Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .flatMap(aLong -> Observable.zip(loadUserInfo(App.getInstance().getsUser().getCustInfo().getId()), fetchLvStandard(),
                        ServerApi::attachUserToLevels))
                .map(bean -> bean.getList())
                .flatMap(list -> Observable.from(list))
                .flatMap(new Func1<LvStandardBean.ListBean, Observable<List<LvStandardItemBean>>>() {
                    @Override
                    public Observable<List<LvStandardItemBean>> call(LvStandardBean.ListBean listBean) {
                        return buildLvStandardItems(listBean);
                    }
                })
                .map(new Func1<List<LvStandardItemBean>, Boolean>() {
                    @Override
                    public Boolean call(List<LvStandardItemBean> list) {
                        for (LvStandardItemBean bean : list) {
                            if (bean.getRankProgress() == LvStandardItemBean.MEDAL_PROCESSING && bean.getCurrentQuantity() >= bean.getTotal()) {
                                return Boolean.TRUE;
                            }
                        }
                        return Boolean.FALSE;
                    }
                })
                .toList()
                .map(list -> {
                    boolean hasReward = false;
                    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                        Boolean reward = (Boolean) iterator.next();
                        if (reward) {
                            hasReward = true;
                        }
                    }
                    return hasReward;
                }), subscriber);
    }

    /**
     * Pages of head decorations, taken from the badge list endpoint.
     */
    public void loadHeadDecorations(SubscriptionHost presenter, int pageNum, int pageSize, ApiSubscriber<HeadDecorationBean> subscriber) {
        Map<String,Object> params = new HashMap<>();
        params.put("pageNo", pageNum);
        params.put("pageSize",pageSize);
        params.put("appType",App.appType);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());

        RxUtil.subscribeManaged(presenter, ApiClient.getService().fetchBadges(params),subscriber);
    }

    /**
     * Turns one level kind into display items. The kind id picks the resources and the user's
     * count: 1 uses uploadCnt and uploadRank, 2 uses followCnt and followRank, 3 uses likeCnt and
     * likeRank. Any other id gives an empty list. There is one item per entry in getLvs(), so
     * getLvs() may hold at most eight entries, matching the icon arrays.
     */
    public Observable<List<LvStandardItemBean>> buildLvStandardItems(LvStandardBean.ListBean huizhang) {
        return Observable.just(huizhang).flatMap(bean -> {
            List<LvStandardItemBean> items = new ArrayList<>();
            int[] lvIcons = new int[8];
            String[] lvDescs = new String[8];
            String[] lvTitles = new String[8];
            float currentQuantity = 0;
            PutCustRankListBean rankBean = null;
            int defaultIcon = 0;
            switch (bean.getId()) {
                case 1:
                    lvTitles = App.getContext().getResources().getStringArray(2130903045);
                    lvDescs = App.getContext().getResources().getStringArray(2130903044);
                    lvIcons = new int[] {
                            2131689717,
                            2131689718,
                            2131689719,
                            2131689720,
                            2131689721,
                            2131689722,
                            2131689723,
                            2131689724
                    };
                    currentQuantity = bean.getUserBean().getCustInfo().getUploadCnt();
                    rankBean = bean.getUserBean().getUploadRank();
                    defaultIcon = 2131689716;
                    break;
                case 2:
                    lvIcons = new int[] {
                            2131689699,
                            2131689700,
                            2131689701,
                            2131689702,
                            2131689703,
                            2131689704,
                            2131689705,
                            2131689706
                    };

                    lvTitles = App.getContext().getResources().getStringArray(2130903041);
                    lvDescs = App.getContext().getResources().getStringArray(2130903040);
                    currentQuantity = bean.getUserBean().getCustInfo().getFollowCnt();
                    rankBean = bean.getUserBean().getFollowRank();
                    defaultIcon = 2131689698;
                    break;
                case 3:
                    defaultIcon = 2131689707;
                    lvIcons = new int[] {
                            2131689708,
                            2131689709,
                            2131689710,
                            2131689711,
                            2131689712,
                            2131689713,
                            2131689714,
                            2131689715
                    };

                    lvTitles = App.getContext().getResources().getStringArray(2130903043);
                    lvDescs = App.getContext().getResources().getStringArray(2130903042);
                    currentQuantity = bean.getUserBean().getCustInfo().getLikeCnt();
                    rankBean = bean.getUserBean().getLikeRank();
                    break;
            }

            if(bean.getId() >= 1 && bean.getId() <= 3) {
                for (int i = 0; i < bean.getLvs().length; i++) {
                    LvStandardItemBean item = new LvStandardItemBean();
                    item.setId(bean.getId());
                    item.setIconIds(lvIcons[i]);
                    item.setStandardName(lvTitles[i]);
                    // The first level uses the first description pattern and every later level the
                    // second, each formatted with that level's threshold. Thresholds 1, 5 and 20
                    // give pattern 0 with 1, then pattern 1 with 5 and with 20.
                    item.setStandardDesc(String.format(i < 1 ? lvDescs[0] : lvDescs[1], huizhang.getLvs()[i]));
                    item.setTotal(bean.getLvs()[i]);
                    item.setCurrentQuantity(currentQuantity);
                    item.setDefaultIcon(defaultIcon);
                    item.setLv("lv" + (i + 1));
                    item.setUserName(bean.getUserBean().getCustInfo().getUserName());

                    // With no rank bean yet, level 1 is in progress and the rest are locked.
                    if (rankBean == null) {
                        // 全部锁定
                        item.setRankProgress(i == 0 ? LvStandardItemBean.MEDAL_PROCESSING : LvStandardItemBean.MEDAL_NOT_ACQUIRED);
                    } else {
                        // 已获取title
                        int unlocked = Integer.parseInt(rankBean.getRank().replace("lv", "")) - 1;
                        if (i <= unlocked) {
                            // 已领取勋章
                            item.setRankProgress(LvStandardItemBean.MEDAL_OBTAINED);
                        } else if(i == unlocked + 1) {
                            item.setRankProgress(LvStandardItemBean.MEDAL_PROCESSING);
                        } else {
                            // 锁定
                            item.setRankProgress(LvStandardItemBean.MEDAL_NOT_ACQUIRED);
                        }
                    }

                    items.add(item);
                }
            }

            return Observable.just(items);
        });
    }

    /**
     * Asks whether custId has liked the tutorial; both ids are sent as text.
     */
    public void loadTutorialPraise(SubscriptionHost submissionPresenter, String custId, int tutorialId, ApiSubscriber<TutorialPraiseBean> subscriber) {
        Map<String,Object> params = new HashMap<>();
        params.put("appType",App.appType);
        params.put("verCode",DeviceUtil.getVersionCode());
        params.put("version",DeviceUtil.getVersionCode());
        params.put("custId",""+custId);
        params.put("tutorialId",""+tutorialId);
        RxUtil.subscribeManaged(submissionPresenter,ApiClient.getService().fetchIsLike(params),subscriber);
    }

    /**
     * Fetches a work list from a full URL, filters out blocked works, then runs
     * FileUtils.cacheAction(url) on the filtered bean before the subscriber gets it.
     */
    public void loadWorkDetail(SubscriptionHost presenter, String url, ApiSubscriber<WorkBean> subscriber) {
        ApiService service = ApiClient.getService();
        RxUtil.subscribeManaged(presenter, service.fetchWorkDetailByUrl(url).flatMap(workTransformer())
                .doOnNext(FileUtils.cacheAction(url)), subscriber);
    }

    /**
     * Loads the detail of one work by id; unlike the list loaders, the reply does not pass through
     * the block filter.
     */
    public void loadWorkInfo(SubscriptionHost presenter, String uploadShareImageId, ApiSubscriber<WorkBean> subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("appType", App.appType);
        params.put("uploadShareImageId", uploadShareImageId);
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().fetchUploadShareImageDetail(params), subscriber);
    }

    /**
     * Loads a user page from a full URL, removes blocked users through filterBlockedUser, then
     * runs FileUtils.cacheAction(url) on what remains.
     */
    public void loadUserWorks(SubscriptionHost presenter, String url, ApiSubscriber<UserBean> subscriber) {
        RxUtil.subscribeManaged(presenter, ApiClient.getService().fetchUserByUrl(url).flatMap(filterBlockedUser())
                .doOnNext(FileUtils.cacheAction(url)), subscriber);
    }

    /**
     * Pages through the users who topped a work; custId is the signed-in viewer.
     */
    public void loadToppedUsers(SubscriptionHost presenter, int pageNum, int pageSize, String shareImageId, ApiSubscriber<ToppedUserListBean> subscriber) {
        ApiService service = ApiClient.getService();
        Map<String, Object> params = new HashMap<>();
        params.put("appType", App.appType);
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("pageNo", pageNum);
        params.put("pageSize", pageSize);
        params.put("uploadShareImageId", shareImageId);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, service.fetchToppedCustList(params), subscriber);
    }

    /**
     * Calls addSignInRecord with the signed-in id, app type and version code; the reply arrives as
     * a PunchRecordsBean.
     */
    public void loadPunchRecords(SubscriptionHost presenter, ApiSubscriber<PunchRecordsBean> subscriber) {
        ApiService service = ApiClient.getService();
        RxUtil.subscribeManaged(presenter, service.addSignInRecord(App.getInstance().getsUser().getCustInfo().getId(), App.appType, DeviceUtil.getVersionCode()),
                subscriber);
    }

    /**
     * Loads the sign-in rules for the signed-in user.
     */
    public void loadPunchRules(SubscriptionHost presenter, ApiSubscriber<PunchRulesBean> subscriber) {
        ApiService apiService = ApiClient.getService();
        RxUtil.subscribeManaged(presenter, apiService.fetchSignInRules(App.getInstance().getsUser().getCustInfo().getId(), App.appType, DeviceUtil.getVersionCode()),
                subscriber);
    }

    /**
     * After a 500 ms delay it fetches the sign-in records. It then builds the month grid from the
     * server's currentDate rather than the device clock, marks each day with markPunchRecord, and
     * gathers the days back into one list. Every cell is checked against the same reply.
     */
    public void loadPunchCalendar(SubscriptionHost presenter, ApiSubscriber<List<PunchCalendarBean>> subscriber) {
        Observable<List<PunchCalendarBean>> punchCall =
                Observable.timer(500L, TimeUnit.MILLISECONDS).flatMap(aLong -> ApiClient.getService().fetchSignInRecords(App.getInstance().getsUser().getCustInfo().getId(), App.appType, DeviceUtil.getVersionCode()))
                .flatMap(punch -> buildPunchCalendar(punch.getCurrentDate()).flatMap(bean -> Observable.from(bean))
                        .map(calendarBean -> markPunchRecord(punch, calendarBean))
                        .toList());

        RxUtil.subscribeManaged(presenter, punchCall, subscriber);
    }

    /**
     * Colours each day of the month that DateUtils builds from currentTime. Days before
     * currentTime get one text colour. That day and later ones get one colour when weekNum is 1 or
     * 7 and another otherwise. All backgrounds start white, and markPunchRecord later overrides
     * signed-in days.
     */
    public Observable<ArrayList<PunchCalendarBean>> buildPunchCalendar(String currentTime) {
        return Observable.just(DateUtils.buildMonthDays(currentTime))
                .concatMap(dateBeen -> {
                    // 签到日历部分数据Bean组装
                    /**
                     * 将此日历相关的数据组合后作为元素发送到下游
                     */
                    long time = System.currentTimeMillis();
                    DateEntity currentDate = new DateEntity();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    long currentDay;
                    try {
                        currentDay = sdf.parse(currentTime).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // If currentTime does not parse as yyyy-MM-dd, the cut-off becomes 0, so
                        // every date whose million is 0 or more takes the weekNum-based colours.
                        currentDay = 0L;
                    }
                    currentDate.date = currentTime;
                    currentDate.isToday = DateUtils.isSameDay(currentTime, currentTime);
                    currentDate.million = currentDay;
                    ArrayList<PunchCalendarBean> punchCalendarBeens = new ArrayList<>();
                    for(DateEntity dateEntity : dateBeen) {
                        PunchCalendarBean calendarBean = new PunchCalendarBean();
                        calendarBean.setDateEntity(dateEntity);
                        calendarBean.setBgColor(ContextCompat.getColor(App.getContext(), android.R.color.white));
                        if(dateEntity.million < currentDate.million) {
                            calendarBean.setTextColor(ContextCompat.getColor(App.getContext(), 2131099887));
                        } else if(dateEntity.million >= currentDate.million) {
                            int week = dateEntity.weekNum;
                            if(week == 1 || week == 7) {
                                calendarBean.setTextColor(ContextCompat.getColor(App.getContext(), 2131099924));
                            } else {
                                calendarBean.setTextColor(ContextCompat.getColor(App.getContext(), 2131099926));
                            }
                        }

                        punchCalendarBeens.add(calendarBean);
                    }
                    // Only logs how long the grid took to build; no output depends on it.
                    LogUtil.logDebug("calendarTime","concatMap Time:" + (System.currentTimeMillis() - time) + "ms");
                    return Observable.just(punchCalendarBeens);
                });
    }

    public void sendEmailCode(SubscriptionHost presenter,  String email, ApiSubscriber<BaseBean> subscriber) {
        // 生成retrofit
        OkHttpClient.Builder okHttp = new OkHttpClient.Builder();
        // Each timeout is 60 seconds, and the client is rebuilt on every call, so whatever
        // settings or interceptors ApiClient's own client carries are not used for this request.
        okHttp.connectTimeout(60L, TimeUnit.SECONDS);
        okHttp.readTimeout(60L, TimeUnit.SECONDS);
        okHttp.writeTimeout(60L, TimeUnit.SECONDS);

        // Builds a separate Retrofit instance on App.BASE_URL for this one request instead of using
        // ApiClient's service.
        Retrofit emailRetrofit = new Retrofit.Builder()
                .baseUrl(App.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))// json转换器
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttp.build())
                .build();

        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        params.put("appType", App.appType);
        // Only the email, the version fields and appType are sent; no custId is included, so the
        // call does not depend on a cached user.
        RxUtil.subscribeManaged(presenter, emailRetrofit.create(ApiService.class).sendVerificationCode(params), subscriber);
    }

    /**
     * Both passwords are sent encoded with toCacheKey, as "password" and "newpassword". The
     * request starts after a one-second timer. A reply other than "000" leaves the cached user
     * unchanged.
     */
    public void changePassword(SubscriptionHost presenter, String email, String oldPassword, String newPassword,
                               ApiSubscriber<BaseBean> subscriber) {
        // 登录状态修改密码
        oldPassword = CacheKeyUtils.toCacheKey(oldPassword);
        String encodedNewPassword = CacheKeyUtils.toCacheKey(newPassword);
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("password", "" + oldPassword);
        params.put("newpassword", "" + encodedNewPassword);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        params.put("appType", App.appType);
        ApiService apiService = ApiClient.getService();
        RxUtil.subscribeManaged(presenter,
                Observable.timer(1L, TimeUnit.SECONDS).flatMap(aLong -> apiService.updatePassword(params))
                        .doOnNext(bean -> {
                            if("000".equals(bean.getSuccess())) {
                                UserBean cacheBean = App.getInstance().getsUser();
                                // The cached user gets the encoded form sent to the server.
                                cacheBean.getCustInfo().setPassword(encodedNewPassword);
                                App.getInstance().setUser(cacheBean);
                                UserStorage.saveUserToPrefs(cacheBean);
                            }
                        }), subscriber);
    }

    /**
     * After a 500 ms delay it sends the new nick name and signature. On "000" the cached user
     * keeps the values exactly as passed in here, and they are saved to preferences.
     */
    public void updateUserProfile(SubscriptionHost presenter, String nickName,String signature,
                                  ApiSubscriber<BaseBean> subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("userName", "" + nickName);
        params.put("signature", "" + signature);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        params.put("appType",App.appType);
        ApiService apiService = ApiClient.getService();
        RxUtil.subscribeManaged(presenter, Observable.timer(500L, TimeUnit.MILLISECONDS).flatMap(aLong -> apiService.updateName(params))
                .doOnNext(bean -> {
                    if("000".equals(bean.getSuccess())) {
                        UserBean cacheBean = App.getInstance().getsUser();
                        cacheBean.getCustInfo().setUserName(nickName);
                        cacheBean.getCustInfo().setSignature(signature);
                        App.getInstance().setUser(cacheBean);
                        UserStorage.saveUserToPrefs(cacheBean);
                    }
                }), subscriber);
    }

    /**
     * custId is the signed-in viewer and bgCustId the profile whose background is wanted.
     */
    public void loadUserBackground(SubscriptionHost presenter, String userId, ApiSubscriber<UserCenterBackgroundBean> subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("custId",App.getInstance().getsUser().getCustInfo().getId());
        params.put("bgCustId",userId);
        params.put("appType",App.appType);
        params.put("verCode",DeviceUtil.getVersionCode());
        params.put("version",DeviceUtil.getVersionCode());

        RxUtil.subscribeManaged(presenter, ApiClient.getService().fetchCustBgImg(params),subscriber);
    }

    /**
     * Replies under one tutorial comment. parentId is sent as repayCommentId, and the page is
     * filtered for blocked authors before delivery.
     */
    public void loadTutorialReplies(SubscriptionHost presenter, int id, int parentId, int pageNo, int pageSize, ApiSubscriber<ReplyBean> subscriber) {
        Map<String,Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("tutorialId", id);
        params.put("repayCommentId", parentId);
        params.put("appType", App.appType);
        params.put("version", DeviceUtil.getVersionCode());
        params.put("verCode", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().fetchCommentInfo(params).flatMap(filterBlockedReplies()), subscriber);
    }

    /**
     * Replies under one comment on a shared work, with the same parentId mapping and block filter
     * as loadTutorialReplies.
     */
    public void loadReplies(SubscriptionHost presenter, int id, int parentId, int pageNo, int pageSize, ApiSubscriber<ReplyBean> subscriber) {
        Map<String,Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("uploadShareImageId", id);
        params.put("repayCommentId", parentId);
        params.put("appType", App.appType);
        params.put("version", DeviceUtil.getVersionCode());
        params.put("verCode", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().fetchShareImageComment(params).flatMap(filterBlockedReplies()), subscriber);
    }

    public void submitTutorialComment(SubscriptionHost presenter, int tutorialId, String content, String repayCommentId,
                                      ApiSubscriber<BaseBean> subscriber) {
        ApiService service = ApiClient.getService();
        Map<String,Object> params = new HashMap<>();
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("tutorialId","" + tutorialId);
        params.put("content", "" + content);
        // The key is left out when repayCommentId is empty, so the request differs from a reply
        // only in that key.
        if(!TextUtils.isEmpty(repayCommentId)) {
            params.put("repayCommentId", repayCommentId);
        }
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        params.put("appType", App.appType);
        RxUtil.subscribeManaged(presenter, service.uploadCommentInfo(params), subscriber);
    }

    public void submitReplyComment(SubscriptionHost presenter, int shareImageId, String content, String repayCommentId,
                                      ApiSubscriber<BaseBean> subscriber) {
        // 回复其他人评论
        Map<String,Object> queryParams = new HashMap<>();
        queryParams.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        queryParams.put("uploadShareImageId", shareImageId);
        // content is sent as given, unlike submitTutorialComment, which turns it into text first.
        queryParams.put("content", content);
        if(!TextUtils.isEmpty(repayCommentId)) {
            queryParams.put("repayCommentId",repayCommentId);
        }
        queryParams.put("verCode",DeviceUtil.getVersionCode());
        queryParams.put("version",DeviceUtil.getVersionCode());
        queryParams.put("appType",App.appType);
        RxUtil.subscribeManaged(presenter, ApiClient.getService().putShareImageComment(queryParams), subscriber);
    }


    /**
     * Sends a message-type setting through putMarkReadedMessage without reporting back.
     */
    public void updateMessageSetting(SubscriptionHost presenter, int type) {
        Map<String,Object> params = new HashMap<>();
        params.put("appType", App.appType);
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("type", type);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().putMarkReadedMessage(params), new ApiSubscriber<>());
    }

    /**
     * Marks the chat with toCustId as read; errors are only logged, with their message.
     */
    public void markChatRead(SubscriptionHost presenter, String toCustId) {
        Map<String, Object> params = new HashMap<>();
        params.put("appType", App.appType);
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("toCustId", toCustId);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().putMarkReadedChat(params), new ApiSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                super.onNext(bean);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.logDebug("Error", e.getMessage());
            }
        });
    }

    public void submitLoginType(String token, String loginType) {
        // A custId of "0" in memory is replaced by the user stored in preferences before the token
        // is sent. The key "tocken" is used as it stands, and a null or empty token is sent as an
        // empty string.
        if("0".equals(App.getInstance().getsUser().getCustInfo().getId())) {
            UserBean cacheBean = UserStorage.loadUser();
            App.getInstance().setUser(cacheBean);
        }

        HashMap<String, Object> params = new HashMap<>(16);
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("tocken", TextUtils.isEmpty(token) ? "" : token);
        params.put("appType", App.appType);
        params.put("languageCode", DeviceUtil.getLanguage2());
        params.put("type", loginType);
        params.put("verCode",DeviceUtil.getVersionCode());
        params.put("version",DeviceUtil.getVersionCode());
        // Not bound to a presenter: it goes through subscribeIfNetworkAvailable with an empty
        // ApiSubscriber.
        RxUtil.subscribeIfNetworkAvailable(ApiClient.getService().uploadToken(params), new ApiSubscriber<>());
    }

    /**
     * Paged tag list from the same endpoint as loadLabels, without cleanMap; the subscriber here
     * is a plain Subscriber.
     */
    public void loadTutorialLabels(SubscriptionHost presenter, int pageNo, int pageSize, Subscriber<LabelsBean> subscriber) {
        ApiService service = ApiClient.getService();
        Map<String, Object> params = new HashMap<>();
        params.put("appType", App.appType);
        params.put("languageCode", DeviceUtil.getLanguage2());
        params.put("pageNo", pageNo);
        params.put("pageSize",pageSize);
        params.put("version", DeviceUtil.getVersionCode());
        params.put("verCode",DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, service.fetchLabelList(params), subscriber);
    }

    public void reportShareImage(SubscriptionHost presenter, String uploadShareImageId) {
        Map<String, Object> params = new HashMap<>();
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("uploadShareImageId", "" + uploadShareImageId);
        params.put("appType", App.appType);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        // The reply is ignored: onNext is overridden with an empty body.
        RxUtil.subscribeManaged(presenter, ApiClient.getService().putShareImageShareCount(params), new ApiSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
            }
        });
    }

    /**
     * Tops (pins) a work for the signed-in user. The reply code tells the outcome: "000" done,
     * "002" VIP only, "003" no tops left today, "004" already topped, "005" not allowed.
     */
    public void topWork(SubscriptionHost presenter, String uploadShareImageId, ApiSubscriber<BaseBean> subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("uploadShareImageId", uploadShareImageId);
        params.put("appType", App.appType);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().putShareImageTopCount(params), subscriber);
    }

    /**
     * Counts one download of a work's original image; the reply is ignored.
     */
    public void recordDownload(SubscriptionHost presenter, String custId, int shareImageId) {
        Map<String, Object> params = new HashMap<>();
        params.put("custId", custId);
        params.put("uploadShareImageId", shareImageId);
        params.put("appType", App.appType);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().putShareImageDownloadCount(params), new ApiSubscriber<>());
    }

    /**
     * Exchanges one of the signed-in user's goods (a card or coupon) for what it grants.
     */
    public void exchangeGoods(SubscriptionHost presenter, String goodsId, ApiSubscriber<BaseBean> subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("goodsId", goodsId);
        params.put("appType", App.appType);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().useVipExperience(params), subscriber);
    }

    /**
     * Server work the main screen starts once: refreshes the signed-in user's profile (which also
     * updates the cached user) and sends a pending crash log.
     */
    public void fetchRemoteData() {
        // Only teacher accounts get the profile refresh. The crash upload is attempted for every
        // account and throttles itself.
        if (UserHelper.isTeacherAccount()) {
            RxUtil.subscribeAsync(loadUserInfo(App.getInstance().getsUser().getCustInfo().getId()), new ApiSubscriber<>());
        }
        uploadCrashLogs();
    }

    /**
     * Deletes one of the signed-in user's shared works by uploadShareImageId.
     */
    public void deleteShareImage(SubscriptionHost presenter, String uploadShareImageId, ApiSubscriber<BaseBean> subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("uploadShareImageId", uploadShareImageId);
        params.put("appType", App.appType);
        params.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().deleteShareImage(params), subscriber);
    }

    /**
     * Sends dataId for the signed-in user to the reportData endpoint.
     */
    public void reportData(SubscriptionHost presenter, int dataId, ApiSubscriber<BaseBean> subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("dataId", dataId);
        params.put("appType", App.appType);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().reportData(params), subscriber);
    }

    /**
     * Pages of library material; this request carries no custId.
     */
    public void loadMaterialLibrary(SubscriptionHost presenter, int pageNo, int pageSize, ApiSubscriber<MaterialLibraryBean> subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("appType", App.appType);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        RxUtil.subscribeManaged(presenter, ApiClient.getService().fetchMaterialList(params), subscriber);
    }

    /**
     * Registers with an encoded password and userType 1. On a "000" reply that carries custInfo,
     * the user's userType is set to "1" locally, then the user is cached in App and preferences
     * before the subscriber sees it.
     */
    public void registerUser(SubscriptionHost presenter, String custName, String email, String password,
                             ApiSubscriber<UserBean> subscriber) {
        String encodedPassword = CacheKeyUtils.toCacheKey(password);
        Map<String, Object> params = new HashMap<>();
        params.put("androidId", DeviceUtil.getAndroidId(App.getContext()));
        params.put("mac", "");
        params.put("imei", "");
        params.put("deviceName", DeviceUtil.getDeviceModel());
        params.put("simId", "");
        params.put("androidVer", Build.VERSION.RELEASE);
        params.put("sdkVer", DeviceUtil.getSdkVersion());
        params.put("lcd", DeviceUtil.getScreenSize());
        params.put("netType", NetworkUtils.getNetType());
        params.put("countryCode", DeviceUtil.getCountry2());
        params.put("custName", custName);
        params.put("password", encodedPassword);
        params.put("email", email);
        params.put("userType", 1);
        params.put("thirdPartyNo", "");
        params.put("thirdPartyType", "");
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("appType", App.appType);
        params.put("languageCode", DeviceUtil.getLanguage2());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().registerUser(params).doOnNext(userBean -> {
            if (userBean != null && userBean.getCustInfo() != null && "000".equals(userBean.getSuccess())) {
                userBean.getCustInfo().setUserType("1");
                App.getInstance().setUser(userBean);
                UserStorage.saveUserToPrefs(userBean);
            }
        }), subscriber);
    }

    /**
     * Posts to the caller's url with the verification code and the new password encoded through
     * toCacheKey. It is not bound to a presenter.
     */
    public void resetPassword(String url, String verificationCode, String email, String newPassword,
                              ApiSubscriber<BaseBean> subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("verificationCode", "" + verificationCode);
        params.put("email", email);
        params.put("newpassword", CacheKeyUtils.toCacheKey(newPassword));
        params.put("appType", App.appType);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeIfNetworkAvailable(ApiClient.getService().fetchJsessionInfo(url, params), subscriber);
    }

    /**
     * Pages of messages for custId; flag is passed through unchanged to pick which messages.
     */
    public void loadMessages(SubscriptionHost presenter, int pageNo, int pageSize, String custId, String flag,
                             ApiSubscriber<MessageBean> subscriber) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("custId", custId);
        params.put("appType", App.appType);
        params.put("flag", flag);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().fetchMessageList(params), subscriber);
    }

    /**
     * Reports time spent on a page; the key "contryCode" is used as it stands, and both callbacks
     * only log.
     */
    public void reportPageTime(SubscriptionHost presenter, String pageName, int type, Long time) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("contryCode", DeviceUtil.getCountry2());
        params.put("languageCode", DeviceUtil.getLanguage2());
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("custId", "" + App.getInstance().getsUser().getCustInfo().getId());
        params.put("pageName", pageName);
        params.put("time", time);
        params.put("appType", App.appType);
        RxUtil.subscribeManaged(presenter, ApiClient.getService().putUsePageLog(params), new ApiSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                LogUtil.logVerbose("行为统计成功", bean.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.logVerbose("行为统计失败", "");
            }
        });
    }

    /**
     * Counts a click on a shared work; recordShareImageView uses the same endpoint but sends the
     * id as text.
     */
    public void reportShareImageClick(String uploadShareImageId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uploadShareImageId", uploadShareImageId);
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        params.put("appType", App.appType);
        RxUtil.subscribeIfNetworkAvailable(ApiClient.getService().putShareImageClickCount(params), new ApiSubscriber<>());
    }

    /**
     * Counts one use of a library material; no custId is sent.
     */
    public void recordMaterialUse(SubscriptionHost presenter, int materialId) {
        Map<String, Object> params = new HashMap<>();
        params.put("appType", App.appType);
        params.put("materialId", materialId);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().putMaterialDownloadCount(params), new ApiSubscriber<>());
    }

    /**
     * Posts the verification code and email to the caller's url, bound to the presenter.
     */
    public void verifyCode(SubscriptionHost presenter, String url, String verificationCode, String email,
                           ApiSubscriber<BaseBean> subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("appType", App.appType);
        params.put("verificationCode", verificationCode);
        params.put("email", email);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().fetchJsessionData(url, params), subscriber);
    }

    /**
     * Sends the given ids as one string for the signed-in user.
     */
    public void updateShareImages(SubscriptionHost presenter, String uploadShareImageIds, ApiSubscriber<BaseBean> subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("uploadShareImageIds", "" + uploadShareImageIds);
        params.put("appType", App.appType);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().updateShareImages(params), subscriber);
    }

    /**
     * Returns the cold request for one page of 12 chat messages with toCustId; the caller
     * subscribes.
     */
    public Observable<ChatDetailMsgListBean> loadChatMessages(String toCustId, int pageNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("appType", App.appType);
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("toCustId", toCustId);
        params.put("pageNo", pageNo);
        params.put("pageSize", 12);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        return ApiClient.getService().fetchUserChatList(params);
    }

    /**
     * Multipart upload: custId and the version fields first, then the file as "file" with an
     * octet-stream type, sent through uploadBackgroundImage.
     */
    public void uploadFile(SubscriptionHost presenter, String filePath, ApiSubscriber<BaseBean> subscriber) {
        ApiService service = ApiClient.getService();
        File file = new File(filePath);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("custId", App.getInstance().getsUser().getCustInfo().getId());
        builder.addFormDataPart("appType", "" + App.appType);
        builder.addFormDataPart("version", "" + DeviceUtil.getVersionCode());
        builder.addFormDataPart("verCode", "" + DeviceUtil.getVersionCode());
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        builder.addFormDataPart("file", file.getName(), fileBody);
        RxUtil.subscribeManaged(presenter, service.uploadBackgroundImage(builder.build().parts()), subscriber);
    }

    /**
     * Calls uploadUseTutorialLog with the tutorial id and signed-in custId, without reporting
     * back.
     */
    public void collectTutorial(int id) {
        Map<String,Object> params = new HashMap<>();
        params.put("appType", App.appType);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        params.put("tutorialId", id);
        params.put("custId",App.getInstance().getsUser().getCustInfo().getId());
        RxUtil.subscribeIfNetworkAvailable(ApiClient.getService().uploadUseTutorialLog(params), new ApiSubscriber<>());
    }

    /**
     * Help topics for the current language.
     */
    public void loadUseHelpSort(SubscriptionHost presenter,
                                ApiSubscriber<UseHelpSortBean> subscriber) {
        Map<String,Object> params = new HashMap<>();
        params.put("appType",App.appType);
        params.put("languageCode",DeviceUtil.getLanguage2());
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version",DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().fetchToolImageHelp(params), subscriber);
    }

    /**
     * Emits the block list: from preferences when one is cached and isDirectNet is false,
     * otherwise from the server. The create step emits null to mean "fetch", so a true isDirectNet
     * and an empty cache both lead to fetchShieldList. That reply is stamped with the current
     * custId and written back as JSON under "BlockBean" before it is emitted. The filters above
     * read the list from there.
     */
    public Observable<BlockBean> loadBlockList(boolean isDirectNet) {
        return Observable.<BlockBean>create(subscriber -> {
            String blockBeanStr = PrefsUtils.getString(App.getContext(), "BlockBean", "");
            BlockBean blockBean = null;
            if(!TextUtils.isEmpty(blockBeanStr)) {
                LogUtil.logDebug("BlockBean", "本地获取屏蔽数据......");
                blockBean = new Gson().fromJson(blockBeanStr, BlockBean.class);
            }

            // With isDirectNet true the cached value is parsed but not passed on, which forces the
            // server path.
            if(isDirectNet) {
                subscriber.onNext(null);
            } else {
                subscriber.onNext(blockBean);
            }
        }).flatMap(blockBean -> {
            if(blockBean == null) {
                String userId = App.getInstance().getsUser().getCustInfo().getId();
                LogUtil.logDebug("BlockBean", "服务器获取屏蔽数据......");
                Map<String, Object> queryParams = new HashMap<>(16);
                queryParams.put("custId", userId);
                queryParams.put("appType", App.appType);
                queryParams.put("version", DeviceUtil.getVersionCode());
                return ApiClient.getService().fetchShieldList(queryParams).doOnNext(blockBean1 -> {
                    blockBean1.setCustId(userId);
                    PrefsUtils.putString(App.getContext(), "BlockBean", new Gson().toJson(blockBean1));
                });
            } else {
                return Observable.just(blockBean);
            }

        });
    }

    /**
     * Subscribes loadBlockList under the presenter; pass true to force a refetch.
     */
    public void loadBlockListForUser(SubscriptionHost presenter, boolean isDirectNet, ApiSubscriber<BlockBean> subscriber) {
        RxUtil.subscribeManaged(presenter, loadBlockList(isDirectNet), subscriber);
    }

    /**
     * type selects the path segment of postUserPath. The cached "BlockBean" JSON is not changed
     * here; loadBlockList with isDirectNet true fetches a fresh copy.
     */
    public void blockUser(SubscriptionHost presenter,
                          String blockCustId, String type, ApiSubscriber<BaseBean> subscriber) {
        // 拉黑用户
        Map<String,Object> params = new HashMap<>();
        params.put("custId",App.getInstance().getsUser().getCustInfo().getId());
        params.put("shieldCustId",blockCustId);
        params.put("appType",App.appType);
        params.put("version",DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter,ApiClient.getService().postUserPath(type,params),subscriber);
    }

    /**
     * Searches works sorted with orderType "10" and an empty mode. Each work becomes a type-3 row,
     * and a null item maps to a null row. toList gathers the page, and addWorksSection adds the
     * header on page 1.
     */
    public Observable<List<SubmitDetailMultipleEntity>> searchWorksPaged(String key, int pageNum) {
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("searchKey", key);
        paramsMap.put("mode","");
        paramsMap.put("appType", App.appType);
        paramsMap.put("pageNo", pageNum);
        paramsMap.put("pageSize", "20");
        paramsMap.put("appType", App.appType);
        paramsMap.put("version", DeviceUtil.getVersionCode());
        paramsMap.put("verCode", DeviceUtil.getVersionCode());
        paramsMap.put("orderType", "10");
        MapCleaner.cleanMap(paramsMap);
        return ApiClient.getService().fetchUploadShareImageSearchKey(paramsMap)
                .flatMap(workTransformer())
                .concatMap(workBean -> Observable.from(workBean.getList()))
                .map(new Func1<WorkBean.ListBean, SubmitDetailMultipleEntity>() {
                    @Override
                    public SubmitDetailMultipleEntity call(WorkBean.ListBean listBean) {
                        if(listBean != null) {
                            return new SubmitDetailMultipleEntity(3, listBean);
                        }

                        return null;
                    }
                })
                .toList().map(list -> addWorksSection(pageNum, list));
    }

    /**
     * Returns a new WorkBlockFilter bound to this instance on each call; searchWorks,
     * searchWorksPaged and loadWorkDetail apply it through flatMap.
     */
    public Func1<WorkBean, Observable<WorkBean>> workTransformer() {
        return new WorkBlockFilter(this);
    }

    /**
     * Sends the id through deleteShareImage after cleanMap; unlike deleteShareImage, the key here
     * is "id".
     */
    public void deleteUserBeansWithWorks(SubscriptionHost presenter, String id, ApiSubscriber<BaseBean> subscriber) {
        Map<String,Object> params = new HashMap<>();
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("id",id);
        params.put("appType",App.appType);
        MapCleaner.cleanMap(params);
        RxUtil.subscribeManaged(presenter, ApiClient.getService().deleteShareImage(params), subscriber);
    }

    /**
     * An empty or null id returns without calling the subscriber; otherwise it calls deleteFile
     * with a String-only map.
     */
    public void deleteWorkById(SubscriptionHost presenter, String id, ApiSubscriber<BaseBean> subscriber) {
        if(TextUtils.isEmpty(id)) {
            return;
        }

        Map<String,String> params = new HashMap<>();
        params.put("appType", "" + App.appType);
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("id",id);
        RxUtil.subscribeManaged(presenter, ApiClient.getService().deleteFile(params), subscriber);
    }

    /**
     * After a 500 ms delay it sends the feedback text, with the phone value under "contact" along
     * with country and language.
     */
    public void sendFeedback(SubscriptionHost presenter, String content, String phone,
                             ApiSubscriber<BaseBean> subscriber) {
        Map<String,Object> params = new HashMap<>();
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("content","" + content);
        params.put("contact","" + phone);
        params.put("countryCode", DeviceUtil.getCountry2());
        params.put("languageCode",DeviceUtil.getLanguage2());
        params.put("verCode",DeviceUtil.getVersionCode());
        params.put("version",DeviceUtil.getVersionCode());
        params.put("appType",App.appType);
        ApiService apiService = ApiClient.getService();
        RxUtil.subscribeManaged(presenter,
                Observable.timer(500L, TimeUnit.MILLISECONDS).flatMap(aLong -> apiService.uploadFeedback(params)), subscriber);
    }

    /**
     * Searches users 12 per page, with lastTime sent as mode, then removes blocked users through
     * filterBlockedUser.
     */
    public void searchUsers(SubscriptionHost presenter, String key, String lastTime, int pageNo,
                            ApiSubscriber<UserBean> subscriber) {
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("searchKey", key);
        paramsMap.put("mode",lastTime);
        paramsMap.put("appType", App.appType);
        paramsMap.put("pageNo", pageNo);
        paramsMap.put("pageSize", "12");
        paramsMap.put("custId",App.getInstance().getsUser().getCustInfo().getId());
        paramsMap.put("verCode", DeviceUtil.getVersionCode());
        paramsMap.put("version", DeviceUtil.getVersionCode());
        MapCleaner.cleanMap(paramsMap);

        RxUtil.subscribeManaged(presenter, ApiClient.getService().fetchSearchKey(paramsMap).flatMap(filterBlockedUser()),
                subscriber);
    }

    /**
     * Counts a view of a shared work through the click-count endpoint, sending the id as text.
     */
    public void recordShareImageView(int shareImageId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uploadShareImageId", "" + shareImageId);
        paramsMap.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        paramsMap.put("verCode", DeviceUtil.getVersionCode());
        paramsMap.put("version", DeviceUtil.getVersionCode());
        paramsMap.put("appType", App.appType);
        RxUtil.subscribeIfNetworkAvailable(ApiClient.getService().putShareImageClickCount(paramsMap),
                new ApiSubscriber<>());
    }

    public void checkMessages(SubscriptionHost presenter,
                              ApiSubscriber<MsgCheckResultBean> subscriber) {
        Map<String,Object> params = new HashMap<>();
        String custId = App.getInstance().getsUser().getCustInfo().getId();
        // For custId "0" the user stored in preferences is loaded into App before the count is
        // requested, so the request carries that user's id. apiVersion is fixed at 1.
        if("0".equals(custId)) {
            // 恢复登录前一直为游客登录并接收消息, 检查是否需要新登录用户id
            UserBean newBean = UserStorage.loadUser();
            App.getInstance().setUser(newBean);
            custId = App.getInstance().getsUser().getCustInfo().getId();
        }
        params.put("custId", custId);
        params.put("appType", App.appType);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        params.put("apiVersion", 1);
        RxUtil.subscribeManaged(presenter, ApiClient.getService().fetchNoReadMessageCount(params),
                subscriber);
    }

    /**
     * Asks for the signed-in user's message count through getMessageCount.
     */
    public void loadMessageCount(SubscriptionHost presenter,
                                 ApiSubscriber<BaseBean> subscriber) {
        Map<String,Object> params = new HashMap<>();
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("appType", App.appType);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().getMessageCount(params),
                subscriber);
    }

    /**
     * Calls uploadLike with the tutorial id as text, without reporting back.
     */
    public void recordTutorialView(int tutorialId) {
        ApiService service = ApiClient.getService();
        Map<String,Object> params = new HashMap<>();
        params.put("tutorialId",""+tutorialId);
        params.put("custId",App.getInstance().getsUser().getCustInfo().getId());
        params.put("verCode",DeviceUtil.getVersionCode());
        params.put("version",DeviceUtil.getVersionCode());
        params.put("appType",App.appType);
        RxUtil.subscribeIfNetworkAvailable(service.uploadLike(params),
                new ApiSubscriber<>());
    }

    /**
     * Logs a share with a fixed package name, the platform and the action, without reporting back.
     */
    public void reportShare(String tutorialId, String platform, String action) {
        ApiService service = ApiClient.getService();
        Map<String,Object> params = new HashMap<>();
        params.put("custId",App.getInstance().getsUser().getCustInfo().getId());
        params.put("packageName", "com.sysalor.drawshow");
        params.put("tutorialId",tutorialId);
        params.put("appType",App.appType);
        params.put("sharePlatform",platform);
        params.put("shareType",action);
        params.put("verCode",DeviceUtil.getVersionCode());
        params.put("version",DeviceUtil.getVersionCode());
        RxUtil.subscribeIfNetworkAvailable(service.uploadShareLog(params),
                new ApiSubscriber<>());
    }

    /**
     * The arguments go positionally to putBillState, so their order must match that method's
     * parameter list, which takes the version code twice.
     */
    public void loadVipBilling(SubscriptionHost presenter, String goodsCode, String goodsPrice,
                               String goodsType, String goodsBillingCount, String orderId,
                               ApiSubscriber<VipBillingBean> subscriber) {
        ApiService service = ApiClient.getService();
        RxUtil.subscribeManaged(presenter,
                service.putBillState(goodsCode, goodsPrice, goodsType, goodsBillingCount, DeviceUtil.getVersionCode(),
                        orderId, DeviceUtil.getVersionCode(), App.appType),
                subscriber);
    }

    /**
     * Like loadVipBilling, but it also passes the signed-in custId, the fixed package name and a
     * uuid from the statistics singleton to putBill.
     */
    public void loadVipBillingOrder(SubscriptionHost presenter, String goodsCode, String goodsPrice,
                                    String goodsType, String goodsBillingCount, String orderId,
                                    ApiSubscriber<VipBillingBean> subscriber) {
        RxUtil.subscribeManaged(presenter,
                ApiClient.getService().putBill(goodsCode, goodsPrice, goodsType, App.getInstance().getsUser().getCustInfo().getId(),
                        goodsBillingCount, orderId, DeviceUtil.getVersionCode(), "com.sysalor.drawshow",
                        DeviceUtil.getVersionCode(), App.appType, EnjoyStaInternal.getInstance().getUuid()),
                subscriber);
    }

    /**
     * On "000" only teacher accounts get the new vipInfo written into the cached user and
     * preferences; other accounts leave the cache alone.
     */
    public void refreshVipInfo(String custId) {
        Map<String,Object> params = new HashMap<>();
        params.put("custId",custId);
        params.put("appType",App.appType);
        params.put("verCode",DeviceUtil.getVersionCode());
        params.put("version",DeviceUtil.getVersionCode());
        RxUtil.subscribeIfNetworkAvailable(ApiClient
                .getService().fetchVipInfo(params)
                .doOnNext((VipBean bean) -> {
                    if("000".equals(bean.getSuccess())) {
                        UserBean cacheBean = App.getInstance().getsUser();
                        if(UserHelper.isTeacherAccount()) {
                            cacheBean.setVipInfo(bean.getVipInfo());
                            App.getInstance().setUser(cacheBean);
                            UserStorage.saveUserToPrefs(cacheBean);
                        }
                    }
                }), new ApiSubscriber<>());
    }

    /**
     * Collects or uncollects a tutorial: type "0", with isCollect choosing "putCollect" or
     * "putCancelCollect".
     */
    public void putCollectTutorial(SubscriptionHost presenter, boolean isCollect, String dataId,
                                    ApiSubscriber<BaseBean> subscriber) {
        String url = isCollect ? "putCollect" : "putCancelCollect";
        Map<String,Object> params = new HashMap<>();
        params.put("custId",App.getInstance().getsUser().getCustInfo().getId());
        params.put("dataId",dataId);
        params.put("type", "0");
        params.put("appType",App.appType);
        params.put("version",DeviceUtil.getVersionCode());
        params.put("verCode",DeviceUtil.getVersionCode());

        RxUtil.subscribeManaged(presenter, ApiClient.getService().fetchCustCollect(url,params),
                subscriber);
    }

    /**
     * Same as putCollectTutorial for shared works, with type "1".
     */
    public void putCollectWork(SubscriptionHost presenter, boolean isCollect, String dataId,
                                 ApiSubscriber<BaseBean> subscriber) {
        String url = isCollect ? "putCollect" : "putCancelCollect";
        Map<String,Object> params = new HashMap<>();
        params.put("custId",App.getInstance().getsUser().getCustInfo().getId());
        params.put("dataId",dataId);
        params.put("type", "1");
        params.put("appType",App.appType);
        params.put("version",DeviceUtil.getVersionCode());
        params.put("verCode",DeviceUtil.getVersionCode());

        RxUtil.subscribeManaged(presenter, ApiClient.getService().fetchCustCollect(url,params),
                subscriber);
    }

    /**
     * verCode comes from the caller while version is read from the device. The key "contryCode" is
     * used as it stands. Both callbacks only log, and a null reply logs and stops.
     */
    public void reportAdvertStat(String custId, String advertId, String advertisers,
                                 int verCode, String advertRemark, String advertType,
                                 String countryCode, String languageCode, int appType,
                                 int actionCode, String actionName, int result) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("custId", custId);
        paramsMap.put("advertId", advertId);
        paramsMap.put("advertisers", advertisers);
        paramsMap.put("verCode", verCode);
        paramsMap.put("advertRemark", advertRemark);
        paramsMap.put("advertType", advertType);
        paramsMap.put("appType", appType);
        paramsMap.put("contryCode", countryCode);
        paramsMap.put("languageCode", languageCode);
        paramsMap.put("actionCode", actionCode);
        paramsMap.put("actionName", actionName);
        paramsMap.put("result", result);
        paramsMap.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeIfNetworkAvailable(
            ApiClient.getService().uploadAdvertLog(paramsMap),
                new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onNext(BaseBean result) {
                        if(result == null) {
                            LogUtil.logVerbose("广告统计", "返回数据有问题");
                            return ;
                        }

                        LogUtil.logVerbose("广告统计", (result.isSuccess() ? "Success": "Failure")
                                + result.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logVerbose("广告统计", e.getMessage());
                    }
                });
    }

    /**
     * Pages the user's goods filtered by type and validState, after a cleanMap pass.
     */
    public void loadGoodsList(SubscriptionHost presenter, final String goodsType, final int validState, int pageNo, int pageSize,
                              ApiSubscriber<GoodsListBean> subscriber) {
        Map<String,Object> params = new HashMap<>();
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("goodsType", goodsType);
        params.put("validState", validState);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("appType", App.appType);
        MapCleaner.cleanMap(params);
        RxUtil.subscribeManaged(presenter, ApiClient.getService().fetchGoodsList(params), subscriber);
    }

    public void checkDailyStatus(SubscriptionHost presenter, ApiSubscriber<BaseBean> subscriber) {
        // Asks for the latest app version at most once per 86,400,000 ms (24 hours), measured from
        // "preCheckTime"; with its default of 1 the first call goes through. A skipped call
        // returns without touching the subscriber, and server is "zh" when App.inChina is set,
        // "en" otherwise.
        long beforeCheckTime = PrefsUtils.getLong(App.getContext(), "preCheckTime", 1L);
        if(System.currentTimeMillis() - beforeCheckTime < 1000 * 60 * 60 * 24) {
            return ;
        }
        Map<String,Object> params = new HashMap<>();
        params.put("server", App.inChina ? "zh" : "en");
        params.put("appType", App.appType);
        params.put("verCode",DeviceUtil.getVersionCode());
        params.put("version",DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().fetchLatestAppVersion(params),
                subscriber);

    }

    /**
     * Sends through uploadTipOffFiles. The id fields are added only when non-empty, and an
     * optional image goes first as "file". Text parts follow in HashMap key order, not in the
     * order they were put. No SubscriptionHost is involved.
     */
    public void shareImage(String imagePath, String commentId, String tutorialId, String uploadShareImageId,
                           String uploadShareImageCommentId, String chatId, String email, String content,
                           ApiSubscriber<BaseBean> subscriber) {
        Map<String, String> params = new HashMap<>();
        params.put("custId", "" + App.getInstance().getsUser().getCustInfo().getId());
        if (!TextUtils.isEmpty(commentId)) {
            params.put("commentId", commentId);
        }
        if (!TextUtils.isEmpty(tutorialId)) {
            params.put("tutorialId", tutorialId);
        }
        if (!TextUtils.isEmpty(uploadShareImageId)) {
            params.put("uploadShareImageId", uploadShareImageId);
        }
        if (!TextUtils.isEmpty(uploadShareImageCommentId)) {
            params.put("uploadShareImageCommentId", uploadShareImageCommentId);
        }
        if (!TextUtils.isEmpty(chatId)) {
            params.put("chatId", chatId);
        }
        params.put("email", "" + email);
        params.put("content", TextUtils.isEmpty(content) ? "" : content);
        params.put("languageCode", DeviceUtil.getLanguage2());
        params.put("verCode", String.valueOf(DeviceUtil.getVersionCode()));
        params.put("version", String.valueOf(DeviceUtil.getVersionCode()));
        params.put("appType", String.valueOf(App.appType));

        // MultipartBody.Builder uses this fixed text as the boundary between parts;
        // uploadFileWithParams and uploadZipPackage pass the same value.
        String boundary = "--------------------------------------------------------------";
        MultipartBody.Builder builder = new MultipartBody.Builder(boundary);
        builder.setType(MultipartBody.FORM);
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            builder.addFormDataPart("file", file.getName(),  fileBody);
        }

        for (String key : params.keySet()) {
            builder.addFormDataPart(key, params.get(key));
        }

        List<MultipartBody.Part> parts = builder.build().parts();
        RxUtil.subscribeIfNetworkAvailable(ApiClient.getService().uploadTipOffFiles(parts), subscriber);
    }

    /**
     * The file part, wrapped with the progress callback, and the app fields are added only when a
     * path is given; the caller's params follow in key order. The upload starts only after
     * loadUserInfo replies, which refreshes the cached user first. If that load fails, nothing is
     * uploaded.
     */
    public void uploadFileWithParams(SubscriptionHost presenter, String uploadShareImagePath, HashMap<String, String> queryParams,
                                     com.sysalor.drawshow.progress.ProgressCallback callback, ApiSubscriber<BaseBean> subscriber) {
        String boundary = "--------------------------------------------------------------";
        MultipartBody.Builder builder = new MultipartBody.Builder(boundary);
        builder.setType(MultipartBody.FORM);
        if (!TextUtils.isEmpty(uploadShareImagePath)) {
            File file = new File(uploadShareImagePath);

            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            ProgressRequestBody progressRequestBody = new ProgressRequestBody<>(
                    fileBody, callback);

            builder.addFormDataPart("file", file.getName(),  progressRequestBody);
            builder.addFormDataPart("appType", "" + App.appType);
            builder.addFormDataPart("verCode", "" + DeviceUtil.getVersionCode());
            builder.addFormDataPart("version", "" + DeviceUtil.getVersionCode());
        }

        if (queryParams != null && queryParams.size() > 0) {
            Set<String> iter = queryParams.keySet();
            for (String key : iter) {
                builder.addFormDataPart(key, queryParams.get(key));
            }
        }

        List<MultipartBody.Part> parts = builder.build().parts();

        RxUtil.subscribeManaged(presenter, loadUserInfo(App.getInstance().getsUser().getCustInfo().getId()).flatMap(userBean -> ApiClient
                        .getService().uploadShareImageFile(parts)),
                subscriber);

    }

    /**
     * The event is posted in onCompleted, not onNext, so it fires after the server call ends. An
     * error ends the stream without onCompleted, so no ReviewItemState is posted then.
     */
    public void praiseComment(SubscriptionHost presenter, int commentId, boolean isSelected, int index,
                              ReviewInfoBean.ListBean listBean) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("commentId",commentId);
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("appType",App.appType);
        params.put("version",DeviceUtil.getVersionCode());
        params.put("verCode",DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().putShareImageLike(params),
                new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        EventBus.getDefault().post(new ReviewItemState(
                                isSelected, index,
                                listBean
                        ));
                    }
                });
    }

    /**
     * Same flow as praiseComment for tutorial comments, through commentLike.
     */
    public void praiseTutorialComment(SubscriptionHost presenter, int commentId, boolean isSelected, int index,
                                ReviewInfoBean.ListBean listBean) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("commentId",commentId);
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("appType",App.appType);
        params.put("verCode",DeviceUtil.getVersionCode());
        params.put("version",DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().commentLike(params),
                new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        EventBus.getDefault().post(new ReviewItemState(
                                isSelected, index,
                                listBean
                        ));
                    }
                });
    }

    /**
     * Notices for the signed-in user.
     */
    public void loadNotices(SubscriptionHost presenter, ApiSubscriber<NoticeBean> subscriber) {
        Map<String,Object> params = new HashMap<>();
        params.put("appType",App.appType);
        params.put("version", DeviceUtil.getVersionCode());
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("custId",App.getInstance().getsUser().getCustInfo().getId());
        RxUtil.subscribeManaged(presenter, ApiClient.getService().fetchNoticeMessage(params),
                subscriber);
    }

    /**
     * Asks for the guide image; loadSplashImages uses it for the splash.i file.
     */
    public void loadAdSplash(ApiSubscriber<SplashAdBean> subscriber) {
        Map<String,Object> params = new HashMap<>();
        params.put("languageCode",DeviceUtil.getLanguage2());
        params.put("appType",App.appType);
        params.put("verCode",DeviceUtil.getVersionCode());
        params.put("version",DeviceUtil.getVersionCode());

        RxUtil.subscribeIfNetworkAvailable(ApiClient.getService().fetchAppGuideImage(params), subscriber);
    }

    /**
     * Asks for the start advert; loadSplashImages uses it for the splashad.i file.
     */
    public void loadSplashAd(ApiSubscriber<SplashAdBean> subscriber) {
        Map<String,Object> params = new HashMap<>();
        params.put("version", DeviceUtil.getVersionCode());
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("languageCode", DeviceUtil.getLanguage2());
        params.put("appType", App.appType);

        RxUtil.subscribeIfNetworkAvailable(ApiClient.getService().fetchAppStartAdvert(params),
                subscriber);
    }

    /**
     * zipName is the zip file's base name: dirPath is zipped into
     * cachePath/zipName.zip. The multipart boundary is boundaryText.
     */
    public void uploadZipPackage(SubscriptionHost presenter, String cachePath, String dirPath,
                                 String zipName, HashMap<String, String> queryParams,
                                 com.sysalor.drawshow.progress.ProgressCallback callback, ApiSubscriber subscriber) {
        String boundaryText = "--------------------------------------------------------------";
        MultipartBody.Builder builder = new MultipartBody.Builder(boundaryText);
        builder.setType(MultipartBody.FORM);
        // Zipping runs right away on the calling thread, before any Rx step. A failure goes
        // straight to subscriber.onError and nothing is uploaded.
        try {
            // 生成Zip文件
            ZipUtil.zipDirectory(dirPath, new File(cachePath, zipName + ".zip").getPath());
        } catch (Exception e) {
            subscriber.onError(e);
            return;
        }
        File file = new File(cachePath ,zipName + ".zip");
        LogUtil.logDebug("zip: ", file.getPath());
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        ProgressRequestBody progressRequestBody = new ProgressRequestBody<>(fileBody, callback);
        builder.addFormDataPart("file", file.getName(), progressRequestBody);
        builder.addFormDataPart("appType", "" + App.appType);
        builder.addFormDataPart("verCode", "" + DeviceUtil.getVersionCode());
        builder.addFormDataPart("version", "" + DeviceUtil.getVersionCode());

        if (queryParams != null && queryParams.size() > 0) {
            Set<String> iter = queryParams.keySet();
            for (String key : iter) {
                builder.addFormDataPart(key,queryParams.get(key));
            }
        }
        List<MultipartBody.Part> parts = builder.build().parts();
        // The upload waits two seconds before sending the parts built above.
        RxUtil.subscribeManaged(presenter, Observable.timer(2L, TimeUnit.SECONDS).flatMap(aLong -> ApiClient
                        .getService().uploadShareImageFile(parts)),
                subscriber);
    }

    /**
     * Counts a download, using name plus ".zip" as the path argument.
     */
    public void reportZipDownload(String name) {
        Map<String,Object> queryParams = new HashMap<>();
        queryParams.put("appType",App.appType);
        queryParams.put("version",DeviceUtil.getVersionCode());
        queryParams.put("verCode",DeviceUtil.getVersionCode());
        RxUtil.subscribeIfNetworkAvailable(ApiClient.getService().fetchDownloadCount(name + ".zip", queryParams),
                new ApiSubscriber<>());
    }

    /**
     * Refreshes the two splash assets independently. A "000" reply with a url starts a download
     * into the splash directory and stores the reply JSON under its preference key. A "000" reply
     * without a url, or any other code, deletes the local file and the key. The JSON is saved as
     * soon as the download starts, before it finishes.
     */
    public void loadSplashImages(Context context) {
        ServerApi.getInstance().loadAdSplash(new ApiSubscriber<SplashAdBean>() {
            @Override
            public void onNext(SplashAdBean adBean) {
                if("000".equals(adBean.getSuccess())) {
                    LogUtil.logDebug("SPLASH", "开屏作品请求成功....");
                    if(!TextUtils.isEmpty(adBean.getUrl())) {
                        LogUtil.logDebug("SPLASH", "开屏作品已配置开始下载....");
                        ServerApi.getInstance().downloadFile(adBean.getUrl(), "splash.i", new ApiSubscriber<>());
                        PrefsUtils.putString(context, "spalsh_image", new Gson().toJson(adBean));
                    } else {
                        LogUtil.logDebug("SPLASH", "开屏作品已取消配置， 删除本地图片....");
                        FileUtils.deletePath(StorageUtils.getSplashDir() + "splash.i", true);
                        PrefsUtils.remove(context, "spalsh_image");
                    }

                } else {
                    LogUtil.logDebug("SPLASH", "没有配置作品图， 删除本地文件....");
                    FileUtils.deletePath(StorageUtils.getSplashDir() + "splash.i", true);
                    PrefsUtils.remove(context, "spalsh_image");
                }

            }
        });

        ServerApi.getInstance().loadSplashAd(new ApiSubscriber<SplashAdBean>() {
            @Override
            public void onNext(SplashAdBean adBean) {
                if("000".equals(adBean.getSuccess())) {
                    LogUtil.logDebug("SPLASH", "广告请求成功");
                    if (!TextUtils.isEmpty(adBean.getUrl())) {
                        LogUtil.logDebug("SPLASH", "广告图存在开始下载...");
                        ServerApi.getInstance().downloadFile(adBean.getUrl(), "splashad.i", new ApiSubscriber<>());
                        PrefsUtils.putString(context, "spalsh_ad", new Gson().toJson(adBean));
                    } else {
                        LogUtil.logDebug("SPLASH", "广告图已取消配置， 开始删除...");
                        FileUtils.deletePath(StorageUtils.getSplashDir() + "splashad.i", true);
                        PrefsUtils.remove(context, "spalsh_ad");
                    }
                } else {
                    LogUtil.logDebug("SPLASH", "请求广告图失败， 删除本地文件....");
                    FileUtils.deletePath(StorageUtils.getSplashDir() + "splashad.i", true);
                    PrefsUtils.remove(context, "spalsh_ad");
                }
            }
        });
    }

    /**
     * Streams the body into name plus ".0" in the splash directory with a 1 KB buffer, then
     * deletes any old file and renames the temporary file to name. Readers of name thus never see
     * a partly written file. Any exception deletes the ".0" file, and both streams are closed in
     * finally. The subscriber then receives a ResponseBody whose stream has already been read.
     */
    public void downloadFile(String url, String name, ApiSubscriber<ResponseBody> subscriber) {
        RxUtil.subscribeIfNetworkAvailable(ApiClient.getService().downloadByUrl(url)
                .doOnNext(response -> {
                    LogUtil.logDebug(ServerApi.class.getSimpleName(),"开始下载..." + url);
                    InputStream inputStream = null;
                    OutputStream fos = null;
                    File zipFile = new File(StorageUtils.getSplashDir() +
                            name+ ".0");

                    try {
                        inputStream = response.byteStream();
                        fos = new FileOutputStream(zipFile);
                        byte[] bytes = new byte[1024];
                        int b;
                        while((b = inputStream.read(bytes)) != -1) {
                            fos.write(bytes, 0, b);
                            fos.flush();
                        }

                        if(zipFile.exists()) {
                            File existFile = new File(StorageUtils.getSplashDir() + name);
                            if(existFile.exists()) {
                                existFile.delete();
                            }

                            if(zipFile.renameTo(existFile)) {
                                // 删除缓存文件
                                zipFile.delete();
                            }
                        }
                    } catch (Exception e) {
                        FileUtils.deletePath(StorageUtils.getSplashDir() +
                                name + ".0", true);
                    } finally {
                        if(fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                        }

                        if(inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }), subscriber);

    }

    /**
     * Uploads a drawing as two parts, the zip as "zip" and the image as "png", both wrapped in
     * ProgressUploadBody with the callback that also subscribes to the result. If either file is
     * missing the method returns without telling the callback.
     */
    public void uploadZipFiles(SubscriptionHost presenter, String zipperCachePath, String imgCachePath, String tempFolder, ProgressCallback<BaseBean> callback) {
        if(!StorageUtils.fileExists(zipperCachePath) ||
                !StorageUtils.fileExists(imgCachePath)) {
            return ;
        }
        File zipper = new File(zipperCachePath);
        File img = new File(imgCachePath);

        MultipartBody.Builder builder = new MultipartBody.Builder();

        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("appType","" + App.appType);
        builder.addFormDataPart("custId",App.getInstance().getsUser().getCustInfo().getId());
        builder.addFormDataPart("version", "" + DeviceUtil.getVersionCode());

        // zipper file
        RequestBody zipperBody = RequestBody.create(MediaType.parse("app/octet-stream"), zipper);
        builder.addFormDataPart("zip", zipper.getName(), new ProgressUploadBody<>(zipperBody, callback));

        // img file
        RequestBody imgBody = RequestBody.create(MediaType.parse("app/octet-stream"), img);
        builder.addFormDataPart("png", img.getName(),  new ProgressUploadBody<>(imgBody, callback));
        List<MultipartBody.Part> parts = builder.build().parts();
        // The request runs on the io scheduler and tempFolder is deleted on computation after the
        // reply; the callback then runs on the main thread. The subscription joins presenter only
        // when presenter is not null.
        Subscription subscription = ApiClient
                .getService().uploadDsFile(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(baseBeen -> {
                    // After a response, the path passed in as tempFolder is deleted.
                    FileUtils.deletePath(tempFolder, true);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);

        if(presenter != null) {
            presenter.addSubscription(subscription);
        }
    }

    /**
     * Downloads url and lets the subscriber save the body to downloadCachePath plus bean.fileName
     * on the computation scheduler. On the main thread that file is then unzipped with a
     * GalleryDownloadAction, before the subscriber's onNext gets the file.
     */
    public void downloadGalleryBean(SubscriptionHost presenter, String url, String downloadCachePath, GalleryBean bean, FileDownloadSubscriber<File> subscriber) {
        Subscription subscription = ApiClient.getService().downloadByUrl(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(response -> subscriber.saveToFile(response, downloadCachePath, bean.fileName))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(file -> FileUtils.unzipFile(downloadCachePath + bean.fileName,
                        new GalleryDownloadAction(this, downloadCachePath, bean)))
                .subscribe(subscriber);

        if(presenter != null) {
            presenter.addSubscription(subscription);
        }
    }

    /**
     * Sends the like count for a shared work, without reporting back; exceptions while building it
     * are swallowed.
     */
    public void markShareImageAction(SubscriptionHost presenter, String custId, int shareImageId) {
        try {
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("custId", custId);
            paramsMap.put("uploadShareImageId", shareImageId);
            paramsMap.put("appType", App.appType);
            paramsMap.put("verCode", DeviceUtil.getVersionCode());
            paramsMap.put("version", DeviceUtil.getVersionCode());
            RxUtil.subscribeManaged(presenter, ApiClient.getService().putShareImageLikeCount(paramsMap),
                    new ApiSubscriber<>());
        } catch (Exception e) {

        }
    }

    /**
     * Removes one label from a shared work for the signed-in user.
     */
    public void removeLabel(SubscriptionHost presenter, String content, String uploadShareImageId, ApiSubscriber<BaseBean> subscriber) {
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        queryParams.put("uploadShareImageId",uploadShareImageId);
        queryParams.put("label", content);
        queryParams.put("appType", App.appType);
        queryParams.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter,
                ApiClient.getService().deleteLabel(queryParams), subscriber);
    }

    /**
     * Adds one label to a shared work; same fields as removeLabel, through addLabel.
     */
    public void addLabel(SubscriptionHost presenter, String label, String id, ApiSubscriber<BaseBean> subscriber) {
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        queryParams.put("uploadShareImageId", id);
        queryParams.put("label", label);
        queryParams.put("appType", App.appType);
        queryParams.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(presenter,
                ApiClient.getService().addLabel(queryParams), subscriber);
    }

    /**
     * After a 500 ms delay it uploads the avatar as the "Filedata" part. On each reply the cached
     * user's image is set to the returned image and saved before the subscriber sees it.
     */
    public void uploadAvatar(SubscriptionHost presenter, String avatar,
                             ApiSubscriber<BaseBean> subscriber) {
        ApiService service = ApiClient.getService();
        File avatarFile = new File(avatar);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("custId", "" + App.getInstance().getsUser().getCustInfo().getId());
        builder.addFormDataPart("appType", "" + App.appType);
        builder.addFormDataPart("verCode", "" + DeviceUtil.getVersionCode());
        builder.addFormDataPart("version", "" + DeviceUtil.getVersionCode());

        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), avatarFile);
        builder.addFormDataPart("Filedata", avatarFile.getName(),  fileBody);
        List<MultipartBody.Part> parts = builder.build().parts();

        RxUtil.subscribeManaged(presenter, Observable.timer(500L, TimeUnit.MILLISECONDS)
                        .flatMap(aLong -> service.uploadImage(parts))
                        .doOnNext(bean -> {
                            UserBean cacheBean = App.getInstance().getsUser();
                            cacheBean.getCustInfo().setImage(bean.getImage());
                            App.getInstance().setUser(cacheBean);
                            UserStorage.saveUserToPrefs(cacheBean);
                        }),
                subscriber);
    }

    public void uploadCrashLogs() {
        long beforeTimeStamp = PrefsUtils.getLong(App.getContext(), "logTime", 0L);
        // Runs at most once per 259,200,000 ms (three days), measured from "logTime", whose
        // default of 0 lets the first call through.
        if(System.currentTimeMillis() - beforeTimeStamp < 1000 * 60 * 60 * 24 * 3) {
            return ;
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();

        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("version", "" + DeviceUtil.getVersionCode());
        builder.addFormDataPart("appType", "" + App.appType);
        builder.addFormDataPart("verCode", "" + DeviceUtil.getVersionCode());
        builder.addFormDataPart("device", "" + DeviceUtil.getDeviceModel());
        builder.addFormDataPart("custId", "" + App.getInstance().getsUser().getCustInfo().getId());
        builder.addFormDataPart("sysVersion", DeviceUtil.getSdkVersion());
        File father = new File(StorageUtils.getRootPath() + File.separator + "crash");

        if(!father.exists()) {
            return ;
        }
        int partSize = 0;
        File[] list = father.listFiles();
        // Only the first file the crash folder lists is sent, and only when it is non-empty.
        // Otherwise the method returns with logTime unchanged, so the next call checks again.
        if(list != null && list.length > 0) {
            if(list[0].length() > 0) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), list[0]);
                builder.addFormDataPart("file", list[0].getName(), fileBody);
                partSize = 1;
            }

            if(partSize == 0) {
                return ;
            }

            List<MultipartBody.Part> parts = builder.build().parts();
            ApiService service = ApiClient.getService();
            // logTime is written before the request, so a failed upload also waits three days.
            // After a reply, deletePath runs on the crash folder with false.
            PrefsUtils.putLong(App.getContext(), "logTime", System.currentTimeMillis());
            RxUtil.subscribeIfNetworkAvailable(service.uploadErrorLogFile(parts)
                    .doOnNext(baseBean -> FileUtils.deletePath(StorageUtils.getRootPath() + File.separator + "crash", false)),
                    new ApiSubscriber<>());
        }
    }

    /**
     * Unpacks the bundled starter drawing for custId only once. A true preference stored under
     * custId itself marks the work done, and an existing target folder also stops it.
     */
    public void unzipNewbieTutorial(String custId, String zipName) {
        if(PrefsUtils.getBoolean(App.getContext(), custId, false)) {
            return;
        }

        // The folder name is zipName with ".zip" removed, so "guide.zip" targets the folder
        // "guide".
        File studentDir = new File(StorageUtils.getStudentDir() +
                zipName.replaceAll(".zip", ""));
        if(studentDir.exists()) {
            LogUtil.logDebug(ServerApi.class.getSimpleName(), "新手引导作品已存在....");
            return ;
        }

        // hasNoUploads decides whether to unzip. The chain always emits true, so the flag is set
        // in onNext even when the user had uploads or the unzip threw an IOException, and neither
        // case is retried.
        RxUtil.subscribeIfNetworkAvailable(hasNoUploads().flatMap(success -> {
                        if(success) {
                            try {
                                StorageUtils.unzipAssets(App.getContext(), zipName,
                                        StorageUtils.getStudentDir(), false, null);
                            } catch (IOException e) {
                                LogUtil.logVerbose("解压异常", e.getMessage());
                                e.printStackTrace();
                            }
                        }

                        return Observable.just(true);
                    }), new ApiSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        PrefsUtils.putBoolean(App.getContext(), custId, true);
                        LogUtil.logDebug("NewbieSubscriber", "已成功解压新手作品.....");
                    }
                });
    }

    /**
     * Nine privilege rows built from three parallel arrays, so index i takes its icon, text array
     * and line resource from position i. Each text array must hold at least two strings: the name
     * first, the message second.
     */
    public List<VipPrivilegeDetailBean> getVipPrivilegeDetails() {
        int[] icons = {2131689850, 2131689853, 2131689854, 2131689852, 2131689856, 2131689857, 2131689859, 2131689860,
                2131689851};
        int[] texts = {2130903052, 2130903059, 2130903055, 2130903053, 2130903057, 2130903058, 2130903054, 2130903060,
                2130903062};
        int[] lines = {2131689842, 2131689843, 2131689838, 2131689836, 2131689841, 2131689840, 2131689837, 2131689861,
                2131689863};
        List<VipPrivilegeDetailBean> list = new ArrayList<>();
        for (int index = 0; index < 9; index++) {
            String[] stringArray = App.getContext().getResources().getStringArray(texts[index]);
            VipPrivilegeDetailBean bean = new VipPrivilegeDetailBean();
            bean.setIconResId(icons[index]);
            bean.setPrivilegeName(stringArray[0]);
            bean.setPrivilegeMessage(stringArray[1]);
            bean.setLineResId(lines[index]);
            list.add(bean);
        }
        return list;
    }

    /**
     * Same nine text arrays and line resources as getVipPrivilegeDetails with a different icon
     * set. All three arrays must keep nine entries, because the loop runs to 9.
     */
    public List<VipPrivilegeDetailBean> getVipCenterPrivileges() {
        int[] icons = {2131689631, 2131689633, 2131689634, 2131689636, 2131689629, 2131689630, 2131689628, 2131689635,
                2131689632};
        int[] texts = {2130903052, 2130903059, 2130903055, 2130903053, 2130903057, 2130903058, 2130903054, 2130903060,
                2130903062};
        int[] lines = {2131689842, 2131689843, 2131689838, 2131689836, 2131689841, 2131689840, 2131689837, 2131689861,
                2131689863};
        List<VipPrivilegeDetailBean> list = new ArrayList<>();
        for (int index = 0; index < 9; index++) {
            String[] stringArray = App.getContext().getResources().getStringArray(texts[index]);
            VipPrivilegeDetailBean bean = new VipPrivilegeDetailBean();
            bean.setIconResId(icons[index]);
            bean.setPrivilegeName(stringArray[0]);
            bean.setPrivilegeMessage(stringArray[1]);
            bean.setLineResId(lines[index]);
            list.add(bean);
        }
        return list;
    }
}
