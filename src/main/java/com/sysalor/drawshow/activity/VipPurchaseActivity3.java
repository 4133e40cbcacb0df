/*
 * Screen that sells a monthly VIP subscription through the billing wrapper and reports the outcome
 * to the app's server. onCreate binds views, builds placeholder products from the monthly SKUs,
 * loads the user from the server to set isVip, and pushes the active-subscription state into
 * vipStatusData, which switches between the VIP card and the subscribe block. It also retries any
 * purchase saved on disk. onResume connects billing once and queries subscription details. Tapping
 * start creates a server order, then opens the billing flow; the result posts a FlagCountPair on
 * the EventBus, sets RESULT_OK, and either opens MainActivity or finishes. The restoringPurchase
 * flag stops those startup-time callbacks from navigating until the user taps start.
 */
package com.sysalor.drawshow.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.PrivilegeAdapter;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.bean.VipBillingBean;
import com.sysalor.drawshow.bean.VipInfoBean;
import com.sysalor.drawshow.bean.VipSubProductBean;
import com.sysalor.drawshow.billing.BillingManager;
import com.sysalor.drawshow.billing.Purchase;
import com.sysalor.drawshow.billing.product.MonthlySkus;
import com.sysalor.drawshow.billing.product.SubscriptionInfo;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.dialog.VipInfoDialog;
import com.sysalor.drawshow.service.FlagCountPair;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.UserStorage;
import com.sysalor.drawshow.view.loopreyclerview.AutoPollRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.SingleSubscriber;

/**
 * VIP 订阅购买界面
 */
public class VipPurchaseActivity3 extends BaseAppCompatActivity {
  /**
   * initProductList reads these three arrays at the same index as each monthly SKU, so every array
   * needs one entry per SKU.
   */
  private final static int[] PRODUCT_BG_RES_ID = {0};
  private final static int[] PRODUCT_BG_SELECT_RES_ID = {0};
  private final static String[] PRODUCT_TITLE = {"VIP 1 month"};
  @BindView(R.id.iv_back) AppCompatImageView ivBack;
  @BindView(R.id.tv_restore) AppCompatTextView tvRestore;
  @BindView(R.id.rvPrivilege) AutoPollRecyclerView rvPrivilege;
  @BindView(R.id.clVipSub) ConstraintLayout clVipSub;
  @BindView(R.id.clVipCard) ConstraintLayout clVipCard;
  @BindView(R.id.ivVipIcon) AppCompatImageView ivVipIcon;
  @BindView(R.id.tvSubTitle) AppCompatTextView tvSubTitle;
  @BindView(R.id.tv_first_product_title) AppCompatTextView tv_first_product_title;
  @BindView(R.id.tv_first_product_desc) AppCompatTextView tv_first_product_desc;
  @BindView(R.id.tv_start_desc) AppCompatTextView tv_start_desc;
  @BindView(R.id.tv_cancel_sub1) AppCompatTextView tv_cancel_sub1;
  @BindView(R.id.tv_cancel_sub2) AppCompatTextView tv_cancel_sub2;
  @BindView(R.id.tv_start) AppCompatTextView tv_start;
  @BindView(R.id.cl_first_product) ConstraintLayout cl_first_product;
  /**
   * Read from the "toHome" extra, which defaults to true when it is missing.
   */
  private boolean returnToHome;//订阅成功后，是否返回Main  页面
  /**
   * Set by updateVipState from server data. It only chooses the second FlagCountPair value, 5 when
   * VIP and 4 when not.
   */
  private boolean isVip = false;
  private UserBean currentUser;
  /**
   * Starts as the first placeholder product. tv_start uses its id, price and name when it creates
   * the server order.
   */
  private VipSubProductBean selectedProduct;
  /**
   * Set once the billing connection reports response code 0. Until then, onResume reconnects and
   * tv_start refuses to buy.
   */
  private boolean productsLoaded = false;
  private final List<VipSubProductBean> productList = new ArrayList<>(); // 用来展示
  private final MutableLiveData<List<VipSubProductBean>> productListData = new MutableLiveData<>();
  private final MutableLiveData<Boolean> vipStatusData = new MutableLiveData<>();
  /**
   * True from startup until the first tap on tv_start. While it is set, purchase and verification
   * callbacks return before posting events or navigating.
   */
  private boolean restoringPurchase; // 标记 restorePurchaseIfNeeded 只在初始化时调用，不是用户行为，跳过后续
  /**
   * Placeholder price that shows until subscription details are filled in.
   */
  private String defaultPrice = "..$";

  /**
   * Plain start with no request code, passed as the -1 sentinel.
   */
  public static void launch(BaseAppCompatActivity context, boolean toHome) {
    launchForResult(context, toHome, -1);
  }

  /**
   * A requestCode of -1 means startActivity. Any other value is passed to startActivityForResult.
   */
  public static void launchForResult(BaseAppCompatActivity context, boolean toHome, int requestCode) {
    Intent intent = new Intent(context, VipPurchaseActivity3.class);
    intent.putExtra("prePageName", context.pageName);
    intent.putExtra("toHome", toHome);
    if (requestCode != -1) {
      context.startActivityForResult(intent, requestCode);
    } else {
      context.startActivity(intent);
    }
  }

  public static void launchShowSubMgr(BaseAppCompatActivity context, boolean toHome, boolean showSubMgr) {
    launchShowSubMgrForResult(context, toHome, showSubMgr, -1);
  }

  /**
   * Same as launchForResult, plus the show_sub_mgr extra that initCancelSubViews reads.
   */
  public static void launchShowSubMgrForResult(BaseAppCompatActivity context, boolean toHome, boolean showSubMgr, int requestCode) {
    Intent intent = new Intent(context, VipPurchaseActivity3.class);
    intent.putExtra("prePageName", context.pageName);
    intent.putExtra("toHome", toHome);
    intent.putExtra("show_sub_mgr", showSubMgr);
    if (requestCode != -1) {
      context.startActivityForResult(intent, requestCode);
    } else {
      context.startActivity(intent);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    hideSystemUi();
    // The views must be bound before the init steps below, because all of them touch bound fields.
    // restorePurchaseIfNeeded runs last, so restoringPurchase is set only after everything else is
    // in place.
    setContentView(R.layout.layout_vip_purchase_activity3);
    ButterKnife.bind(this);
    showDrawer = false;
    pageName = getString(R.string.gtm_vip_screen);
    initCancelSubViews();
    initUserAndVip();
    initProductList();
    initFirstProduct();
    initPrivilegeList();
    restorePurchaseIfNeeded();
  }

  //恢复订单: 订单未完成购买到本地，补充付款后，需要完成购买并刷新VIP数据
  private void restorePurchaseIfNeeded() {
    // Set even when no saved purchase exists, so the first purchase result is also ignored until
    // tv_start clears the flag.
    restoringPurchase = true;
    //优先从文件获取订单，完善用户信息
    File file = new File(StorageUtils.getPurchaseDir() + App.getInstance().getsUser().getCustInfo().getId());
    // The file name is the customer id under the purchase directory, which needs a logged-in user
    // from App. With no file, nothing is retried.
    if (file.exists()) {
      Purchase purchase = UserStorage.loadPurchase();
      if (purchase != null) {
        // The developer payload is passed as the order status for server verification.
        verifyPurchase(purchase.getDeveloperPayload(), purchase);
      }
    }
  }

  private void initCancelSubViews() {
    Intent intent = getIntent();
    boolean showSubMgr = intent.getBooleanExtra("show_sub_mgr", false);
    // Both links show only when the launcher asked for subscription management, and they default
    // to hidden.
    tv_cancel_sub1.setVisibility(showSubMgr ? View.VISIBLE : View.GONE);
    tv_cancel_sub1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    tv_cancel_sub2.setVisibility(showSubMgr ? View.VISIBLE : View.GONE);
    tv_cancel_sub2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
  }

  private void initFirstProduct() {
    List<VipSubProductBean> vips = App.getInstance().getVipProducts();//直接显示第一个
    // Fills the price area from the app-wide product list before billing details arrive. With a
    // null or empty list, the area is left as laid out.
    if (vips != null && !vips.isEmpty()) {
      showProductPrice(vips.get(0));
    }
  }

  private void initUserAndVip() {
    returnToHome = getIntent().getBooleanExtra("toHome", true);
    String custId = App.getInstance().getsUser().getCustInfo().getId();
    // Asynchronous: currentUser stays null until this returns, and tv_start does nothing while it
    // is null. Responses without customer info are ignored.
    ServerApi.getInstance().loadUserInfoSafely(this, custId, new ApiSubscriber<UserBean>() {
      @Override public void onNext(UserBean bean) {
        if (bean != null && bean.getCustInfo() != null) {
          currentUser = bean;
          updateVipState(bean);
        }
      }
    });
    // Observed with this activity's lifecycle. true shows the VIP card and hides the subscribe
    // block, icon, title and restore link; false reverses all five.
    vipStatusData.observe(this, isVip -> {
      if (isVip) {
        clVipCard.setVisibility(View.VISIBLE);
        clVipSub.setVisibility(View.GONE);
        ivVipIcon.setVisibility(View.GONE);
        tvSubTitle.setVisibility(View.GONE);
        tvRestore.setVisibility(View.GONE);
      } else {
        clVipCard.setVisibility(View.GONE);
        clVipSub.setVisibility(View.VISIBLE);
        ivVipIcon.setVisibility(View.VISIBLE);
        tvSubTitle.setVisibility(View.VISIBLE);
        tvRestore.setVisibility(View.VISIBLE);
      }
    });
    // Also runs again when verifyPurchase succeeds, so the server user and the billing state are
    // reloaded after a purchase.
    observeVipStatus();
  }

  private void initPrivilegeList() {
    rvPrivilege.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    PrivilegeAdapter adapter = new PrivilegeAdapter(R.layout.item_layout_sub_privilege2, ServerApi.getInstance().getVipCenterPrivileges());
    adapter.setOnItemClickListener((bean, position) -> {
      // The click position indexes privilegeClickEvents, so it must fall within that array's ten
      // entries.
      AnalyticsLogger.getInstance().logRawEvent(privilegeClickEvents[position]);
      VipInfoDialog.show(getSupportFragmentManager(), bean);
    });
    rvPrivilege.setAdapter(adapter);
    rvPrivilege.scrollToPosition(Integer.MAX_VALUE / 2);// 从中间开始，可以向两边循环滚动
    // Paired with stopAutoPoll in onPause and with the restart in onResume.
    rvPrivilege.startAutoPoll();
  }

  private void initProductList() {
    List<String> monthlySkus = MonthlySkus.getMonthlySkus();
    // Each SKU becomes a product carrying defaultPrice. The list must not be empty, because
    // productList.get(0) is read right after the loop.
    for (int i = 0; i < monthlySkus.size(); i++) {
      String productId = monthlySkus.get(i);
      //初始化
      VipSubProductBean vipSubProductBean = new VipSubProductBean();
      vipSubProductBean.setProductBgResId(PRODUCT_BG_RES_ID[i]);
      vipSubProductBean.setProductBgSelectResId(PRODUCT_BG_SELECT_RES_ID[i]);
      vipSubProductBean.setProductId(productId);
      vipSubProductBean.setProductName(PRODUCT_TITLE[i]);
      vipSubProductBean.setProductPrice(defaultPrice);
      productList.add(vipSubProductBean);
    }
    selectedProduct = productList.get(0);//默认选中第一个
    // The observer replaces productList with the posted list, stops if it is empty or its first
    // item is null, and otherwise selects that first item and shows its price.
    productListData.observe(this, productList1 -> {
      // 更新 SkuDetails
      productList.clear();
      productList.addAll(productList1);
      if (productList.isEmpty()) {
        return;
      }
      VipSubProductBean selected = productList.get(0);
      if (selected == null) {
        return;
      }
      //选中第一个
      selectedProduct = selected;
      showProductPrice(selected);
    });
  }

  @Override protected void onDestroy() {
    BillingManager.getInstance().disconnect();
    super.onDestroy();
  }

  @Override protected void onPause() {
    super.onPause();
    // Stops auto-scrolling while the screen is hidden.
    rvPrivilege.stopAutoPoll();
  }

  @Override protected void onResume() {
    super.onResume();
    rvPrivilege.startAutoPoll();
    //连接 Google 失败 retry
    if (!productsLoaded) {//查询价格
      BillingManager.getInstance().connect()
          .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
          .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(result -> {
            // Only response code 0 marks products as loaded. Other codes leave productsLoaded
            // false, so the next resume tries again.
            if (result.billingResult.getResponseCode() == 0) {
              productsLoaded = true;
              queryProductDetails();
            }
          }, throwable -> {
          });
    } else {
      queryProductDetails();
    }
  }

  @OnClick({R.id.tv_restore, R.id.iv_back, R.id.tv_cancel_sub1, R.id.tv_cancel_sub2, R.id.tv_start })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_restore:
        restorePurchases();
        break;
      case R.id.iv_back:
        onBackPressed();
        break;
      case R.id.tv_cancel_sub1:
      case R.id.tv_cancel_sub2:
        openSubscriptionManagement();
        break;
      case R.id.tv_start:
        // An explicit tap ends the startup restore phase, so later purchase and verification
        // results may post events and navigate.
        restoringPurchase = false;
        if (!productsLoaded) {
          CustomToast.makeTextRes(R.string.vip_query_load_fail).show();
          return;
        }
        // Returns without feedback while the server user has not loaded yet.
        if (currentUser == null || currentUser.getCustInfo() == null) {
          return;
        }
        //否则开启购买
        ServerApi.getInstance().loadVipBillingOrder(this, "google", selectedProduct.getProductId(), selectedProduct.getProductPrice(),
            currentUser.getCustInfo().getId(), selectedProduct.getProductName(), new ApiSubscriber<VipBillingBean>() {
          @Override public void onNext(VipBillingBean vipBillingBean) {
            // Only the success code "000" starts the billing flow, using the server bill id. Any
            // other code or an error shows the load-failure toast.
            if ("000".equals(vipBillingBean.getSuccess())) {
              AnalyticsLogger.getInstance().logRawEvent("vip_order_success");
              purchase(selectedProduct.getProductId(), vipBillingBean.getBill().getBillId());
            } else {
              CustomToast.makeTextRes(R.string.vip_query_load_fail).show();
            }
          }

          @Override public void onError(Throwable throwable) {
            CustomToast.makeTextRes(R.string.vip_query_load_fail).show();
          }
        });
        break;
    }
  }

  private void openSubscriptionManagement() {
    // Use Intent.ACTION_VIEW to display a web page for managing subscriptions.
    String packageName = App.getContext().getApplicationContext().getPackageName();
    // The lookup runs on the io scheduler, and the resulting intent starts on the main thread.
    BillingManager.getInstance().queryActiveSubscription()
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(stringStringPair -> {
          String url;
          // When a subscription is active, its SKU and this package are added to the subscriptions
          // page address; otherwise the general page opens.
          if (stringStringPair.first) {//当前激活的订阅id
            url = String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", stringStringPair.second, packageName);
          } else {
            url = "https://play.google.com/store/account/subscriptions";//没有激活的订阅
          }
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(url));
          startActivity(intent);
        });
  }

  public void queryProductDetails() {
    // The catch only sees exceptions thrown while the chains are built. Failures inside the
    // queries reach the throwable handlers.
    try {
      //查询 Google
      BillingManager.getInstance()
          .querySubsSkuDetails()
          .subscribeOn(rx.schedulers.Schedulers.io())
          .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(result -> {
            if (result.billingResult.getResponseCode() != 0) {
              return;
            }
            //更新或者显示价格
            Map<String, SubscriptionInfo> map = new HashMap<>();
            for (SubscriptionInfo info : result.details) {
              map.put(info.getPrice(), info);
            }
            // 设置产品价格
            for (VipSubProductBean vipSubProductBean : productList) {
              SubscriptionInfo subscriptionInfo = map.get(vipSubProductBean.getProductId());
              if (subscriptionInfo != null) {
                vipSubProductBean.setFreeTrial(subscriptionInfo.hasPeriod());
                vipSubProductBean.setProductPrice(subscriptionInfo.getTitle());
                vipSubProductBean.setFreeDay(subscriptionInfo.getDays());
              }
            }
            // The same productList instance is posted to productListData.
            productListData.postValue(productList);
          }, throwable -> {});
      // 检查激活的订阅
      BillingManager.getInstance()
          .getOwnedSkus()
          .toObservable()
          .flatMap(rx.Observable::from)
          .flatMap(s -> BillingManager.getInstance().queryPurchase(s).toObservable())
          .subscribeOn(rx.schedulers.Schedulers.io())
          .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(purchasesResult -> {}, throwable -> {});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void purchase(String productId, String billId) {
    // Requested as the "subs" type, with the server bill id handed to BillingManager.
    BillingManager.getInstance().purchase(this, productId, "subs", billId, (resultCode, purchases, forceResubscribe) -> {
      // Codes 0 and -1 both set RESULT_OK and leave the screen; only the event's flag differs,
      // true versus false. Other codes do nothing.
      if (resultCode == 0) {
        if (restoringPurchase) {
          return;
        }
        EventBus.getDefault().post(new FlagCountPair(true, isVip ? 5 : 4));
        setResult(RESULT_OK);
        if (returnToHome) {
          // The base class's context field is cast to start MainActivity.
          MainActivity.start((BaseAppCompatActivity) context);
        } else {
          finish();
        }
      } else if (resultCode == -1) {
        if (restoringPurchase) {
          return;
        }
        EventBus.getDefault().post(new FlagCountPair(false, isVip ? 5 : 4));
        setResult(RESULT_OK);
        if (returnToHome) {
          MainActivity.start((BaseAppCompatActivity) context);
        } else {
          finish();
        }
      }
    });
  }

  /**
   * 向服务器校验订单
   *
   * @param orderStatus 订单的 developer payload
   * @param purchase Google 订单，无为 null
   */
  public void verifyPurchase(String orderStatus, Purchase purchase) {
    // With no purchase, the server is asked about the order alone, with type "2" and empty order,
    // token and time fields. The response is not handled.
    if (purchase == null) {//查询订单是否完成
      ServerApi.getInstance().loadVipBilling(this, orderStatus, "", "2", "", "", new ApiSubscriber<>());
    } else {
      // A real purchase is sent with type "1" plus its order id, token, and purchase time as a
      // decimal string.
      ServerApi.getInstance().loadVipBilling(this, orderStatus, purchase.getOrderId(), "1", purchase.getToken(), purchase.getPurchaseTime() + "",
          new ApiSubscriber<VipBillingBean>() {
            @Override public void onNext(VipBillingBean vipBillingBean) {
              // On success, user and VIP state are reloaded and the saved purchase file is
              // deleted. Otherwise the purchase is saved again, so the next launch retries it.
              if ("000".equals(vipBillingBean.getSuccess())) {
                initUserAndVip();
                FileUtils.deletePath(StorageUtils.getPurchaseDir() + App.getInstance().getsUser().getCustInfo().getId(), true);
              } else {
                UserStorage.savePurchase(purchase);
              }
              // The event and navigation below run after both branches, whether or not the server
              // accepted the order.
              if (restoringPurchase) {
                return;
              }
              EventBus.getDefault().post(new FlagCountPair(true, isVip ? 5 : 4));
              VipPurchaseActivity3.this.setResult(RESULT_OK);
              if (returnToHome) {
                MainActivity.start((BaseAppCompatActivity) VipPurchaseActivity3.this.context);
              } else {
                VipPurchaseActivity3.this.finish();
              }
            }

            @Override public void onError(Throwable e) {
              UserStorage.savePurchase(purchase);//请求服务器异常，订单持久化
            }
          });
    }
  }

  /**
   * Errors count as not VIP, so the subscribe block shows when billing cannot answer.
   */
  private void observeVipStatus() {
    BillingManager.getInstance().hasActiveSubscription()
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new SingleSubscriber<Boolean>() {
          @Override public void onError(Throwable throwable) {
            vipStatusData.postValue(false);
          }

          @Override public void onSuccess(Boolean aBoolean) {
            vipStatusData.postValue(aBoolean);
          }
        });
  }

  /**
   * Same check as observeVipStatus, but each outcome also shows a long toast; an error shows the
   * no-subscription message.
   */
  private void restorePurchases() {
    BillingManager.getInstance().hasActiveSubscription()
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new SingleSubscriber<Boolean>() {
          @Override public void onError(Throwable throwable) {
            CustomToast.makeTextResDuration(R.string.no_active_subscription, Toast.LENGTH_LONG).show();
            vipStatusData.postValue(false);
          }

          @Override public void onSuccess(Boolean aBoolean) {
            if (aBoolean) {
              CustomToast.makeTextResDuration(R.string.restore_purchases, Toast.LENGTH_LONG).show();
            } else {
              CustomToast.makeTextResDuration(R.string.no_active_subscription, Toast.LENGTH_LONG).show();
            }
            vipStatusData.postValue(aBoolean);
          }
        });
  }

  /**
   * A null product is ignored. A free trial shows the day count in the title and the price at
   * 12sp; otherwise the title is hidden and the price is 15sp, e.g. "Price: ..$" before prices load.
   */
  private void showProductPrice(VipSubProductBean productBean) {
    if (productBean != null) {
      if (productBean.isFreeTrial()) {
        tv_first_product_title.setVisibility(View.VISIBLE);
        String text = getString(R.string.vip_free_days, productBean.getFreeDay());
        tv_first_product_title.setText(text);
        tv_first_product_desc.setTextSize(12F);
      } else {
        tv_first_product_title.setVisibility(View.GONE);
        tv_first_product_desc.setTextSize(15F);
      }
      tv_first_product_desc.setText(getString(R.string.price) + ": " + productBean.getProductPrice());
      // Marks the product card selected whenever a product's price is shown.
      cl_first_product.setSelected(true);
    }
  }

  /**
   * 更新 VIP 状态字段
   */
  private void updateVipState(UserBean bean) {
    VipInfoBean vipInfo = bean.getVipInfo();//如果为空或者过期
    // Example: days "30" gives VIP, while days "0" or a missing vipInfo gives non-VIP. The
    // comparison is on the string.
    isVip = vipInfo != null && !"0".equals(vipInfo.getDays());
  }

  /**
   * Analytics event names for privilege clicks, indexed by the privilege's position in the
   * adapter.
   */
  @SuppressLint("WrongConstant")
  private String[] privilegeClickEvents = new String[] {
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
}
