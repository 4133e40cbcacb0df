/*
 * A base dialog fragment where subclasses supply a layout id and onViewReady: the layout is
 * inflated for a dialog without a title, then onViewReady runs once the view exists. Rx
 * subscriptions passed to addSubscription collect in a lazily created CompositeSubscription that
 * is unsubscribed in onDestroy. show removes this fragment in the same transaction that adds it
 * again.
 */
package com.sysalor.drawshow.base;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseDialogFragment extends DialogFragment implements BaseView {
    private CompositeSubscription subscriptions;
    public View contentView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false keeps the view unattached; the container only supplies layout parameters.
        contentView = inflater.inflate(getLayoutId(), container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题
        return contentView;
    }

    protected abstract void onViewReady();

    protected abstract int getLayoutId();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so contentView is already set when subclasses use it.
        onViewReady();
    }

    @Override
    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        // An unsubscribed CompositeSubscription stays closed, and any subscription added to it
        // later is unsubscribed at once.
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        //重写此方法，不作数据保存
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Any exception during the show, such as a state-loss commit, is caught and only
            // printed, so the dialog may simply not appear.
            super.show(manager.beginTransaction().remove(this), tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
