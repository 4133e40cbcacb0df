package com.sysalor.drawshow.fragments;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sysalor.drawshow.AndroidDisplay;
import com.sysalor.drawshow.Display;
import com.sysalor.drawshow.base.IVIew;
import com.sysalor.drawshow.modules.UIType;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The older pages' base: RxBaseFragment (Rx subscriptions released on destroy, the host's page
 * name as prePageName) plus a page's own state kept in its arguments.
 * <p>
 * A page is set up with chained setters and then setArgumentsSelf, which writes its state (onSave)
 * into the arguments; onCreate reads it back (onRestore), so a page the system recreates comes
 * back the same. Pages of one activity share one Display.
 */
public class BaseFragment extends RxBaseFragment implements IVIew {
    private static final Map<Activity, Display> DISPLAYS = new WeakHashMap<>();

    public String pageName = "";
    private UIType mUIType = UIType.NONE;

    public BaseFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            onRestore(getArguments());
        }
    }

    /**
     * Writes the page's state into bundle and makes it the page's arguments.
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseFragment> T setArgumentsSelf(Bundle bundle) {
        onSave(bundle);
        setArguments(bundle);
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

    /**
     * The Display of the host activity: one per activity, made on first use.
     */
    public Display getDisplay() {
        Activity activity = getActivity();
        Display display = DISPLAYS.get(activity);
        if (display == null) {
            display = new AndroidDisplay((AppCompatActivity) activity);
            DISPLAYS.put(activity, display);
        }
        return display;
    }
}
