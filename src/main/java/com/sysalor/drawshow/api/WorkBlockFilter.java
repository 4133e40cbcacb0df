/*
 * Drops from a WorkBean the works whose creator is on the block list, then re-emits the same bean
 * with the shorter list. The bean is zipped with serverApi.loadBlockList(false) only so that
 * filtering waits for that call, and the BlockBean it emits is discarded. Each item is instead
 * checked against a BlockBean parsed from JSON stored in preferences under "BlockBean".
 */
package com.sysalor.drawshow.api;

import android.text.TextUtils;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.BlockBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.ValidationUtil;
import com.google.gson.Gson;

import rx.Observable;
import rx.functions.Func1;

class WorkBlockFilter implements Func1<WorkBean, Observable<WorkBean>> {
    final ServerApi serverApi;

    WorkBlockFilter(ServerApi serverApi) {
        this.serverApi = serverApi;
    }

    @Override
    public Observable<WorkBean> call(WorkBean workBean) {
        Observable<WorkBean> source1 = Observable.just(workBean);
        // If loadBlockList completes without emitting, zip emits nothing and the work bean is
        // never passed on.
        Observable<BlockBean> source2 = serverApi.loadBlockList(false);
        // 等屏蔽列表加载后，过滤掉被屏蔽用户的作品
        return Observable.zip(source1, source2, (work, blockList) -> work)
                .flatMap(bean -> Observable.from(bean.getList())).filter(list -> {
                    // With no stored JSON, or an empty list in it, every item is kept.
                    String json = PrefsUtils.getString(App.getContext(), "BlockBean", "");
                    if (!TextUtils.isEmpty(json)) {
                        BlockBean blockBean = new Gson().fromJson(json, BlockBean.class);
                        if (!ValidationUtil.isListEmpty(blockBean.getList())) {
                            for (BlockBean.ListBean listBean : blockBean.getList()) {
                                // Ids are compared as text, so a block id of 42 drops only works
                                // whose getCreateCustId() is exactly "42".
                                if (String.valueOf(listBean.getId()).equals(list.getCreateCustId())) {
                                    return false;
                                }
                            }
                        }
                    }
                    return true;
                }).toList().flatMap(list -> {
                    workBean.setList(list);
                    return Observable.just(workBean);
                });
    }
}
