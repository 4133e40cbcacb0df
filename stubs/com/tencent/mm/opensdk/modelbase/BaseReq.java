// Stand-in for the WeChat OpenSDK's BaseReq (WeChat login is not rebuilt).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
