/*
 * Runs the VIP purchase screen, which has a grid of privilege icons that open detail dialogs, a
 * grid of in-app VIP packages built from SubscriptionSkus, and a subscribe button backed by the
 * first MonthlySkus product. onCreate reads the "handsel" (gift) flag, loads the user and builds
 * the product lists with placeholder prices. Each onResume connects BillingManager and then
 * queryProducts fills in the real prices. A purchase first creates a server order with
 * ServerApi.loadVipBillingOrder, then runs the store purchase flow, then reports the outcome
 * through verifyPurchase. The flags billingReady, buying and suppressResult gate these steps, and
 * a purchase the server has not confirmed is kept with UserStorage and re-verified by
 * restorePendingPurchase.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.VipPurchaseDetailAdapter;
import com.sysalor.drawshow.adapters.VipPurchaseProductAdapter_New;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.bean.VipBillingBean;
import com.sysalor.drawshow.bean.VipInappProductBean_New;
import com.sysalor.drawshow.bean.VipInfoBean;
import com.sysalor.drawshow.bean.VipPrivilegeDetailBean;
import com.sysalor.drawshow.bean.VipSubProductBean;
import com.sysalor.drawshow.billing.BillingManager;
import com.sysalor.drawshow.billing.Purchase;
import com.sysalor.drawshow.billing.product.MonthlySkus;
import com.sysalor.drawshow.billing.product.SubscriptionInfo;
import com.sysalor.drawshow.billing.product.SubscriptionSkus;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.dialog.VipInfoDialog;
import com.sysalor.drawshow.dialog.VipPromptDialog;
import com.sysalor.drawshow.interfaces.FlagCallback;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshow.service.FlagCountPair;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.UserStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class VipPurchaseActivity_New extends BaseAppCompatActivity {

    @BindView(R.id.tb)
    Toolbar tb;

    @BindView(R.id.sv)
    ScrollView sv;

    @BindView(R.id.rv_icon_list)
    RecyclerView rvIconList;

    @BindView(R.id.rv_product_list)
    RecyclerView rvProductList;

    @BindView(R.id.tv_vip_sub)
    TextView tvVipSub;

    @BindView(R.id.fl_progress)
    FrameLayout flProgress;

    /**
     * 内购商品的名称
     */
    private String[] inappNames = new String[]{"VIP 1 month", "VIP 3 months", "VIP 6 months"};
    /**
     * Indexed by position in MonthlySkus in initSubProducts, so that list must not have more
     * entries than this array or the two subscription background arrays.
     */
    private String[] subNames = new String[]{"VIP 1 month"};

    /**
     * 套餐卡片的背景（与订阅商品的数量一致）
     */
    private int[] inappBgResIds = new int[]{
            R.drawable.shape_vip_inapp_bg_1,
            R.drawable.shape_vip_inapp_bg_2,
            R.drawable.shape_vip_inapp_bg_3
    };

    /**
     * 套餐卡片的背景（与订阅商品的数量一致）Selected状态
     */
    private int[] inappBgSelectResIds = new int[]{
            R.drawable.shape_vip_inapp_bg_1_select,
            R.drawable.shape_vip_inapp_bg_2_select,
            R.drawable.shape_vip_inapp_bg_3_select
    };

    /**
     * 套餐卡片的折扣文字（0 表示无折扣）
     */
    private int[] inappDiscounts = new int[]{
            0,
            R.string.vip_discount_200,
            R.string.vip_discount_400
    };

    /**
     * 套餐卡片的背景（与订阅商品的数量一致）
     */
    private int[] subBgResIds = new int[]{
            0
    };

    /**
     * 套餐卡片的背景（与订阅商品的数量一致）Selected状态
     */
    private int[] subBgSelectResIds = new int[]{
            0
    };
    /**
     * One card per SubscriptionSkus entry, so a card's index is also its adapter position and its
     * index into purchaseEventIds and the inapp arrays.
     */
    private List<VipInappProductBean_New> inappProducts = new ArrayList<>();

    /**
     * The card tapped last. onBackPressed uses its checked flag to decide whether an unfinished
     * choice is still shown.
     */
    private VipInappProductBean_New selectedProduct;
    VipSubProductBean subProduct;

    private VipPurchaseProductAdapter_New productAdapter;

    private UserBean user;

    /**
     * Set true only in onResume, when the billing connection reports response code 0. Ordering,
     * subscribing and checkCanSub all refuse to proceed while it is false.
     */
    private boolean billingReady = false;

    private List<VipSubProductBean> subProducts = new ArrayList<>();

    /**
     * Receives the subscription list after queryProducts has set real prices, so the subscribe
     * text can swap the placeholder for the queried price.
     */
    private MutableLiveData<List<VipSubProductBean>> subProductsLive = new MutableLiveData<>();

    private MutableLiveData<Boolean> canSubscribeLive = new MutableLiveData<>();
    /**
     * True while restorePendingPurchase re-verifies a stored purchase at startup, so that a late
     * result posts no event and does not close the screen. Every user-started purchase clears it.
     */
    private boolean suppressResult;
    /**
     * Taken from the "toHome" extra, which defaults to true. A finished purchase opens
     * MainActivity when it is set and only finishes this screen otherwise.
     */
    private boolean openHomeAfter;
    /**
     * Gift mode, read from the "handsel" extra in initToolbar. In this mode the subscribe button
     * is hidden, the user lookup uses the "custId" extra, card taps go to buySelectedProduct and
     * result events carry 6.
     */
    private boolean handsel;
    private boolean canSubscribe;
    private boolean isVip;
    private String price;
    /**
     * Shown as each subscription's price until queryProducts replaces it.
     */
    private String pricePlaceholder = "..$";
    /**
     * Set for the duration of a buyProduct order request, so taps on cards are ignored until the
     * server answers.
     */
    private boolean buying;

    /**
     * Indexed by position in the privilege grid, so it must have at least as many entries as
     * getVipPrivilegeDetails returns.
     */
    private String[] privilegeEventIds = {
            "vip_priv_noad_click",
            "vip_priv_nomark_click",
            "vip_priv_orn_click",
            "vip_priv_tag_click",
            "vip_priv_name_click",
            "vip_priv_follow_click",
            "vip_priv_comment_color_click",
            "vip_priv_recommend_click",
            "vip_priv_upper_limit_click",
            "vip_priv_cloud_backup_click"
    };

    /**
     * Indexed by card position, so it needs one entry per SubscriptionSkus product, the same count
     * as inappNames.
     */
    private String[] purchaseEventIds = {
            "vip_set_1mon_click",
            "vip_set_3mon_click",
            "vip_set_6mon_click"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();

        setContentView(R.layout.activity_vip_purchase);
        // Has to follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        showDrawer = false;

        pageName = getString(R.string.launcher_shortcut_name_vip);

        // Must run first because it sets handsel, which loadUserInfo and updatePriceViews read
        // straight away.
        initToolbar();
        loadUserInfo();
        updatePriceViews();

        initPrivilegeList();
        initProductList();
        initSubProducts();

        // Runs last and leaves suppressResult true until the user starts a purchase.
        restorePendingPurchase();
    }

    /**
     * Lays out the subscribe button and its text, then registers observers that refresh that text
     * whenever canSubscribeLive or subProductsLive change.
     */
    private void updatePriceViews() {
        if (sv != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sv.getLayoutParams();
            // Gift mode reserves an x88 bottom margin under the scroll view. Otherwise the margin
            // is 0.
            params.setMargins(0, 0, 0, handsel ? (int) getResources().getDimension(R.dimen.x88) : 0);
            sv.requestLayout();
        }

        // Uses the first entry of App's VIP product list as the starting price, so that list must
        // not be empty here.
        price = App.getInstance().getVipProducts().get(0).getProductPrice();
        if (tvVipSub != null) {
            tvVipSub.setVisibility(handsel ? View.GONE : View.VISIBLE);
            tvVipSub.setEnabled(canSubscribe);
            // A button that cannot subscribe shows three lines: the title, the formatted price and
            // the description.
            if (!canSubscribe) {
                String vipPrice = getResources().getString(R.string.vip_canSub_price, price);
                String content = getString(R.string.vip_canSub_title) + "\n" + vipPrice + "\n" + getString(R.string.vip_canSub_desc);
                tvVipSub.setText(content);
            }
        }

        // Re-runs on every canSubscribeLive value, including the true that queryProducts sets once
        // prices arrive. This re-enables the button that onResume disabled.
        canSubscribeLive.observe(this, canSub -> {
            if (tvVipSub != null) {
                tvVipSub.setEnabled(canSubscribe);
                if (!canSubscribe) {
                    String vipPrice = getResources().getString(R.string.vip_canSub_price, price);
                    String content = getString(R.string.vip_canSub_title) + "\n" + vipPrice + "\n" + getString(R.string.vip_canSub_desc);
                    tvVipSub.post(() -> tvVipSub.setText(content));
                }
            }
        });

        if (tvVipSub != null) {
            tvVipSub.setVisibility(handsel ? View.GONE : View.VISIBLE);
            if (!handsel) {
                // Registered only outside gift mode, because the button is hidden there. The price
                // field is overwritten with the first subscription's queried price before the text
                // is rebuilt.
                subProductsLive.observe(this, products -> {
                    if (products != null && products.get(0) != null) {
                        price = products.get(0).getProductPrice();
                        String vipPrice = getResources().getString(R.string.vip_canSub_price, price);
                        String content = getString(R.string.vip_canSub_title) + "\n" + vipPrice + "\n" + getString(R.string.vip_canSub_desc);
                        tvVipSub.post(() -> tvVipSub.setText(content));
                    }
                });
            }
        }
    }

    /**
     * Gift mode loads the recipient named by the "custId" extra, and otherwise the signed-in user.
     * verifyPurchase calls this again after a confirmed purchase to refresh the VIP state.
     */
    private void loadUserInfo() {
        String paramCustId = handsel ? getIntent().getStringExtra("custId")
                : App.getInstance().getsUser().getCustInfo().getId();

        ServerApi.getInstance().loadUserInfoSafely(this, paramCustId, new ApiSubscriber<UserBean>() {

            @Override
            public void onNext(UserBean user) {
                if (user != null && user.getCustInfo() != null) {
                    // Until this arrives, the order paths and the subscribe button do nothing,
                    // because each of them requires user and its cust info.
                    VipPurchaseActivity_New.this.user = user;
                    updateVipState(user);
                }
            }
        });

        Intent intent = getIntent();
        openHomeAfter = intent.getBooleanExtra("toHome", true);
    }

    /**
     * Builds the cards by reading the background, name and discount from the parallel arrays at
     * the same index as the SKU. More than three SKUs would run past those arrays.
     */
    private void initProductList() {
        for (int i = 0; i < SubscriptionSkus.getSubscriptionSkus().size(); i++) {
            String productId = (String) SubscriptionSkus.getSubscriptionSkus().get(i);
            VipInappProductBean_New vipInappProductBean = new VipInappProductBean_New();
            vipInappProductBean.setProductBgResId(inappBgResIds[i]);
            vipInappProductBean.setProductBgSelectResId(inappBgSelectResIds[i]);
            vipInappProductBean.setProductId(productId);
            vipInappProductBean.setProductName(inappNames[i]);
            vipInappProductBean.setProductDiscount(inappDiscounts[i]);
            inappProducts.add(vipInappProductBean);
        }

        DsGridLayoutManager dsGridLayoutManager = new DsGridLayoutManager(this, 3);
        rvProductList.setLayoutManager(dsGridLayoutManager);
        productAdapter = new VipPurchaseProductAdapter_New(R.layout.item_vip_purchase_product_new, inappProducts);
        rvProductList.setAdapter(productAdapter);
        rvProductList.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (buying) {
                    return;
                }

                // Logs the event, then updates selection. With no prior choice the tapped card is
                // checked. Tapping the same product again toggles it. Tapping a different product
                // unchecks all cards and checks the new one.
                AnalyticsLogger.getInstance().logRawEvent(purchaseEventIds[position]);
                // to switch selected status
                if (selectedProduct == null) {
                    selectedProduct = inappProducts.get(position);
                    inappProducts.get(position).setChecked(true);
                } else {
                    // 如果更换种类, 则选中新的, 并取消上一个的选中状态
                    if (inappProducts.get(position).getProductId().equals(selectedProduct.getProductId())) {
                        inappProducts.get(position).setChecked(!inappProducts.get(position).isChecked());
                    } else {
                        for (VipInappProductBean_New product : inappProducts) {
                            product.setChecked(false);
                        }
                        inappProducts.get(position).setChecked(true);
                    }
                }
                // Always becomes the tapped card, even when a repeat tap has just unchecked it.
                selectedProduct = inappProducts.get(position);
                adapter.notifyDataSetChanged();

                // A tap buys at once. For example, the first tap on card 0 checks it and
                // buyProduct unchecks it before ordering, so a later tap on card 0 checks it again
                // and orders again.
                if (!handsel) {
                    buyProduct(selectedProduct);
                } else {
                    buySelectedProduct();
                }
            }
        });
    }

    private void initPrivilegeList() {
        DsGridLayoutManager dsGridLayoutManager = new DsGridLayoutManager(this, 3);
        rvIconList.setLayoutManager(dsGridLayoutManager);
        VipPurchaseDetailAdapter vipPurchaseDetailAdapter = new VipPurchaseDetailAdapter(R.layout.item_vip_purchase_detail, ServerApi.getInstance().getVipPrivilegeDetails());
        rvIconList.setAdapter(vipPurchaseDetailAdapter);
        rvIconList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both the event id and the dialog content are looked up by the tapped position.
                AnalyticsLogger.getInstance().logRawEvent(privilegeEventIds[position]);
                VipPrivilegeDetailBean vipPrivilegeDetailBean = (VipPrivilegeDetailBean) adapter.getItem(position);
                VipInfoDialog.show(getSupportFragmentManager(), vipPrivilegeDetailBean);
            }
        });
    }

    /**
     * Creates one subscription entry per MonthlySkus id, each showing the placeholder price.
     * subProduct is the first entry, so MonthlySkus must not be empty.
     */
    private void initSubProducts() {
        for (int i = 0; i < MonthlySkus.getMonthlySkus().size(); i++) {
            String productId = (String) MonthlySkus.getMonthlySkus().get(i);
            VipSubProductBean vipSubProductBean = new VipSubProductBean();
            vipSubProductBean.setProductBgResId(subBgResIds[i]);
            vipSubProductBean.setProductBgSelectResId(subBgSelectResIds[i]);
            vipSubProductBean.setProductId(productId);
            vipSubProductBean.setProductName(subNames[i]);
            vipSubProductBean.setProductPrice(pricePlaceholder);
            subProducts.add(vipSubProductBean);
        }
        subProduct = subProducts.get(0);
    }

    @OnClick(R.id.tv_vip_sub)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_vip_sub:
                // Cleared so that the result of this subscription is delivered.
                suppressResult = false;
                if (!billingReady) {
                    CustomToast.makeTextRes(R.string.vip_order_failure).show();
                    return;
                }

                // If the user has not loaded yet, the tap does nothing.
                if (user != null && user.getCustInfo() != null) {
                    // The overlay absorbs touches, because initToolbar gives it an empty click
                    // listener, until checkCanSub answers.
                    flProgress.setVisibility(View.VISIBLE);
                    // The answer is stored both in the field and in the LiveData, so the observer
                    // in updatePriceViews refreshes the button. When a monthly SKU is already
                    // owned, the user gets a toast instead of an order.
                    checkCanSub(canSub -> {
                        canSubscribe = canSub;
                        canSubscribeLive.setValue(canSub);
                        if (canSub) {
                            flProgress.setVisibility(View.GONE);
                            ServerApi.getInstance().loadVipBillingOrder(this, "google", subProduct.getProductId(), subProduct.getProductPrice(), user.getCustInfo().getId(), subProduct.getProductName(), new VipNewOrderSubscriber(this));
                        } else {
                            flProgress.setVisibility(View.GONE);
                            CustomToast.makeTextRes(R.string.vip_canSub_scb).show();
                        }
                    });
                }
        }
    }

    /**
     * Starts a "subs" purchase for a server order. Code 0 posts FlagCountPair(true, …) and code -1
     * posts FlagCountPair(false, …); both set RESULT_OK and leave the screen. Any other code is
     * ignored.
     */
    final void launchSubscribe(String developerPayload, String orderId) {
        BillingManager.getInstance().purchase(this, developerPayload, "subs", orderId, (responseCode, debugMessage, purchase) -> {

                    switch (responseCode) {
                        case 0:
                            if (suppressResult) {
                                return;
                            }
                            if (handsel) {
                                // The count argument is 6 in gift mode. Otherwise it is 5 for an
                                // existing VIP and 4 for anyone else.
                                EventBus.getDefault().post(new FlagCountPair(true, 6));
                            } else {
                                EventBus.getDefault().post(new FlagCountPair(true, isVip ? 5 : 4));
                            }
                            setResult(RESULT_OK);
                            if (openHomeAfter) {
                                // context is a field of the base class and is cast back to that
                                // class for MainActivity.start.
                                MainActivity.start((BaseAppCompatActivity) context);
                            } else {
                                finish();
                            }
                            break;
                        case -1:
                            if (suppressResult) {
                                return;
                            }
                            if (handsel) {
                                EventBus.getDefault().post(new FlagCountPair(false, 6));
                            } else {
                                EventBus.getDefault().post(new FlagCountPair(false, isVip ? 5 : 4));
                            }
                            setResult(RESULT_OK);
                            if (openHomeAfter) {
                                MainActivity.start((BaseAppCompatActivity) context);
                            } else {
                                finish();
                            }
                            break;
                        default:
                            break;
                    }

                }
        );
    }

    /**
     * Skipped in gift mode because the loaded user is the recipient. A days value of "30" gives
     * true, while "0" or missing VIP info gives false.
     */
    private void updateVipState(UserBean user) {
        VipInfoBean vipInfoBean = user.getVipInfo();
        if (!handsel) {
            isVip = vipInfoBean == null || "0".equals(vipInfoBean.getDays()) ? false : true;
        }
    }

    /**
     * The callers pass the product id as the developer payload and the server bill id as orderId.
     */
    private void launchInappPurchase(String developerPayload, String orderId) {
        BillingManager.getInstance().purchase(this, developerPayload, "inapp", orderId, (responseCode, debugMessage, purchase) -> {
            // Code 1 is logged as a cancel, and every other code as a submit.
            AnalyticsLogger.getInstance().logRawEvent(responseCode == 1 ? "vip_buy_cancel" : "vip_buy_submit");
            switch (responseCode) {
                case 0:
                    AnalyticsLogger.getInstance().logVipInapp(handsel ? "gift" : "buy", developerPayload, "success");
                    // On code 0 the billing-client purchase is wrapped and verified against the
                    // bill id. toPurchase returns null if the JSON does not parse, which sends the
                    // failure report instead.
                    verifyPurchase(orderId, toPurchase("inapp", purchase));
                    break;
                case 1:
                    break;
                default:
                    // Any code other than 0 or 1 reports the order as failed with a null purchase.
                    // Code 1 reports nothing.
                    verifyPurchase(orderId, null);
                    AnalyticsLogger.getInstance().logVipInapp(handsel ? "gift" : "buy", developerPayload, "failure");
                    break;
            }
        });
    }

    private void restorePendingPurchase() {
        suppressResult = true;
        // A pending purchase exists only while the purchase directory path joined with the user's
        // cust id exists. verifyPurchase deletes that path once the server confirms.
        if (new File(StorageUtils.getPurchaseDir() + App.getInstance().getsUser().getCustInfo().getId()).exists()) {
            Purchase purchase = UserStorage.loadPurchase();
            if (purchase != null) {
                verifyPurchase(purchase.getDeveloperPayload(), purchase);
            }
        }
    }

    /**
     * Reports through callback whether subscribing is allowed. It answers false at once when
     * billing is not ready or when setting up the query throws.
     */
    private void checkCanSub(FlagCallback callback) {
        if (!billingReady) {
            callback.onFlag(false);
            return;
        }
        try {
            List<String> subscriptionIds = MonthlySkus.getMonthlySkus();
            // Owned SKUs are fetched on the io scheduler and handled on the main thread. For
            // example, an owned list containing any MonthlySkus id yields false, and a list
            // without one yields true.
            BillingManager.getInstance().getOwnedSkus().subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(purchaseList -> {

                        canSubscribe = true;

                        for (String purchase : purchaseList) {
                            if (subscriptionIds.contains(purchase)) {
                                canSubscribe = false;
                                break;
                            }
                        }

                        callback.onFlag(canSubscribe);
                    }, throwable -> {
                    });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFlag(false);
        }
    }

    /**
     * Rebuilds the app's own Purchase from the store purchase's original JSON and signature. It
     * returns null when that JSON cannot be parsed.
     */
    private com.sysalor.drawshow.billing.Purchase toPurchase(String type, com.android.billingclient.api.Purchase purchase) {
        try {
            return new com.sysalor.drawshow.billing.Purchase(type, purchase.getOriginalJson(), purchase.getSignature());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void initToolbar() {
        // Read here rather than in onCreate, because every later init step depends on it.
        handsel = getIntent().getBooleanExtra("handsel", false);
        tb.setNavigationIcon(R.drawable.ic_back);
        tb.setTitle(handsel ? getString(R.string.vip_handsel) : "VIP");
        tb.setNavigationOnClickListener(v -> onBackPressed());
        // The empty listener makes the progress overlay consume clicks, so the views beneath
        // cannot be tapped while it is shown.
        flProgress.setOnClickListener(v -> {});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A card that is still checked means a choice that has not been ordered. The prompt type
        // is 7 in gift mode, 8 for a VIP and 3 otherwise. Its ok button finishes the screen and
        // its cancel button only closes the dialog.
        if (selectedProduct != null && selectedProduct.isChecked()) {
            VipPromptDialog vipPromptDialog = new VipPromptDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("type", handsel ? 7 : isVip ? 8 : 3);
            vipPromptDialog.setArguments(bundle);
            vipPromptDialog.setOnClickListener(v -> {
                switch (v.getId()) {
                    case R.id.vip_cancel:
                        vipPromptDialog.dismiss();
                        break;
                    case R.id.vip_ok:
                        finish();
                        break;
                }
            });
            vipPromptDialog.show(getSupportFragmentManager(), "VipPromptDialog");
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the billing connection before the base class tears down, so the next onResume of
        // any screen reconnects.
        BillingManager.getInstance().disconnect();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (tvVipSub != null) {
            // Stays disabled until queryProducts pushes true into canSubscribeLive, whose observer
            // enables it again.
            tvVipSub.setEnabled(false);
        }

        // Connects only until one connection has returned code 0. queryProducts runs after every
        // connect result, even a failed one.
        if (!billingReady) {
            BillingManager.getInstance().connect()
                    .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (result.billingResult.getResponseCode() == 0) {
                            billingReady = true;
                        }
                        queryProducts();
                    }, error -> {
                    });

        } else {
            queryProducts();
        }
    }

    /**
     * Non-gift purchase of a card. It checks the selection, billing readiness, the price and the
     * user in that order, and resets buying on every early exit or server reply.
     */
    public void buyProduct(VipInappProductBean_New mSelectedProduct) {
        buying = true;
        suppressResult = false;
        if (mSelectedProduct == null || !mSelectedProduct.isChecked()) {
            AnalyticsLogger.getInstance().logRawEvent("vip_order_woset");
            CustomToast.makeTextRes(R.string.vip_order_woset).show();
            buying = false;
            return;
        }

        // Unchecked before ordering, so onBackPressed will not prompt and a repeat tap on the same
        // card checks it again.
        mSelectedProduct.setChecked(false);
        productAdapter.notifyDataSetChanged();

        // The price is empty until queryProducts has filled it, and also when the query found no
        // entry for this id.
        if (!billingReady || TextUtils.isEmpty(mSelectedProduct.getProductPrice())) {
            CustomToast.makeTextRes(R.string.vip_order_failure).show();
            buying = false;
            return;
        }

        if (user != null && user.getCustInfo() != null) {
            ServerApi.getInstance().loadVipBillingOrder(this, "google", mSelectedProduct.getProductId(), mSelectedProduct.getProductPrice(), user.getCustInfo().getId(), mSelectedProduct.getProductName(), new ApiSubscriber<VipBillingBean>() {

                @Override
                public void onNext(VipBillingBean bean) {
                    buying = false;
                    // "000" is the success value the order reply is compared with. Only then does
                    // the store flow start, with the product id as payload and the bill id as the
                    // order.
                    if ("000".equals(bean.getSuccess())) {
                        AnalyticsLogger.getInstance().logRawEvent("vip_order_success");
                        launchInappPurchase(mSelectedProduct.getProductId(), bean.getBill().getBillId());
                    } else {
                        CustomToast.makeTextRes(R.string.vip_order_failure).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    buying = false;
                    CustomToast.makeTextRes(R.string.vip_order_failure).show();
                }
            });
        }else{
            // The user has not loaded, so the tap ends silently.
            buying = false;
        }
    }

    /**
     * Gift-mode counterpart of buyProduct. It runs the same checks and order request but does not
     * use the buying flag, so taps are not blocked while a request is pending.
     */
    public void buySelectedProduct() {
        AnalyticsLogger.getInstance().logRawEvent("vip_order_click");
        suppressResult = false;
        if (selectedProduct == null || !selectedProduct.isChecked()) {
            AnalyticsLogger.getInstance().logRawEvent("vip_order_woset");
            CustomToast.makeTextRes(R.string.vip_order_woset).show();
            return;
        }

        selectedProduct.setChecked(false);
        productAdapter.notifyDataSetChanged();

        if (!billingReady || TextUtils.isEmpty(selectedProduct.getProductPrice())) {
            CustomToast.makeTextRes(R.string.vip_order_failure).show();
            return;
        }

        if (user != null && user.getCustInfo() != null) {
            ServerApi.getInstance().loadVipBillingOrder(this, "google", selectedProduct.getProductId(), selectedProduct.getProductPrice(), user.getCustInfo().getId(), selectedProduct.getProductName(), new ApiSubscriber<VipBillingBean>() {

                @Override
                public void onNext(VipBillingBean bean) {
                    if ("000".equals(bean.getSuccess())) {
                        AnalyticsLogger.getInstance().logRawEvent("vip_order_success");
                        launchInappPurchase(selectedProduct.getProductId(), bean.getBill().getBillId());
                    } else {
                        CustomToast.makeTextRes(R.string.vip_order_failure).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CustomToast.makeTextRes(R.string.vip_order_failure).show();
                }
            });
        }
    }

    /**
     * Loads SKU details from the store and copies prices onto both product lists. An id with no
     * entry in the map ends up with a null price, which the buy methods then refuse. After the
     * copy it notifies the grid, publishes subProductsLive and allows subscribing.
     */
    public void queryProducts() {
        try {
            BillingManager.getInstance().queryAllSkuDetails()
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (result.billingResult.getResponseCode() == 0) {
                            Map<String, String> sku2price = new HashMap<>();
                            for (SubscriptionInfo subscriptionInfo : (List<SubscriptionInfo>) (List) result.details) {
                                sku2price.put(subscriptionInfo.getPrice(), subscriptionInfo.getTitle());
                            }
                            for (VipSubProductBean product : subProducts) {
                                product.setProductPrice(sku2price.get(product.getProductId()));
                            }
                            for (VipInappProductBean_New product : inappProducts) {
                                product.setProductPrice(sku2price.get(product.getProductId()));
                            }
                            productAdapter.notifyDataSetChanged();
                            subProductsLive.setValue(subProducts);
                            canSubscribe = true;
                            canSubscribeLive.setValue(true);
                        }
                    }, error -> {
                    });

            BillingManager.getInstance().getOwnedSkus()
                    .toObservable().flatMap(rx.Observable::from)
                    .flatMap(productId -> BillingManager.getInstance().queryPurchase(productId).toObservable())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(purchase -> {
                    }, error -> {
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a purchase result to the server. A null purchase is sent with status "2" and empty
     * fields. A real one is sent with status "1" plus its order id, token and purchase time as
     * text.
     */
    public void verifyPurchase(String developerString, Purchase purchase) {
        if (purchase == null) {
            ServerApi.getInstance().loadVipBilling(this, developerString, "", "2", "", "", new ApiSubscriber<>());
        } else {
            ServerApi.getInstance().loadVipBilling(this, developerString, purchase.getOrderId(), "1", purchase.getToken(), purchase.getPurchaseTime() + "", new ApiSubscriber<VipBillingBean>() {
                @Override
                public void onNext(VipBillingBean bean) {
                    // On "000" the user is reloaded and the stored pending purchase is deleted.
                    // Any other answer stores the purchase so that restorePendingPurchase retries
                    // it on the next start.
                    if ("000".equals(bean.getSuccess())) {
                        loadUserInfo();
                        FileUtils.deletePath(StorageUtils.getPurchaseDir() + App.getInstance().getsUser().getCustInfo().getId(), true);
                    } else {
                        UserStorage.savePurchase(purchase);
                    }
                    // Unless suppressed, the screen posts a success event and leaves after any
                    // server reply, whether or not that reply was "000".
                    if (!suppressResult) {
                        if (handsel) {
                            EventBus.getDefault().post(new FlagCountPair(true, 6));
                        } else {
                            EventBus.getDefault().post(new FlagCountPair(true, isVip ? 5 : 4));
                        }
                        setResult(RESULT_OK);
                        if (openHomeAfter) {
                            MainActivity.start((BaseAppCompatActivity) VipPurchaseActivity_New.this.context);
                        } else {
                            finish();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A network or server error also keeps the purchase for a later retry.
                    UserStorage.savePurchase(purchase);
                }
            });
        }
    }
}
