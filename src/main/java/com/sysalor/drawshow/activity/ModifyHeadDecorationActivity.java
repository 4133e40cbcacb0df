/*
 * Shows the signed-in user's avatar with its current pendant, lists the pendants on offer in a
 * three-column grid and saves the one tapped. A grid tap and the toolbar's remove item both go
 * through savePendant, which sends a delete or a put request depending on whether the file name is
 * empty. Only on the server's "000" answer is the new pendant written into App's user object and
 * preferences and the preview redrawn.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.HeadDecorationAdapter;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.HeadDecorationBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshow.network.ApiClient;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.UserStorage;
import com.sysalor.drawshow.view.DecorationHeadView;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks the avatar frame (pendant) shown around the signed-in user's avatar, or removes it.
 * Wearing one is a VIP privilege: the server refuses others ("002") and the VIP page is offered.
 */
public class ModifyHeadDecorationActivity extends BaseAppCompatActivity {

    private DecorationHeadView headView;

    public static void start(BaseAppCompatActivity activity) {
        Intent intent = new Intent(activity, ModifyHeadDecorationActivity.class);
        intent.putExtra("prePageName", activity.pageName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_modify_head_decoration);
        pageName = getString(R.string.pn_head_decoration);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.head_decoration);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        headView = findViewById(R.id.head_view);
        // Assumes a signed-in user: getsUser() and getCustInfo() are used without null checks,
        // here and in showPendant and savePendant.
        showPendant(App.getInstance().getsUser().getCustInfo().getPendant());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new DsGridLayoutManager(this, 3));
        HeadDecorationAdapter adapter = new HeadDecorationAdapter(R.layout.item_head_decoration, null);
        recyclerView.setAdapter(adapter);
        // Each tap saves at once with no confirmation; the item's file name is the value sent as
        // the pendant.
        adapter.setOnItemClickListener((a, view, position) ->
                savePendant(((HeadDecorationBean.ListBean) a.getItem(position)).getFileName()));
        // The list is requested once with the fixed arguments 1 and 30. Nothing loads more, so the
        // grid shows whatever that single answer holds.
        ServerApi.getInstance().loadHeadDecorations(this, 1, 30, new ApiSubscriber<HeadDecorationBean>() {
            @Override
            public void onNext(HeadDecorationBean bean) {
                adapter.setNewData(bean.getList());
            }
        });
    }

    private void showPendant(String pendant) {
        // The pendant's file name is turned into a URL by the same builder used for work images.
        headView.loadHeadAndDecoration(UrlHelper.buildUserAvatarUrl(App.getInstance().getsUser().getCustInfo().getImage()),
                UrlHelper.buildWorkImageUrl(pendant));
    }

    /**
     * An empty fileName takes the pendant off.
     */
    private void savePendant(String fileName) {
        Map<String, Object> params = new HashMap<>();
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("pendant", fileName);
        params.put("appType", App.appType);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        // An empty name selects deleteVipUserPrivilege and any other name selects
        // putVipUserPrivilege. Both get the same params, so the delete request also carries the
        // empty pendant value.
        RxUtil.subscribeManaged(this, fileName.isEmpty() ? ApiClient.getService().deleteVipUserPrivilege(params)
                : ApiClient.getService().putVipUserPrivilege(params), new ApiSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                // Writing to App's in-memory user and to preferences lets other screens and the
                // next launch see the change without a reload.
                if ("000".equals(bean.getSuccess())) {
                    UserBean user = App.getInstance().getsUser();
                    user.getCustInfo().setPendant(fileName);
                    App.getInstance().setUser(user);
                    UserStorage.saveUserToPrefs(user);
                    showPendant(fileName);
                    CustomToast.makeTextRes(R.string.save_succeed).show();
                } else if ("002".equals(bean.getSuccess())) {
                    CustomToast.makeTextRes(R.string.head_decoration_vip).show();
                    VipPurchaseActivity2.start(ModifyHeadDecorationActivity.this, false);
                } else {
                    CustomToast.makeTextRes(R.string.save_failed).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.head_decoration_remove).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item, whatever it is, clears the pendant through the delete request.
        savePendant("");
        return true;
    }
}
