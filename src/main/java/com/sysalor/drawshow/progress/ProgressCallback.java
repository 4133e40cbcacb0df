package com.sysalor.drawshow.progress;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 负责直接处理response 成功与失败 结果
 */
public abstract class ProgressCallback<T> implements Callback<T> {
    /**
     * 请求成功
     *
     * @param call     请求
     * @param response 响应
     */
    public abstract void onSuccess(Call<T> call, Response<T> response);


    /**
     * 请求进度
     *
     * @param total   总数
     * @param current 当前进度
     */
    public abstract void onProgress(long total, long current);

    /**
     * 核心处理数据的方法
     *
     * @param call     请求类
     * @param response 返回的数据体
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Only 2xx responses reach onSuccess. Any other status goes to onFailure, carrying the
        // HTTP status message.
        if (response.isSuccessful()) {
            onSuccess(call, response);
        } else {
            onFailure(call, new Throwable(response.message()));
        }
    }

}
