/*
 * Singleton Func2, the review counterpart of ReplyBlockMerger. ServerApi.keepReview receives the
 * review info and the block result, and call returns the same ReviewInfoBean reference it was
 * given.
 */
package com.sysalor.drawshow.api;

import com.sysalor.drawshow.bean.BlockBean;
import com.sysalor.drawshow.bean.ReviewInfoBean;

import rx.functions.Func2;

public final class ReviewBlockMerger implements Func2<ReviewInfoBean, BlockBean, ReviewInfoBean> {
    public static final ReviewBlockMerger INSTANCE = new ReviewBlockMerger();

    private ReviewBlockMerger() {
    }

    @Override
    public final ReviewInfoBean call(ReviewInfoBean reviewInfoBean, BlockBean blockBean) {
        ServerApi.keepReview(reviewInfoBean, blockBean);
        return reviewInfoBean;
    }
}
