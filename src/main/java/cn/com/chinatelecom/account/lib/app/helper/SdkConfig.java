/*
 * Holds process-wide static settings and the three listeners of the open auth page. The six
 * setting fields have getters but no setters. Of the listeners, only the result listener can be
 * read back, and AuthFlowController.onResult reads it each time a flow ends. Because all state is
 * static, a listener stays in place across pages until it is replaced or set to null.
 */
package cn.com.chinatelecom.account.lib.app.helper;

/**
 * SDK settings and the listeners of the open auth page. The login channel, app id/secret, source
 * type and preset account/token are set by no one here, so the pages take their default path.
 */
public final class SdkConfig {

    /**
     * Login callbacks of the mini auth page; the page drops it when it closes.
     */
    public interface LoginListener {
    }

    /**
     * Receives the end of an auth flow as JSON: {"result": code, "msg": message}, result 0 on
     * success.
     */
    public interface ResultListener {
        /**
         * resultJson is the JSON object's string form, e.g. {"result":-8001,"msg":"not available"}
         * when AuthFlowController.getLoginUrl ends the flow.
         */
        void onResult(String resultJson);
    }

    /**
     * Callbacks of the auth page's switch to another login way; the page drops it when it closes.
     */
    public interface SwitchListener {
    }

    private static String loginChannel;
    private static String channelAppId;
    private static String channelAppSecret;
    private static String sourceType;
    private static String presetAccount;
    private static String presetToken;

    private static LoginListener loginListener;
    /**
     * Read by AuthFlowController.onResult at the end of each flow; while it is null, results are
     * dropped without error.
     */
    private static ResultListener resultListener;
    private static SwitchListener switchListener;

    private SdkConfig() {
    }

    public static String getLoginChannel() {
        return loginChannel;
    }

    public static String getChannelAppId() {
        return channelAppId;
    }

    public static String getChannelAppSecret() {
        return channelAppSecret;
    }

    public static String getSourceType() {
        return sourceType;
    }

    public static String getPresetAccount() {
        return presetAccount;
    }

    public static String getPresetToken() {
        return presetToken;
    }

    public static void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    public static ResultListener getResultListener() {
        return resultListener;
    }

    public static void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public static void setSwitchListener(SwitchListener listener) {
        switchListener = listener;
    }
}
