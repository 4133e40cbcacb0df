/*
 * Singleton Func2 that merges a reply with a block result. ServerApi.keepReply receives both, and
 * call returns the same ReplyBean reference it was given, not a new object.
 */
package com.sysalor.drawshow.api;

import com.sysalor.drawshow.bean.BlockBean;
import com.sysalor.drawshow.bean.ReplyBean;

import rx.functions.Func2;

public final class ReplyBlockMerger implements Func2<ReplyBean, BlockBean, ReplyBean> {
    public static final ReplyBlockMerger INSTANCE = new ReplyBlockMerger();

    private ReplyBlockMerger() {
    }

    @Override
    public final ReplyBean call(ReplyBean replyBean, BlockBean blockBean) {
        ServerApi.keepReply(replyBean, blockBean);
        return replyBean;
    }
}
