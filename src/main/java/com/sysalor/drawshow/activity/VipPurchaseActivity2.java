/*
 * Sells VIP time as one-off products and as a monthly subscription, either for the signed-in user
 * or, when the intent carries the "handsel" flag, for another customer id passed in the intent
 * (analytics then logs the mode as "gift"). onCreate reads the intent flags, loads user info from
 * the server, builds the privilege grid, the product grid and the subscription product, then
 * replays any purchase saved on disk; onResume connects billing and fills in prices. A product tap
 * asks the server for a bill order, launches billing with that bill id, then reports the outcome
 * through verifyPurchase, which can close the screen. The flags isBuying, isResultHandled,
 * billingReady and canSubscribe are shared across these async callbacks and gate each step.
 */
package com.sysalor.drawshow.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

public class VipPurchaseActivity2 extends BaseAppCompatActivity {

    @BindView(R.id.tb)
    Toolbar tb;
    @BindView(R.id.tv_vip_sub)
    TextView tvVipSub;
    @BindView(R.id.tv_sub_cancel)
    TextView tvSubCancel;
    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.fl_progress)
    FrameLayout flProgress;
    @BindView(R.id.rv_icon_list)
    RecyclerView rvIconList;
    @BindView(R.id.rv_product_list)
    RecyclerView rvProductList;
    /**
     * Kept so the purchase paths and the price query can redraw the product grid after they change
     * checked flags or prices.
     */
    private VipPurchaseProductAdapter_New productAdapter;

    /**
     * Last tapped product. Its checked flag, not just being non-null, decides whether a purchase
     * goes ahead and whether back press shows a prompt.
     */
    private VipInappProductBean_New selectedProduct;
    /**
     * First entry of subProducts, set by initSubProducts; the subscribe button orders this
     * product.
     */
    VipSubProductBean subProduct;

    /**
     * Set true by checkPendingPurchase so a replayed verification does not post events or close
     * the screen; each new purchase attempt sets it back to false.
     */
    private boolean isResultHandled = false;

    /**
     * Index i of productNames, productBgResIds, productBgSelectResIds and productDiscounts
     * describes the same product, matched to entry i of SubscriptionSkus; a sku list longer than
     * three makes initProductList throw ArrayIndexOutOfBoundsException.
     */
    private String[] productNames = {
        "VIP 1 month",
        "VIP 3 months",
        "VIP 6 months"
    };

    /**
     * Matched by index to MonthlySkus like subBgResIds and subBgSelectResIds; with one entry, only
     * one monthly sku can be built.
     */
    private String[] subProductNames = {
        "VIP 1 month"
    };

    private int[] productBgResIds = {
        R.mipmap.pic_2,
        R.mipmap.pic_3,
        R.mipmap.pic_6
    };

    private int[] productBgSelectResIds = {
        R.mipmap.pic_2_p,
        R.mipmap.pic_3_p,
        R.mipmap.pic_6_p
    };

    /**
     * Each non-zero entry is a string resource for the product's discount label.
     */
    private int[] productDiscounts = {
        0,
        R.string.vip_discount_x,
        R.string.vip_discount_y
    };

    private int[] subBgResIds = {
        0
    };

    private int[] subBgSelectResIds = {
        0
    };

    /**
     * Derived from the server's vip days in updateVipStatus; chooses the event code and the
     * back-prompt type for non-gift purchases.
     */
    private boolean isVip;
    /**
     * False while an owned sku is a monthly sku (see checkCanSub); drives the subscribe button's
     * enabled state and text.
     */
    private boolean canSubscribe;

    /**
     * Becomes true only when billing connect reports response code 0; purchase paths show an error
     * toast until then.
     */
    private boolean billingReady = false;

    private List<VipInappProductBean_New> inappProducts = new ArrayList<>();
    private List<VipSubProductBean> subProducts = new ArrayList<>();
    /**
     * Carries subProducts after prices arrive, so the subscribe button text is rebuilt with the
     * queried price.
     */
    private MutableLiveData<List<VipSubProductBean>> subProductsData = new MutableLiveData<>();
    /**
     * Observed in refreshSubscribeView; each new value re-applies canSubscribe to the button.
     */
    private final MutableLiveData<Boolean> subscribeEnabledData = new MutableLiveData<>();

    /**
     * Price given to each sub product by initSubProducts, before queryProductPrices replaces it.
     */
    private String defaultPrice = "..$";

    /**
     * Latest server copy from loadUserInfo; the purchase paths return silently while it or its
     * cust info is null.
     */
    private UserBean user;
    private String price;
    /**
     * Read from the "handsel" extra in initToolbar, which onCreate calls first so later setup
     * steps see it.
     */
    private boolean isHandsel;

    /*event*/
    @SuppressLint("WrongConstant")
    private String[] privilegeClickEvents = new String[]{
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
     * Indexed by the tapped grid position, so the product grid must not hold more than three
     * items.
     */
    private String[] productClickEvents = new String[]{
        "vip_set_1mon_click",
        "vip_set_3mon_click",
        "vip_set_6mon_click"
    };
    /*end*/

    private boolean isBuying;
    /**
     * Read from the "toHome" extra with default true; on success it picks between launching
     * MainActivity and just finishing.
     */
    private boolean returnToHome;

    /**
     * Sets the scroll view margin and subscribe button text once, then registers two LiveData
     * observers bound to this activity's lifecycle that rewrite the button later. onCreate calls
     * it once, so each observer is registered once.
     */
    private void refreshSubscribeView() {
        if (sv != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sv.getLayoutParams();
            // In gift mode the scroll view keeps a bottom margin of the y150 dimension; otherwise
            // it has none.
            int bottomMargin = isHandsel ? (int) getResources().getDimension(R.dimen.y150) : 0;
            params.setMargins(0, 0, 0, bottomMargin);
            sv.requestLayout();
        }

        // Reads the first entry of the app-wide product list, cast to VipSubProductBean. This runs
        // before initSubProducts, so App must already hold at least one product or get(0) throws.
        price = ((VipSubProductBean) App.getInstance().getVipProducts().get(0)).getProductPrice();

        if (tvVipSub != null) {
            tvVipSub.setVisibility(isHandsel ? View.GONE : View.VISIBLE);
            // canSubscribe is still false here during onCreate, so the button starts disabled and
            // shows the price text built below.
            tvVipSub.setEnabled(canSubscribe);
            if(!canSubscribe) {
                String priceText = getResources().getString(R.string.vip_sub_price_r, price);
                String btSubText = getString(R.string.vip_sub_x) + "\n" + priceText + "\n" + getString(R.string.vip_sub_x_tips);
                tvVipSub.setText(btSubText);
            }
        }

        // Fires on each setValue; it ignores the posted value and reads the canSubscribe field,
        // which every caller sets just before posting.
        subscribeEnabledData.observe(this, enabled -> {
            if (tvVipSub!= null) {
                tvVipSub.setEnabled(canSubscribe);
                if(!canSubscribe) {
                    String priceText = getResources().getString(R.string.vip_sub_price_r, price);
                    String btSubText = getString(R.string.vip_sub_x) + "\n" + priceText + "\n" + getString(R.string.vip_sub_x_tips);
                    // The post queues the text change on the button's message queue, after the
                    // current frame's work.
                    tvVipSub.post(() -> tvVipSub.setText(btSubText));
                }
            }
        });

        if(tvVipSub!= null) {
            tvVipSub.setVisibility(isHandsel ? View.GONE : View.VISIBLE);
            if(!isHandsel) {
                // Only in normal mode; queryProductPrices posts subProducts, whose first entry is
                // the monthly product, so list.get(0) needs that list to be non-empty.
                subProductsData.observe(this, list -> {
                    if (list != null && list.get(0) != null) {
                        // Also stores the price in the field so the enabled observer above builds
                        // its text from the latest price.
                        price = list.get(0).getProductPrice();
                        String priceText = getResources().getString(R.string.vip_sub_price_r, price);
                        String btSubText = getString(R.string.vip_sub_x) + "\n" + priceText + "\n" + getString(R.string.vip_sub_x_tips);
                        tvVipSub.post(() -> tvVipSub.setText(btSubText));
                    }
                });
            }
        }
    }

    /**
     * Asks the server for the recipient in gift mode (the "custId" extra) or the signed-in user
     * otherwise, and keeps the reply in user, which every purchase path needs. verifyPurchase
     * calls it again after a successful verification, which refreshes isVip.
     */
    private void loadUserInfo() {
        String custId = isHandsel ? getIntent().getStringExtra("custId") : App.getInstance().getsUser().getCustInfo().getId();

        ServerApi.getInstance().loadUserInfoSafely(this, custId, new ApiSubscriber<UserBean>() {
            @Override
            public void onNext(UserBean user) {
                // Replies without cust info are ignored, so user keeps its previous value.
                if (user != null && user.getCustInfo() != null) {
                    VipPurchaseActivity2.this.user = user;
                    updateVipStatus(user);
                }
            }
        });

        // Re-read on every call; the extra does not change, so the value stays the same.
        returnToHome = getIntent().getBooleanExtra("toHome", true);
    }

    /**
     * Builds one product bean per SubscriptionSkus entry, using the matching index of the name,
     * background and discount arrays, shows them in a three-column grid, and sends taps to a
     * purchase path.
     */
    private void initProductList() {
        for (int i = 0; i < SubscriptionSkus.getSubscriptionSkus().size(); i++) {
            String sku = (String) SubscriptionSkus.getSubscriptionSkus().get(i);

            VipInappProductBean_New inappProduct = new VipInappProductBean_New();
            inappProduct.setProductBgResId(productBgResIds[i]);
            inappProduct.setProductBgSelectResId(productBgSelectResIds[i]);
            inappProduct.setProductId(sku);
            inappProduct.setProductName(productNames[i]);
            inappProduct.setProductDiscount(productDiscounts[i]);

            inappProducts.add(inappProduct);
        }

        DsGridLayoutManager iconLm = new DsGridLayoutManager(this, 3);
        rvProductList.setLayoutManager(iconLm);

        productAdapter = new VipPurchaseProductAdapter_New(R.layout.adapter_vip_popup_new, inappProducts);
        rvProductList.setAdapter(productAdapter);

        rvProductList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are dropped while purchaseProduct waits on its order request.
                if (isBuying) {
                    return;
                }

                AnalyticsLogger.getInstance().logRawEvent(productClickEvents[position]);

                // Tapping the selected product flips its checked flag; tapping another unchecks
                // all and checks the new one. Trace: first tap on A checks it, purchaseProduct
                // then unchecks it; a second tap on A flips it back to checked and tries again.
                if (selectedProduct != null) {
                    if (inappProducts.get(position).getProductId().equals(selectedProduct.getProductId())) {
                        inappProducts.get(position).setChecked(!inappProducts.get(position).isChecked());
                    } else {
                        for (VipInappProductBean_New inappProduct : inappProducts) {
                            inappProduct.setChecked(false);
                        }
                        inappProducts.get(position).setChecked(true);
                    }
                } else {
                    inappProducts.get(position).setChecked(true);
                }
                selectedProduct = inappProducts.get(position);
                adapter.notifyDataSetChanged();

                // Normal mode passes the bean directly; gift mode goes through purchaseSelected,
                // which reads selectedProduct.
                if(!isHandsel) {
                    purchaseProduct(selectedProduct);
                } else {
                    purchaseSelected();
                }
            }
        });
    }

    /**
     * Shows the privileges returned by ServerApi in a three-column grid; a tap logs that
     * position's event and opens VipInfoDialog for the item.
     */
    private void initPrivilegeList() {
        DsGridLayoutManager iconLm = new DsGridLayoutManager(this, 3);
        rvIconList.setLayoutManager(iconLm);

        List<VipPrivilegeDetailBean> privilegeList = ServerApi.getInstance().getVipPrivilegeDetails();

        VipPurchaseDetailAdapter adapter = new VipPurchaseDetailAdapter(R.layout.adapter_vip_detail, privilegeList);
        rvIconList.setAdapter(adapter);

        rvIconList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes privilegeClickEvents, which has ten entries.
                AnalyticsLogger.getInstance().logRawEvent(privilegeClickEvents[position]);
                VipPrivilegeDetailBean item = ((VipPrivilegeDetailBean)adapter.getItem(position));
                VipInfoDialog.show(getSupportFragmentManager(), item);
            }
        });
    }

    /**
     * Builds one subscription bean per MonthlySkus entry, each starting with defaultPrice, and
     * selects the first as subProduct; with no monthly skus, get(0) throws.
     */
    private void initSubProducts() {
        for (int i = 0; i < MonthlySkus.getMonthlySkus().size(); i++) {
            String sku = (String) MonthlySkus.getMonthlySkus().get(i);

            VipSubProductBean subProduct = new VipSubProductBean();
            subProduct.setProductBgResId(subBgResIds[i]);
            subProduct.setProductBgSelectResId(subBgSelectResIds[i]);
            subProduct.setProductId(sku);
            subProduct.setProductName(subProductNames[i]);
            subProduct.setProductPrice(defaultPrice);

            subProducts.add(subProduct);
        }

        subProduct = subProducts.get(0);
    }

    // Opens the Google Play subscription management page
    private void openSubscriptionManagement() {
        // The query runs on the io scheduler and the result is handled on the main thread.
        // state.first tells whether an active subscription was found; state.second fills the sku
        // parameter of the link.
        BillingManager.getInstance().queryActiveSubscription()
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(state -> {
                String url;
                // With a match, the link adds the sku and this app's package name; otherwise it
                // opens the general subscriptions list.
                if ((Boolean) state.first) {
                    url = String.format(
                        "https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                        state.second, App.getContext().getApplicationContext()
                            .getPackageName());
                } else {
                    url = "https://play.google.com/store/account/subscriptions";
                }

                // ACTION_VIEW hands the URL to whichever installed app handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            });
    }

    /**
     * Passes -1, which startForResult treats as "no request code".
     */
    public static void start(BaseAppCompatActivity cxt, boolean toHome) {
        startForResult(cxt, toHome, -1);
    }

    /**
     * Any request code other than -1 uses startActivityForResult; -1 uses a plain startActivity.
     * The caller's pageName travels as "prePageName".
     */
    public static void startForResult(BaseAppCompatActivity cxt, boolean toHome, int reqCode) {
        Intent intent = new Intent(cxt, VipPurchaseActivity2.class);
        intent.putExtra("prePageName", cxt.pageName);
        intent.putExtra("toHome", toHome);
        if (reqCode != -1) {
            cxt.startActivityForResult(intent, reqCode);
        } else {
            cxt.startActivity(intent);
        }
    }

    /**
     * Gift variant without a request code.
     */
    public static void startHandsel(BaseAppCompatActivity cxt, boolean handsel, String custId, boolean toHome) {
        startHandselForResult(cxt, handsel, custId, toHome, -1);
    }


    /**
     * Adds the "handsel" flag and the recipient's custId, read by initToolbar and loadUserInfo.
     */
    public static void startHandselForResult(BaseAppCompatActivity cxt, boolean handsel, String custId, boolean toHome, int reqCode) {
        Intent intent = new Intent(cxt, VipPurchaseActivity2.class);
        intent.putExtra("prePageName", cxt.pageName);
        intent.putExtra("toHome", toHome);
        intent.putExtra("handsel", handsel);
        intent.putExtra("custId", custId);
        if (reqCode != -1) {
            cxt.startActivityForResult(intent, reqCode);
        } else {
            cxt.startActivity(intent);
        }
    }

    /**
     * Launches a "subs" billing flow for billingId tagged with billId. Result code 0 posts a
     * FlagCountPair flagged true and -1 one flagged false; both then set RESULT_OK and either open
     * MainActivity or finish. Other codes do nothing here.
     */
    final void subscribe(String billingId, String billId) {
        BillingManager.getInstance().purchase(this, billingId, "subs", billId, (resultCode, result, purchase) -> {
            if (resultCode == 0) {
                // A result that arrives after checkPendingPurchase has set isResultHandled is
                // ignored.
                if (isResultHandled) {
                    return;
                }
                // Gift purchases use code 6; otherwise the code is 5 or 4 depending on isVip.
                if (isHandsel)
                    EventBus.getDefault().post(new FlagCountPair(true, 6));
                else
                    EventBus.getDefault().post(new FlagCountPair(true, isVip ? 5 : 4));

                setResult(Activity.RESULT_OK);
                if (returnToHome) {
                    MainActivity.start((BaseAppCompatActivity) context);
                } else {
                    finish();
                }
            } else if (resultCode == -1) {
                if (isResultHandled) {
                    return;
                }
                if (isHandsel)
                    EventBus.getDefault().post(new FlagCountPair(false, 6));
                else
                    EventBus.getDefault().post(new FlagCountPair(false, isVip ? 5 : 4));

                setResult(Activity.RESULT_OK);
                if (returnToHome) {
                    MainActivity.start((BaseAppCompatActivity) context);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * In normal mode the user is a VIP when vip info exists and its days string is not "0". In
     * gift mode the loaded user is the recipient, and isVip is left unchanged.
     */
    private void updateVipStatus(UserBean user) {
        VipInfoBean processingServerInfo = user.getVipInfo();
        if(!isHandsel) {
            isVip = processingServerInfo != null && !"0".equals(processingServerInfo.getDays());
        }
    }

    /**
     * Launches an "inapp" billing flow for sku tagged with billId. Code 1 is logged as a cancel
     * and does nothing further; code 0 verifies the converted purchase; any other code reports
     * failure through verifyPurchase with a null purchase.
     */
    private void purchaseInapp(String sku, String billId) {
        BillingManager.getInstance().purchase(this, sku, "inapp", billId, (resultCode, result, purchase) -> {
            AnalyticsLogger.getInstance().logRawEvent(resultCode == 1 ? "vip_buy_cancel" : "vip_buy_submit");

            switch (resultCode) {
                case 0:
                    String mode = !isHandsel ? "buy" : "gift";
                    AnalyticsLogger.getInstance().logVipInapp(mode, sku, "success");
                    // buildPurchase returns null on a JSON error, which sends verifyPurchase down
                    // its failure branch.
                    verifyPurchase(billId, buildPurchase("inapp", purchase));
                    break;
                case 1:
                    // cancelled by the user
                    break;
                default:
                    verifyPurchase(billId, null);
                    AnalyticsLogger.getInstance().logVipInapp(!isHandsel ? "buy" : "gift", sku, "failure");
                    break;
            }
        });
    }

    /**
     * Marks results as handled, then, if a folder for the signed-in user's id exists under the
     * purchase dir, loads the saved purchase and verifies it again using its developer payload as
     * the bill id. verifyPurchase deletes that folder once the server accepts, or saves the
     * purchase again on failure.
     */
    private void checkPendingPurchase() {
        isResultHandled = true;

        File waitPurchaseFolder = new File(StorageUtils.getPurchaseDir() + App.getInstance().getsUser().getCustInfo().getId());
        if (waitPurchaseFolder.exists()) {
            Purchase purchase = UserStorage.loadPurchase();
            if (purchase != null) {
                verifyPurchase(purchase.getDeveloperPayload(), purchase);
            }
        }
    }

    /**
     * Reports through flagCallback whether the subscription may be bought. With billing ready, it
     * fetches owned skus off the main thread and reports false if any of them is a monthly sku,
     * true otherwise; e.g. owned skus holding the monthly sku gives false.
     */
    private void checkCanSub(FlagCallback flagCallback) {
        if(billingReady) {
            try {
                List<String> monthSkus = MonthlySkus.getMonthlySkus();
                BillingManager.getInstance().getOwnedSkus()
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(skus -> {
                            canSubscribe = true;
                            for(String sku : skus) {
                                if(monthSkus.contains(sku)) {
                                    canSubscribe = false;
                                    break;
                                }
                            }
                            flagCallback.onFlag(canSubscribe);
                        }, throwable -> {

                        });
                // Returns once the stream is set up, so the false below runs only when billing is
                // not ready or setup threw.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        flagCallback.onFlag(false);
    }

    /**
     * Wraps the billing library purchase's original JSON and signature in the app's Purchase type;
     * returns null if the JSON cannot be parsed.
     */
    private Purchase buildPurchase(String type, com.android.billingclient.api.Purchase purchase) {
        try {
            return new Purchase(type, purchase.getOriginalJson(), purchase.getSignature());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the "handsel" flag before anything else uses it, then sets the title, and makes back
     * navigation call onBackPressed.
     */
    private void initToolbar() {
        isHandsel = getIntent().getBooleanExtra("handsel", false);
        tb.setNavigationIcon(R.mipmap.left_back);
        tb.setTitle(isHandsel ? getString(R.string.handsel_vip): "VIP");
        tb.setNavigationOnClickListener(v ->
                onBackPressed()
        );

        // An empty click listener makes the progress overlay clickable, so it consumes taps
        // instead of passing them to the views beneath.
        flProgress.setOnClickListener( v ->
                { }
        );
    }

    /**
     * Gift-mode purchase of selectedProduct: it needs a checked selection, a ready billing client,
     * a non-empty price and a loaded user, then asks the server for a bill order and, on success,
     * launches purchaseInapp with the bill id.
     */
    public void purchaseSelected() {
        AnalyticsLogger.getInstance().logRawEvent("vip_order_click");

        isResultHandled = false;

        if (selectedProduct == null || !selectedProduct.isChecked()) {
            AnalyticsLogger.getInstance().logRawEvent("vip_order_woset");
            CustomToast.makeTextRes(R.string.vip_purchase_choose_product).show();
            return;
        }
        // The selection is unchecked before the remaining checks, so even a failed check clears it
        // and the next tap on the same item re-checks it.
        selectedProduct.setChecked(false);
        productAdapter.notifyDataSetChanged();

        // A null price, left when the price query found no match, also counts as empty here.
        if (!billingReady || TextUtils.isEmpty(selectedProduct.getProductPrice())) {
            CustomToast.makeTextRes(R.string.vip_purchase_buy_order_err).show();
            return;
        }

        // In gift mode user is the recipient loaded from the "custId" extra, so the order is
        // placed under the recipient's id.
        if (user == null || user.getCustInfo() == null) {
            return;
        }

        String mode = "google";
        ServerApi.getInstance().loadVipBillingOrder(this,
                mode,
                selectedProduct.getProductId(),
                selectedProduct.getProductPrice(),
                user.getCustInfo().getId(),
                selectedProduct.getProductName(),
                new ApiSubscriber<VipBillingBean>() {
                    @Override
                    public void onNext(VipBillingBean vipBillingBean) {
                        // Only a success field equal to "000" goes on to billing; any other value
                        // shows the order error toast.
                        if ("000".equals(vipBillingBean.getSuccess())) {
                            AnalyticsLogger.getInstance().logRawEvent("vip_order_success");
                            purchaseInapp(selectedProduct.getProductId(), vipBillingBean.getBill().getBillId());
                        } else {
                            CustomToast.makeTextRes(R.string.vip_purchase_buy_order_err).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CustomToast.makeTextRes(R.string.vip_purchase_buy_order_err).show();
                    }
                });
    }

    /**
     * Normal-mode purchase of the tapped product. isBuying is set first so the grid ignores taps;
     * every early return and both server callbacks clear it again. The checks and order flow match
     * purchaseSelected.
     */
    public void purchaseProduct(final VipInappProductBean_New productBean) {
        isBuying = true;
        isResultHandled = false;

        if (productBean == null || !productBean.isChecked()) {
            AnalyticsLogger.getInstance().logRawEvent("vip_order_woset");
            CustomToast.makeTextRes(R.string.vip_purchase_choose_product).show();
            isBuying = false;
            return;
        }
        productBean.setChecked(false);
        productAdapter.notifyDataSetChanged();

        // TextUtils.isEmpty treats a null price as empty, so products still unpriced after the
        // price query cannot be ordered.
        if (!billingReady || TextUtils.isEmpty(productBean.getProductPrice())) {
            CustomToast.makeTextRes(R.string.vip_purchase_buy_order_err).show();
            isBuying = false;
            return;
        }

        if (user == null || user.getCustInfo() == null) {
            isBuying = false;
            return;
        }

        String mode = "google";
        ServerApi.getInstance().loadVipBillingOrder(this,
                mode,
                productBean.getProductId(),
                productBean.getProductPrice(),
                user.getCustInfo().getId(),
                productBean.getProductName(),
                new ApiSubscriber<VipBillingBean>() {
                    @Override
                    public void onNext(VipBillingBean vipBillingBean) {
                        // Cleared once the order reply arrives, before billing starts, so taps are
                        // accepted again during the billing flow.
                        isBuying = false;
                        if ("000".equals(vipBillingBean.getSuccess())) {
                            AnalyticsLogger.getInstance().logRawEvent("vip_order_success");
                            purchaseInapp(productBean.getProductId(), vipBillingBean.getBill().getBillId());
                        } else {
                            CustomToast.makeTextRes(R.string.vip_purchase_buy_order_err).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        isBuying = false;
                        CustomToast.makeTextRes(R.string.vip_purchase_buy_order_err).show();
                    }
                });
    }

    /**
     * Reports a purchase outcome for billId to the server. A null purchase sends status "2" with
     * blank fields and ignores the reply; otherwise status "1" is sent with the order id, token
     * and purchase time as a string.
     */
    public void verifyPurchase(String billId, final Purchase purchase) {
        if (purchase == null) {
            // 通知服务器本次购买失败
            ServerApi.getInstance().loadVipBilling(this,
                    billId,
                    "",
                    "2",
                    "",
                    "",
                    new ApiSubscriber<>());
            return;
        }
        ServerApi.getInstance().loadVipBilling(this,
            billId,
            purchase.getOrderId(),
            "1",
            purchase.getToken(),
            purchase.getPurchaseTime() + "",
            new ApiSubscriber<VipBillingBean>() {
                @Override
                public void onNext(VipBillingBean result) {
                    // On "000" it reloads user info and deletes the pending folder that
                    // checkPendingPurchase looks for; any other reply stores the purchase so it is
                    // retried the next time the screen opens.
                    if ("000".equals(result.getSuccess())) {
                        loadUserInfo();

                        String waitDir = StorageUtils.getPurchaseDir() + App.getInstance().getsUser().getCustInfo().getId();
                        FileUtils.deletePath(waitDir, true);
                    } else {
                        UserStorage.savePurchase(purchase);
                    }

                    // Skipped for replays from checkPendingPurchase, so reopening the screen does
                    // not close it again.
                    if (!isResultHandled) {
                        if(isHandsel)
                            EventBus.getDefault().post(new FlagCountPair(true, 6));
                        else
                            EventBus.getDefault().post(new FlagCountPair(true, isVip ? 5 : 4));

                        setResult(Activity.RESULT_OK);
                        if (returnToHome) {
                            MainActivity.start((BaseAppCompatActivity) VipPurchaseActivity2.this.context);
                        } else {
                            finish();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A network failure also stores the purchase for a later retry.
                    UserStorage.savePurchase(purchase);
                }
            }
        );
    }

    /**
     * Only forwards to the base class; this screen handles no results itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * While a product is still checked, back shows a VipPromptDialog whose type depends on gift
     * mode and isVip; "ok" closes the screen and "cancel" dismisses the dialog. After a purchase
     * attempt the selection is unchecked, so back closes at once.
     */
    @Override
    public void onBackPressed() {
        if (selectedProduct != null && selectedProduct.isChecked()) {
            VipPromptDialog dialog = new VipPromptDialog();
            Bundle args = new Bundle();
            args.putInt("type", isHandsel ? 7 : (isVip ? 8 : 3));
            dialog.setArguments(args);
            dialog.setOnClickListener(v -> {
                switch (v.getId()) {
                    case R.id.vip_ok:
                        finish();
                        break;

                    case R.id.vip_cancel:
                        dialog.dismiss();
                        break;
                }
            });
            dialog.show(getSupportFragmentManager(), "VipPromptDialog");
            return;
        }

        finish();
    }

    /**
     * initToolbar runs first because loadUserInfo and refreshSubscribeView read isHandsel;
     * checkPendingPurchase runs last. loadUserInfo is async, so user may still be null when setup
     * finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_vip_purchase2);
        ButterKnife.bind(this);
        showDrawer = false;

        pageName = getString(R.string.H_vipa);

        initToolbar();
        loadUserInfo();
        refreshSubscribeView();
        initPrivilegeList();
        initProductList();
        initSubProducts();
        checkPendingPurchase();
    }

    @Override
    protected void onDestroy() {
        // Disconnects the shared billing manager before the base class tears down.
        BillingManager.getInstance().disconnect();
        super.onDestroy();
    }

    /**
     * The subscribe button is disabled on each resume and re-enabled only through
     * subscribeEnabledData. Billing is connected once; queryProductPrices runs after the connect
     * reply whatever its response code, or right away when billing is already ready.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(tvVipSub != null)
            tvVipSub.setEnabled(false);

        if (!billingReady) {
            BillingManager.getInstance().connect()
                    .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(rs -> {
                                if(rs.billingResult.getResponseCode() == 0) {
                                    billingReady = true;
                                }
                                queryProductPrices();
                            },
                            e2 -> {

                            });
        } else {
            queryProductPrices();
        }

    }

    /**
     * The subscribe button needs billing and a loaded user, shows the progress overlay while
     * checkCanSub runs, then either orders subProduct (the reply goes to VipOrderSubscriber) or
     * shows a toast. The cancel button opens subscription management.
     */
    @OnClick({R.id.tv_vip_sub, R.id.tv_sub_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_vip_sub:
                isResultHandled = false;

                if (!billingReady) {
                    CustomToast.makeTextRes(R.string.vip_purchase_buy_order_err).show();
                    return;
                }

                if (user == null || user.getCustInfo() == null) {
                    return;
                }

                flProgress.setVisibility(View.VISIBLE);

                checkCanSub(canSub -> {
                    // Storing the flag before setValue lets the enabled observer read the new
                    // canSubscribe.
                    canSubscribe = canSub;
                    subscribeEnabledData.setValue(canSub);
                    if(canSub) {
                        flProgress.setVisibility(View.GONE);
                        String mode = "google";
                        ServerApi.getInstance().loadVipBillingOrder(this,
                                mode,
                                subProduct.getProductId(),
                                subProduct.getProductPrice(),
                                user.getCustInfo().getId(),
                                subProduct.getProductName(),
                                new VipOrderSubscriber(this));
                    }else {
                        flProgress.setVisibility(View.GONE);
                        CustomToast.makeTextRes(R.string.vip_subscribe_cancel_tips).show();
                    }
                });

                break;
            case R.id.tv_sub_cancel:
                openSubscriptionManagement();
                break;
        }
    }

    /**
     * Fetches sku details off the main thread. On response code 0 it keys a map by each detail's
     * getPrice() with getTitle() as the value, gives every sub and product bean the value found
     * under its product id (null when there is none), redraws the grid, posts subProducts and
     * enables subscribing.
     */
    public void queryProductPrices() {
        try {
            BillingManager.getInstance().queryAllSkuDetails()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(sds -> {
                        if(sds.billingResult.getResponseCode() == 0) {
                            Map<String, String> skusPriceMap = new HashMap<>();
                            for (SubscriptionInfo sd : (List<SubscriptionInfo>) (List) sds.details) {
                                skusPriceMap.put(sd.getPrice(), sd.getTitle());
                            }

                            for (VipSubProductBean bean : subProducts) {
                                bean.setProductPrice(skusPriceMap.get(bean.getProductId()));
                            }

                            for (VipInappProductBean_New bean : inappProducts) {
                                bean.setProductPrice(skusPriceMap.get(bean.getProductId()));
                            }
                            productAdapter.notifyDataSetChanged();
                            subProductsData.setValue(subProducts);

                            // Enables the button without checking owned skus; checkCanSub checks
                            // them again on each tap.
                            canSubscribe = true;
                            subscribeEnabledData.setValue(true);
                        }
                    },
                    e -> {

                    });

            // Query the purchase of every owned SKU
            BillingManager.getInstance().getOwnedSkus()
                    .toObservable()
                    .flatMap(rx.Observable::from)
                    .flatMap(sku -> BillingManager.getInstance().queryPurchase(sku).toObservable())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(v -> {

                            },
                            e -> {

                            });

        } catch (Exception e) {
            // Exceptions thrown while building either stream are printed and swallowed; stream
            // errors go to the empty handlers.
            e.printStackTrace();
        }
    }
}
