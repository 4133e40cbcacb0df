package com.sysalor.drawshow.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.IVIew;
import com.sysalor.drawshow.modules.UIType;
import com.sysalor.drawshow.view.EmptyLayout;

/**
 * The older pages' base: RxBaseFragment (Rx subscriptions released on destroy, the host's page
 * name as prePageName) plus a page's own state kept in its arguments.
 * <p>
 * A page is set up with chained setters and then setArgumentsSelf, which writes its state (onSave)
 * into the arguments; when the system makes the page again, onCreate reads it back (onRestore),
 * so the page comes back the same.
 * <p>
 * A page that does not make its own view gets a list: mRefreshRecyclerView in mSwipeLayout, whose
 * pull calls onSwipeRefresh, with mEmptyLayout to show loading, empty or error over it.
 */
public class BaseFragment extends RxBaseFragment implements IVIew {
    public String pageName = "";
    private UIType mUIType = UIType.NONE;
    // Set by setArgumentsSelf: this instance already holds the state its arguments carry
    private boolean mStateSet;
    protected SwipeRefreshLayout mSwipeLayout;
    protected RecyclerView mRefreshRecyclerView;
    protected EmptyLayout mEmptyLayout;

    public BaseFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page the system made again from its class gets its state back from the arguments
        if (!mStateSet && getArguments() != null) {
            onRestore(getArguments());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_list, container, false);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mRefreshRecyclerView = (RecyclerView) view.findViewById(R.id.refresh_recycler_view);
        mSwipeLayout.setOnRefreshListener(this::onSwipeRefresh);
        mEmptyLayout = new EmptyLayout(getActivity(), mSwipeLayout);
        return view;
    }

    /**
     * Writes the page's state into bundle and makes it the page's arguments.
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseFragment> T setArgumentsSelf(Bundle bundle) {
        onSave(bundle);
        setArguments(bundle);
        mStateSet = true;
        return (T) this;
    }

    public void onSave(Bundle bundle) {
        bundle.putString("uiType", mUIType.name());
    }

    public void onRestore(Bundle bundle) {
        String type = bundle.getString("uiType");
        if (type != null) {
            mUIType = UIType.valueOf(type);
        }
    }

    public BaseFragment setUIType(UIType type) {
        mUIType = type;
        return this;
    }

    public UIType getUiType() {
        return mUIType;
    }

    /**
     * Handles the back key inside the page; false lets the host handle it.
     */
    public boolean goBack() {
        return false;
    }

    /**
     * Called when the user pulls the page's list to refresh.
     */
    public void onSwipeRefresh() {
    }

    public Activity getCurrentActivity() {
        return getActivity();
    }
}
