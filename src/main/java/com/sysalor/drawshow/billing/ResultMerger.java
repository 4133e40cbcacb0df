/*
 * Supplies the map step used by queryAllSkuDetails: it holds the first query's result and, when
 * called with the second, appends the held items to the second result's list and returns that
 * result, keeping its ProductInfo.
 */
package com.sysalor.drawshow.billing;

import com.sysalor.drawshow.billing.product.ProductResult;
import com.sysalor.drawshow.billing.product.SubscriptionInfo;
import com.sysalor.drawshow.util.ListUtil;

import java.util.List;

import rx.functions.Func1;

// 把已有结果中的商品追加到新结果中
final class ResultMerger implements Func1<ProductResult<List<SubscriptionInfo>>, ProductResult<List<SubscriptionInfo>>> {

  private final ProductResult<List<SubscriptionInfo>> result;

  ResultMerger(ProductResult<List<SubscriptionInfo>> result) {
    this.result = result;
  }

  @Override public ProductResult<List<SubscriptionInfo>> call(
      ProductResult<List<SubscriptionInfo>> newResult) {
    // A null or empty held list returns newResult untouched; otherwise newResult.details is
    // changed in place, so it must be a mutable list.
    if (!ListUtil.isNotEmpty(result.details)) {
      return newResult;
    }
    newResult.details.addAll(result.details);
    return newResult;
  }
}
