/*
 * Maps the auth flow's int result codes to the short message that AuthFlowController puts beside
 * each code in its result JSON.
 */
package cn.com.chinatelecom.account.lib.app.utils;

/**
 * Result codes of the auth flow and their messages.
 */
public final class ErrorMessages {
    public static final int SUCCESS = 0;
    /**
     * The user left the auth page.
     */
    public static final int CANCELLED = -7002;
    /**
     * The operator's sign-in service can't be reached.
     */
    public static final int NOT_AVAILABLE = -8001;

    private ErrorMessages() {
    }

    public static String getMessage(int code) {
        switch (code) {
            case SUCCESS:
                return "success";
            case CANCELLED:
                return "user cancelled";
            case NOT_AVAILABLE:
                return "not available";
            // Any other code, e.g. -1, gives "unknown error", so getMessage never returns null.
            default:
                return "unknown error";
        }
    }
}
