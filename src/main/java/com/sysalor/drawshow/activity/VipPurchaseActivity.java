/*
 * Runs the VIP purchase screen, either for the signed-in user or, when the "handsel" extra is set,
 * as a gift for the customer named by "custId". onCreate builds the privilege grid, three one-time
 * products and one subscription, and resends any purchase report that was stored locally. onResume
 * connects the IabHelper and runs queryPrices, which fills in store prices, consumes owned
 * one-time items and decides whether the subscription button is enabled. A product tap or button
 * creates a server order whose bill id becomes the store payload. The purchase callbacks then
 * report to the server, post a FlagCountPair event and leave the screen. The shared flags
 * billingReady, isOrdering and ignoreResult control which of these steps may run at a given
 * moment.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.VipPurchaseDetailAdapter;
import com.sysalor.drawshow.adapters.VipPurchaseProductAdapter;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.bean.VipBillingBean;
import com.sysalor.drawshow.bean.VipInappProductBean;
import com.sysalor.drawshow.bean.VipInfoBean;
import com.sysalor.drawshow.bean.VipPrivilegeDetailBean;
import com.sysalor.drawshow.bean.VipSubProductBean;
import com.sysalor.drawshow.billing.IabHelper;
import com.sysalor.drawshow.billing.IabResult;
import com.sysalor.drawshow.billing.Purchase;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.dialog.VipInfoDialog;
import com.sysalor.drawshow.dialog.VipPromptDialog;
import com.sysalor.drawshow.interfaces.BooleanCallback;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshow.network.NetworkManager;
import com.sysalor.drawshow.network.ResponseSubscriber;
import com.sysalor.drawshow.service.FlagCountPair;
import com.sysalor.drawshow.util.DensityUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.UserStorage;
import com.sysalor.drawshow.util.ToastUtil;
import com.sysalor.drawshow.util.UrlUtil;
import com.sysalor.drawshow.view.DecorationHeadView;
import com.sysalor.drawshow.view.NoCrashImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class VipPurchaseActivity extends BaseAppCompatActivity {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;  // 工具条

    @BindView(R.id.vip_user_info)
    LinearLayout vipUserInfo;
    @BindView(R.id.vip_head)
    DecorationHeadView vipHead;
    @BindView(R.id.vip_user_name)
    TextView vipUserName;
    @BindView(R.id.vip_left_days)
    TextView vipLeftDays;
    @BindView(R.id.vip_open_gift)
    TextView vipOpenGift;

    @BindView(R.id.vip_enter)
    NoCrashImageView vipEnter;
    @BindView(R.id.vip_detail)
    ConstraintLayout vipDetail;
    @BindView(R.id.vip_diver2)
    View vipDiver2;
    @BindView(R.id.recycler_view_icon_list)
    RecyclerView recyclerViewIconList;


    @BindView(R.id.vip_diver1)
    View vipDiver1;
    @BindView(R.id.recycler_view_product_list)
    RecyclerView recyclerViewProductList;
    @BindView(R.id.tv_vip_sub)
    TextView tvVipSub;
    @BindView(R.id.tv_sub_description)
    TextView tvSubDescription;

    @BindView(R.id.sc_vip_productlist)
    ScrollView srcollView;
    @BindView(R.id.fl_progress)
    FrameLayout flProgress;


    /**
     * These arrays are index-aligned: position i of productIds, productNames, productBgResIds and
     * productBgSelectResIds describes one product. initProductList adds the beans in this order,
     * so a grid position, a store sku index and a setEvents index all refer to the same product.
     */
    private String productNames[] = {"VIP 1 month", "VIP 3 months", "VIP 6 months"};
    private String subProductNames[] = {"VIP 1 month"};
    private String productIds[] = {"vip1month", "vip3months", "vip6months"};
    /**
     * Holds a single subscription sku, so initSubProducts creates exactly one VipSubProductBean,
     * and subProduct always points to it.
     */
    private String subProductIds[] = {"monthly_vip"};
    private int productBgResIds[] = {R.drawable.shape_vip_prd_selector_v1_month, R.drawable.shape_vip_prd_selector_v3_month, R.drawable.shape_vip_prd_selector_v6_month};
    private int productBgSelectResIds[] = {R.drawable.shape_vip_prd_selector_v1_month_enable, R.drawable.shape_vip_prd_selector_v3_month_enable, R.drawable.shape_vip_prd_selector_v6_month_enable};
    /**
     * The subscription has no grid cell, so its background ids are 0; they are only copied into
     * the bean.
     */
    private int subBgResIds[] = {0};
    private int subBgSelectResIds[] = {0};


    private IabHelper billingHelper;  // inapp 库的Helper
    private UserBean user;   // 服务器的账号信息
    /**
     * Set to true only inside the successful startSetup callback and never reset. It gates
     * queryPrices, checkCanSub, the order buttons and the dispose call in onDestroy.
     */
    private boolean billingReady = false;  // inappbilling 是否连接成功
    /**
     * Written by queryPrices, checkCanSub and the subscribe click handler. It is only shown on
     * screen through canSubLiveData, whose observer reads this field rather than the value it
     * receives.
     */
    private boolean canSub;  // 是否可以订阅 默认是否
    /**
     * Updated only in showUserInfo, and only when not gifting. It picks the prompt type in
     * onBackPressed and the event number (4 for no VIP, 5 for VIP) posted after a purchase.
     */
    private boolean hasVip;  // 是否是VIP 、 默认没有

    private VipInappProductBean selectedProduct; // 选择的当前产品
    private List<VipInappProductBean> inappProducts = new ArrayList<>();  //Inapp 产品列表
    private List<VipSubProductBean> subProducts = new ArrayList<>();     //订阅产品列表
    /**
     * queryPrices posts the subscription list here once store prices are known. The observer
     * registered in updateLayout then renders the description with the first entry's price.
     */
    private MutableLiveData<List<VipSubProductBean>> subProductsLiveData = new MutableLiveData();
    private MutableLiveData<Boolean> canSubLiveData = new MutableLiveData();


    private VipPurchaseProductAdapter productAdapter;  // 产品列表Adapter
    /**
     * Stays true while buyProduct's order request is in flight, so further grid taps are dropped.
     * Every exit of buyProduct and both order callbacks clear it.
     */
    private boolean isOrdering; // 是否正在请求下单
    private boolean isHandsel;   // 是否是赠送VIP
    /**
     * Set to true by checkLocalPurchase, so resending a stored purchase neither posts events nor
     * closes the screen. Each purchase the user starts sets it back to false.
     */
    private boolean ignoreResult;  // 是否忽略IAB的结果
    private boolean goHome;  // 是否跳转到Home

    /**
     * Used as the subscription price until queryPrices overwrites it with the store's formatted
     * price.
     */
    private String defaultPrice = "..$";

    /**
     * Indexed by the tapped privilege position, so this order must match the list returned by
     * getVipPrivilegeList.
     */
    private String[] privilegeEvents = new String[]{"vip_priv_noad_click", "vip_priv_nomark_click",
            "vip_priv_orn_click", "vip_priv_tag_click", "vip_priv_name_click", "vip_priv_follow_click",
            "vip_priv_comment_color_click", "vip_priv_recommend_click",
            "vip_priv_upper_limit_click", "vip_priv_cloud_backup_click"};

    /**
     * Indexed by the tapped product position, in the same order as productIds.
     */
    private String[] setEvents = new String[]{"vip_set_1mon_click", "vip_set_3mon_click", "vip_set_6mon_click"};


    /**
     * Fills the header from the server's UserBean. In gift mode it shows the recipient's name,
     * always shows the no-VIP status and offers the gift button. For the user's own account the
     * name stays empty and the status depends on the days left. For example, days "0" or a missing
     * VipInfoBean shows the no-VIP text and sets hasVip to false, while days "12" shows the
     * formatted left-days string and sets hasVip to true.
     */
    private void showUserInfo(UserBean userBean) {
        CustInfoBean custBean = userBean.getCustInfo();
        VipInfoBean vipBean = userBean.getVipInfo();

        if (vipUserName != null) {
            String name = custBean.getUserName();
            vipUserName.setText(!isHandsel ? "" : name);
        }
        if (vipHead != null) {
            String image = custBean.getImage();
            String pendant = custBean.getPendant();
            vipHead.loadHeadAndDecoration(UrlUtil.getImageUrlSubmit(image), UrlUtil.getImageUrlSubmit(pendant));
        }
        if (vipLeftDays != null) {
            if (!isHandsel) {
                // Days are compared as a string, so only the exact value "0" counts as having no
                // VIP.
                if (vipBean == null || "0".equals(vipBean.getDays())) {
                    vipLeftDays.setText(R.string.vip_status_none);
                } else {
                    vipLeftDays.setText(String.format(getResources().getString(R.string.vip_status_left_days), vipBean.getDays()));
                }
            } else {
                vipLeftDays.setText(R.string.vip_status_none);
            }

        }

        if (vipOpenGift != null) {
            if (isHandsel) {
                vipOpenGift.setText(R.string.vip_open_gift);
            } else {
                // hasVip changes only here, which means it changes only when vipOpenGift is bound
                // and the screen is not in gift mode.
                if (vipBean != null && !"0".equals(vipBean.getDays())) {
                    hasVip = true;
                    vipOpenGift.setText(R.string.vip_sub);

                } else {
                    hasVip = false;
                    vipOpenGift.setText(R.string.vip_open);
                }
            }
        }
    }

    /**
     * Starts the store flow for a one-time sku with request code 144, passing the server's bill id
     * as the payload. The result reaches the lambda through onActivityResult, which calls
     * handleActivityResult. A failure reports the bill id with no purchase. A matching sku is
     * consumed and reported with the purchase, so the server can credit it.
     */
    private void purchaseSku(final String skuId, final String orderId) {
        try {
            billingHelper.launchPurchaseFlow(this, skuId, 144, (result, purchase) -> {
                LogUtil.logDebug("vip_result_code", result.getResponse());
                // This check only chooses which analytics event is logged. The failure check below
                // runs either way.
                if (result.getResponse() == -1005) { //RESULT_USER_CANCELED
                    AnalyticsLogger.getInstance().logRawEvent("vip_buy_cancel");
                } else {
                    AnalyticsLogger.getInstance().logRawEvent("vip_buy_submit");
                }
                if (result.isFailure()) {
                    submitPurchase(orderId, null);
                    AnalyticsLogger.getInstance().logVipInapp(!isHandsel ? "buy" : "gift", skuId, "failure");
                    return;
                }
                if (purchase.getSku().equals(skuId)) {
                    // Consumption runs asynchronously alongside the server report. It lets the
                    // same one-time sku be bought again later.
                    consumePurchase(purchase);
                    AnalyticsLogger.getInstance().logVipInapp(!isHandsel ? "buy" : "gift", skuId, "success");
                    submitPurchase(orderId, purchase);
                }
            }, orderId);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
            submitPurchase(orderId, null);
        }
    }


    /**
     * 是否有本地的购买信息
     */
    private void checkLocalPurchase() {
        // Setting this before the resend keeps the submitPurchase callback from posting events or
        // navigating away at startup.
        ignoreResult = true;
        // The path is the purchase directory plus the current user's id. submitPurchase deletes
        // the same path after the server confirms with "000".
        File file = new File(StorageUtils.getPurchaseDir() + App.getInstance().getsUser().getCustInfo().getId());
        if (file.exists()) {
            Purchase purchase = UserStorage.loadPurchase();
            if (purchase != null) {
                submitPurchase(purchase.getDeveloperPayload(), purchase);
            }
        }
    }

    /**
     * Asks the store which subscriptions are owned and passes canSub to the callback: true unless
     * an owned sku is in subProductIds. When billing isn't ready, or the query throws, the
     * callback gets false immediately, while the success path answers later from the async
     * listener.
     */
    private void checkCanSub(BooleanCallback callback) {
        if (billingReady) {
            try {
                List<String> skuList = new ArrayList<>(Arrays.asList(subProductIds));
                // A null in-app list and a subscription-only sku list limit the query to
                // subscription details and ownership.
                billingHelper.queryInventoryAsync(true, null, skuList, (result, inventory) -> {
                    Set<String> set = inventory.getPurchaseMap().keySet();
                    canSub = true;
                    for (String skuSet : set) {
                        if (skuList.contains(skuSet)) {
                            canSub = false;
                        }
                    }
                    callback.onResult(canSub);
                });
                // Returning here prevents the fallback false below from also reaching the callback
                // after the async query has started.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.onResult(false);
    }

    /**
     * 消耗一次新Purchase
     */
    private void consumePurchase(Purchase purchase) {
        try {
            billingHelper.consumeAsync(purchase, (purchase1, result) -> {
            });
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }


    /**
     * 有选中的产品时先弹出确认框
     */
    @Override
    public void onBackPressed() {
        // The prompt appears only while a product is checked. In own-account mode buyProduct
        // unchecks the product right away, so the prompt mostly appears while a gift selection is
        // pending.
        if (selectedProduct != null && selectedProduct.isChecked()) {
            VipPromptDialog vipPromptDialog = new VipPromptDialog();
            Bundle mb = new Bundle();
            // Gift mode uses type 7, an existing VIP uses 8, and everyone else uses 3.
            int type = isHandsel ? 7 : (hasVip ? 8 : 3);
            mb.putInt("type", type);
            vipPromptDialog.setArguments(mb);
            vipPromptDialog.setOnClickListener((View v) -> {
                switch (v.getId()) {
                    case R.id.vip_ok:
                        finish();
                        break;
                    case R.id.vip_cancel:
                        vipPromptDialog.dismiss();
                        break;
                }
            });
            vipPromptDialog.show(getSupportFragmentManager(), "VipPromptDialog");
        } else {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_vip_purchase);
        // Views must be bound before the init methods below touch them.
        ButterKnife.bind(this);

        showDrawer = false;
        pageName = getString(R.string.vip_center);

        initToolbar();
        // This must run before updateLayout, because it reads the "handsel" extra into isHandsel,
        // which updateLayout uses right away. The user fetch itself finishes later.
        loadUserInfo();
        updateLayout();  // 根据是否是赠送显示 有所差异
        initPrivilegeList();  // 权益列表
        initProductList(); // 产品列表
        // Sets subProduct, which the subscribe click handler reads.
        initSubProducts();
        // This needs only the network and local storage, so it can run before the billing helper
        // exists.
        checkLocalPurchase();


        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        // The helper is only constructed here. Setup starts in onResume, which always runs after
        // onCreate.
        billingHelper = new IabHelper(this, base64EncodedPublicKey);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is disposed only if setup succeeded. Nulling it makes a pending startSetup
        // callback return early and makes onActivityResult ignore late results.
        if (billingHelper != null && billingReady) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tvVipSub != null) {
            // The subscribe button is disabled on every resume. It is re-enabled only when
            // queryPrices posts canSub as true through canSubLiveData.
            tvVipSub.setEnabled(false);
        }
        // The first resume connects and then queries. Later resumes reuse the connection and
        // re-query, which refreshes prices and consumes any one-time items bought since.
        if (!billingReady) {
            billingHelper.startSetup((IabResult result) -> {
                if (!result.isSuccess()) {
                    return;
                }
                // The activity may have been destroyed while setup was running, in which case
                // onDestroy has already cleared the helper.
                if (billingHelper == null) {
                    return;
                }
                billingReady = true;
                queryPrices();   //连接成功，查询价格
            });
        } else {
            queryPrices();
        }

    }

    /**
     * 先交给IabHelper处理购买结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (billingHelper == null) {
            return;
        }
        // The helper receives every result first, so it can match request codes 144 and 256 to the
        // listeners from purchaseSku and purchaseSubscription.
        billingHelper.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加载要显示的用户信息（赠送时为被赠送人）
     */
    private void loadUserInfo() {
        //是否是赠送
        isHandsel = getIntent().getBooleanExtra("handsel", false);
        // In gift mode the order is placed for the recipient, because the user fetched here
        // becomes the customer id in createVipOrder. If the reply has no CustInfoBean, user stays
        // null and the purchase handlers return without doing anything.
        String id = isHandsel ? getIntent().getStringExtra("custId") : App.getInstance().getsUser().getCustInfo().getId();
        NetworkManager.getInstance().getUserInfo(this, id, new ResponseSubscriber<UserBean>() {
            @Override
            public void onNext(UserBean userBean) {
                if (userBean != null && userBean.getCustInfo() != null) {
                    // submitPurchase calls loadUserInfo again after a confirmed report, so this
                    // also refreshes the days left.
                    user = userBean;
                    showUserInfo(userBean);
                }

            }
        });
        //是否订阅成功或取消后回到首页
        goHome = getIntent().getBooleanExtra("toHome", true);
    }

    private void initToolbar() {
        mToolbar.setNavigationIcon(R.drawable.icon_return);
        mToolbar.setTitle(" ");
        // Routing the navigation icon through onBackPressed gives it the same confirmation prompt
        // as the back key.
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        // This empty listener makes the progress overlay consume taps, so the views under it can't
        // be used while it is visible.
        flProgress.setOnClickListener(v -> {

        });
    }

    /**
     * 根据是否赠送调整布局
     */
    private void updateLayout() {
        if (srcollView != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) srcollView.getLayoutParams();
            // In gift mode the scroll view gets a bottom margin of vp70; otherwise the margin is
            // 0.
            marginLayoutParams.setMargins(0, 0, 0, isHandsel ? (int) getResources().getDimension(R.dimen.vp70) : 0);
            srcollView.requestLayout();
        }

        if (tvVipSub != null) {
            // The subscribe button and its description are hidden in gift mode. The gift button
            // below is shown only in gift mode, so for the user's own account purchases start from
            // product taps in buyProduct.
            tvVipSub.setVisibility(isHandsel ? View.GONE : View.VISIBLE);
            // canSub is still false at this point, so the button starts disabled.
            tvVipSub.setEnabled(canSub);
        }
        canSubLiveData.observe(this, aBoolean -> {
            if (tvVipSub != null) {
                tvVipSub.setEnabled(canSub);

            }
        });

        if (tvSubDescription != null) {
            tvSubDescription.setVisibility(isHandsel ? View.GONE : View.VISIBLE);
            if (!isHandsel) {
                // This is registered only outside gift mode. queryPrices sets the value, and it
                // always holds the single subscription bean.
                subProductsLiveData.observe(this, vipSubProductBeans -> {
                    String content = getResources().getString(R.string.vip_sub_description, vipSubProductBeans.get(0).getProductPrice());

                    SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
                    // Only the first "3" character in the formatted text receives the colour and
                    // the 16sp size; each span covers exactly one character.
                    int keywords = content.indexOf("3");
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fea2c5"));
                    spannableString.setSpan(foregroundColorSpan, keywords, keywords + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(this, 16)), keywords, keywords + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvSubDescription.setText(spannableString);
                });

            }
        }

        if (vipOpenGift != null) {
            vipOpenGift.setVisibility(isHandsel ? View.VISIBLE : View.GONE);
        }
    }

    private void initPrivilegeList() {
        // Three-column grid filled from getVipPrivilegeList. A tap logs that position's event and
        // opens the detail dialog for the tapped bean.
        DsGridLayoutManager vipPrivilageManager = new DsGridLayoutManager(this, 3);
        recyclerViewIconList.setLayoutManager(vipPrivilageManager);
        VipPurchaseDetailAdapter privilegeListAdapter = new VipPurchaseDetailAdapter(R.layout.item_vip_privilage, NetworkManager.getInstance().getVipPrivilegeList());
        recyclerViewIconList.setAdapter(privilegeListAdapter);
        recyclerViewIconList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                AnalyticsLogger.getInstance().logRawEvent(privilegeEvents[position]);
                VipPrivilegeDetailBean vipPrivilegeDetailBean = (VipPrivilegeDetailBean) adapter.getItem(position);
                VipInfoDialog.show(getSupportFragmentManager(), vipPrivilegeDetailBean);
            }
        });
    }

    private void initProductList() {
        // Creates one bean per sku from the index-aligned arrays; prices stay empty until
        // queryPrices fills them.
        for (int i = 0; i < productIds.length; i++) {
            VipInappProductBean product = new VipInappProductBean();
            product.setProductBgResId(productBgResIds[i]);
            product.setProductBgSelectResId(productBgSelectResIds[i]);
            product.setProductId(productIds[i]);
            product.setProductName(productNames[i]);
            inappProducts.add(product);
        }

        DsGridLayoutManager manager = new DsGridLayoutManager(this, 3);
        recyclerViewProductList.setLayoutManager(manager);
        productAdapter = new VipPurchaseProductAdapter(R.layout.item_vip_product, inappProducts);
        recyclerViewProductList.setAdapter(productAdapter);
        recyclerViewProductList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (isOrdering) {  // 正在订单中，点击无效
                    return;
                }
                AnalyticsLogger.getInstance().logRawEvent(setEvents[position]);
                VipInappProductBean productBean = null;
                boolean check = true;

                // Toggle rules: with nothing selected, the tapped product is checked. Tapping the
                // selected product flips its check. Tapping a different product clears every check
                // and checks the new one. For example, tapping product 1 twice leaves it
                // unchecked, while tapping product 1 and then product 2 leaves only product 2
                // checked.
                if (selectedProduct != null) {
                    if (inappProducts.get(position).getProductId().equals(selectedProduct.getProductId())) {
                        productBean = inappProducts.get(position);
                        check = !inappProducts.get(position).isChecked();
                    } else {
                        for (VipInappProductBean product : inappProducts) {
                            product.setChecked(false);
                        }
                        productBean = inappProducts.get(position);
                    }
                } else {
                    productBean = inappProducts.get(position);
                }
                productBean.setChecked(check);

                // selectedProduct is reassigned even when the tap just unchecked it, so it always
                // refers to the last product tapped.
                selectedProduct = inappProducts.get(position);
                adapter.notifyDataSetChanged();
                // In own-account mode every tap orders immediately. In gift mode the selection
                // waits for the gift button.
                if (!isHandsel) {
                    buyProduct(selectedProduct);
                }
            }
        });

    }

    /**
     * Builds the single subscription bean with the placeholder price and keeps it in subProduct
     * for the subscribe button.
     */
    private void initSubProducts() {
        for (int i = 0; i < subProductIds.length; i++) {
            VipSubProductBean product = new VipSubProductBean();
            product.setProductBgResId(subBgResIds[i]);
            product.setProductBgSelectResId(subBgSelectResIds[i]);
            product.setProductId(subProductIds[i]);
            product.setProductName(subProductNames[i]);
            product.setProductPrice(defaultPrice);
            subProducts.add(product);
        }
        subProduct = subProducts.get(0);
    }

    @OnClick({R.id.vip_open_gift, R.id.tv_vip_sub})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vip_open_gift:
                AnalyticsLogger.getInstance().logRawEvent("vip_order_click");

                // A purchase the user starts must show its result, so this clears the suppression
                // set by checkLocalPurchase.
                ignoreResult = false;

                if (selectedProduct == null || !selectedProduct.isChecked()) {
                    AnalyticsLogger.getInstance().logRawEvent("vip_order_woset");
                    ToastUtil.makeText(R.string.vip_order_without_setting).show();
                    return;
                }

                // The selection is cleared before any further check, so a failed attempt still
                // leaves nothing checked and back no longer prompts.
                selectedProduct.setChecked(false);
                productAdapter.notifyDataSetChanged();

                // An empty price means queryPrices has not yet filled this product from the store.
                if (!billingReady || TextUtils.isEmpty(selectedProduct.getProductPrice())) {
                    ToastUtil.makeText(R.string.vip_connect_error).show();

                    return;
                }
                if (user == null || user.getCustInfo() == null) {
                    return;
                }
                // The channel "google", the sku, the store price string, the customer id (the
                // recipient in gift mode), and the product name are sent to create a server bill.
                NetworkManager.getInstance().createVipOrder(this, "google", selectedProduct.getProductId(), selectedProduct.getProductPrice(), user.getCustInfo().getId(),selectedProduct.getProductName(), new ResponseSubscriber<VipBillingBean>() {
                    @Override
                    public void onNext(VipBillingBean vipBillingBean) {
                        // "000" is the server's success code, here and in submitPurchase. The bill
                        // id becomes the store payload that submitPurchase later sends back.
                        if ("000".equals(vipBillingBean.getSuccess())) {
                            AnalyticsLogger.getInstance().logRawEvent("vip_order_success");
                            purchaseSku(selectedProduct.getProductId(), vipBillingBean.getBill().getBillId());

                        } else {
                            ToastUtil.makeText(R.string.vip_connect_error).show();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.makeText(R.string.vip_connect_error).show();

                    }
                });
                //确认订单
                break;
            case R.id.tv_vip_sub:
                ignoreResult = false;

                if (!billingReady) {
                    ToastUtil.makeText(R.string.vip_connect_error).show();
                    return;
                }
                if (user == null || user.getCustInfo() == null) {
                    return;
                }

                // The overlay blocks taps while checkCanSub queries the store. Both branches of
                // the callback hide it again.
                flProgress.setVisibility(View.VISIBLE);
                checkCanSub(aBoolean -> {
                    canSub = aBoolean;
                    // The callback's value is stored before it is posted, because the observer in
                    // updateLayout reads the field.
                    canSubLiveData.setValue(canSub);

                    if (canSub) {
                        flProgress.setVisibility(View.GONE);
                        NetworkManager.getInstance().createVipOrder(this, "google", subProduct.getProductId(), subProduct.getProductPrice(), user.getCustInfo().getId(), subProduct.getProductName(), new ResponseSubscriber<VipBillingBean>() {
                            @Override
                            public void onNext(VipBillingBean vipBillingBean) {
                                if ("000".equals(vipBillingBean.getSuccess())) {

                                    // Subscriptions go through purchaseSubscription, which does
                                    // not call submitPurchase.
                                    purchaseSubscription(subProduct.getProductId(), vipBillingBean.getBill().getBillId());
                                } else {
                                    ToastUtil.makeText(R.string.vip_connect_error).show();

                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.makeText(R.string.vip_connect_error).show();

                            }
                        });
                    } else {
                        // 已经是订阅用户提示
                        flProgress.setVisibility(View.GONE);
                        // The store reports that a subscription sku is already owned.
                        ToastUtil.makeText(R.string.vip_sub_has).show();

                    }

                });

                break;
        }
    }

    /**
     * Queries store details and ownership for both sku lists in one call. Each returned price is
     * written into the matching bean by its index in the sku lists; a sku missing from the in-app
     * list is looked up in the subscription list. If the result is not a success, or the call
     * throws, nothing changes, and the subscribe button stays disabled from onResume.
     */
    public void queryPrices() {
        try {
            /**
             * inapp inventory
             */
            List<String> skuInappList = new ArrayList<>(Arrays.asList(productIds));
            List<String> skuSubList = new ArrayList<>(Arrays.asList(subProductIds));
            billingHelper.queryInventoryAsync(true, skuInappList, skuSubList, (result, inventory) -> {
                if (result.isSuccess()) {

                    for (String sku : inventory.getSkuMap().keySet()) {
                        String price = inventory.getSkuDetails(sku).getPrice();
                        if (skuInappList.contains(sku)) {
                            // indexOf here equals the product's grid position, because
                            // inappProducts was built from productIds in the same order.
                            int index = skuInappList.indexOf(sku);
                            inappProducts.get(index).setProductPrice(price);
                        } else {
                            int index = skuSubList.indexOf(sku);
                            subProducts.get(index).setProductPrice(price);
                        }

                    }
                    productAdapter.notifyDataSetChanged();
                    subProductsLiveData.setValue(subProducts);

                    /**
                     * consume inapp inventory
                     */
                    Set<String> set = inventory.getPurchaseMap().keySet();
                    // For example, if the owned skus are {"vip3months", "monthly_vip"}, then
                    // "vip3months" is consumed and canSub becomes false.
                    canSub = true;
                    for (String sset : set) {
                        Purchase purchase = inventory.getPurchase(sset);
                        if (skuInappList.contains(sset)) { //如果不在订阅列表里 消耗
                            if (purchase != null) {
                                consumePurchase(purchase);
                            }
                        } else {
                            canSub = false;  //是否可以订阅
                        }

                    }
                    // Posting this re-enables the subscribe button only when no owned sku lies
                    // outside the in-app list.
                    canSubLiveData.setValue(canSub);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 为选中的产品下单并发起购买
     */
    public void buyProduct(final VipInappProductBean curPrd) {

        // Set before any check, so a tap arriving while the order request is pending is ignored.
        isOrdering = true;  //正在下单请求订单中...
        ignoreResult = false;


        int message;
        // This method is called right after the tap set the check, so the unchecked case arises
        // when the tap toggled the product off.
        if (curPrd == null || !curPrd.isChecked()) {
            AnalyticsLogger.getInstance().logRawEvent("vip_order_woset");
            message = R.string.vip_order_without_setting;
        } else {
            curPrd.setChecked(false);
            productAdapter.notifyDataSetChanged();

            // Each failing case stores a toast message and falls through to the shared toast and
            // flag reset at the end.
            if (!billingReady || TextUtils.isEmpty(curPrd.getProductPrice())) {
                message = R.string.vip_connect_error;
            } else if (user == null || user.getCustInfo() == null) {
                // No toast is shown in this case, because the user info may still be loading.
                isOrdering = false;
                return;
            } else {
                NetworkManager.getInstance().createVipOrder(this, "google", curPrd.getProductId(), curPrd.getProductPrice(),
                        user.getCustInfo().getId(), curPrd.getProductName(), new ResponseSubscriber<VipBillingBean>() {
                            @Override
                            public void onNext(VipBillingBean vipBillingBean) {
                                isOrdering = false;
                                if ("000".equals(vipBillingBean.getSuccess())) {
                                    AnalyticsLogger.getInstance().logRawEvent("vip_order_success");
                                    purchaseSku(curPrd.getProductId(), vipBillingBean.getBill().getBillId());
                                } else {
                                    ToastUtil.makeText(R.string.vip_connect_error).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                isOrdering = false;
                                ToastUtil.makeText(R.string.vip_connect_error).show();
                            }
                        });
                // Returning here keeps isOrdering true until onNext or onError clears it.
                return;
            }
        }
        ToastUtil.makeText(message).show();
        isOrdering = false;
    }

    /**
     * Assigned in initSubProducts and read by the subscribe click handler.
     */
    VipSubProductBean subProduct;

    /**
     * Launches the subscription flow with request code 256 and the bill id as payload. A cancel
     * returns and leaves the screen open. Failure and success follow the same steps with the flag
     * false or true: post a FlagCountPair (6 in gift mode, 4 without VIP, 5 with VIP), set
     * RESULT_OK, then open MainActivity if goHome is set or finish otherwise. ignoreResult
     * suppresses both paths.
     */
    final void purchaseSubscription(final String skuId, String orderId) {
        try {
            billingHelper.launchSubscriptionPurchaseFlow(this, skuId, 256, (result, purchase) -> {

                if (result.getResponse() == -1005) { //RESULT_USER_CANCELED
                    return;
                }
                if (result.isFailure()) {
                    if (ignoreResult) {
                        return;
                    }
                    if (isHandsel) {
                        EventBus.getDefault().post(new FlagCountPair(false, 6));
                    } else {
                        EventBus.getDefault().post(new FlagCountPair(false, !hasVip ? 4 : 5));
                    }
                    setResult(RESULT_OK);
                    if (goHome) {
                        MainActivity.start((BaseAppCompatActivity) context);
                    } else {
                        finish();
                    }
                    return;
                }
                if (purchase.getSku().equals(skuId)) {
                    if (ignoreResult) {
                        return;
                    }
                    if (isHandsel) {
                        EventBus.getDefault().post(new FlagCountPair(true, 6));
                    } else {
                        EventBus.getDefault().post(new FlagCountPair(true, !hasVip ? 4 : 5));
                    }
                    setResult(RESULT_OK);
                    if (goHome) {
                        MainActivity.start((BaseAppCompatActivity) context);
                    } else {
                        finish();
                    }
                }
            }, orderId);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports an order's outcome to the server. A null purchase sends only the order id with "2";
     * a real one sends its developer payload (the order id given at launch), the store order id,
     * "1", the token and the purchase time. When the reply is not "000", or the call fails,
     * UserStorage saves the purchase so checkLocalPurchase can resend it on the next onCreate.
     */
    public void submitPurchase(String orderId, Purchase purchase) {
        // The failed-order report has no reply handling, so its outcome is never checked or
        // stored.
        if (purchase == null) {
            NetworkManager.getInstance().submitVipPurchase(this, orderId, "", "2", "", "", new ResponseSubscriber<VipBillingBean>() {
            });
        } else {
            NetworkManager.getInstance().submitVipPurchase(this, purchase.getDeveloperPayload(), purchase.getOrderId(), "1", purchase.getToken(), "" + purchase.getPurchaseTime(), new ResponseSubscriber<VipBillingBean>() {
                @Override
                public void onNext(VipBillingBean vipBillingBean) {
                    // On confirmation the user info is reloaded so the days left update, and the
                    // stored purchase file for the current user is deleted.
                    if ("000".equals(vipBillingBean.getSuccess())) {
                        loadUserInfo();
                        FileUtils.deletePath(StorageUtils.getPurchaseDir() + App.getInstance().getsUser().getCustInfo().getId(), true);
                    } else {
                        UserStorage.savePurchase(purchase);
                    }
                    // This runs whatever the reply code. During a startup resend, ignoreResult
                    // keeps the screen from posting events or navigating.
                    if (!ignoreResult) {
                        if (isHandsel) {
                            EventBus.getDefault().post(new FlagCountPair(true, 6));
                        } else {
                            EventBus.getDefault().post(new FlagCountPair(true, !hasVip ? 4 : 5));
                        }
                        setResult(RESULT_OK);
                        if (goHome) {
                            MainActivity.start((BaseAppCompatActivity) context);
                        } else {
                            finish();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    UserStorage.savePurchase(purchase);
                }
            });
        }


    }

}
