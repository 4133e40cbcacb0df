/*
 * Shared constants for the app, all held as static finals: storage folder names and suffixes,
 * intent and preference keys, server status codes, and small integer sets for app flavor, login
 * type, page state, material source, ad provider and share kind. Some strings are built from
 * others at compile time, so renaming a base folder also changes the paths built on it. The nested
 * annotation types have source retention only, so they are dropped at compile time. Their members
 * are implicitly public static final and are read as plain constants.
 */
package com.sysalor.drawshow.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AppConstant {


    public static final int PERSONAL_CENTER = 1;
    public static final int OTHERS_CENTER = 2;
    public static final String MAIL = "mail";
    public static final String PWD = "pwd";
    public static final String PROJECT_PATH = "DrawShow";
    public static final String  TEACHER_PATH = "/teacher";
    public static final String ZIP_SUFFIX = ".zip";
    public static final String ZIP_TEMP_FOLDER = "zipTemp";
    public static final String PROJECTFOLDER = "DrawingShow";
    public static final String FOLDER_VERSION_KEY = "lite_version";
    /**
     * Compile-time concatenation that gives "DrawShow/", a relative prefix on PROJECT_PATH.
     */
    public static final String IMAGES = PROJECT_PATH+"/";
    /**
     * Gives "DrawingShow/cache". It is built on PROJECTFOLDER rather than PROJECT_PATH, so the
     * cache sits under a different root from IMAGES.
     */
    public static final String IMAGE_CACHE_DIR = PROJECTFOLDER+ "/cache";
    public static final String EDITFOLDER = "edit/";
    public static final String KEYSFOLDER = ".keys/";
    public static final String MATERIAL = "MaterialLibrary/material/";
    public static final String PACKAGENAME = "com.sysalor.drawshow";
    public static final String SEARCHKEYWORDS = "searchKeyWords";
    public static final String SEARCHRESULT_FLAG_SUBMISSION = "searchresult_flag_submission";
    public static final String SEARCHRESULT_FLAG_TUTORIAL = "searchresult_flag_tutorial";
    public static final String SEARCHRESULT_FLAG_USER = "searchresult_flag_user";
    public static final String SEARCHRESUTLPAGEFLAG = "searchResutlPageFlag";
    public static final String MEDIATYPE = "application/octet-stream";
    public static final String SPLASH_AD_IMAGE = "splashad.i";
    public static final String SPALSH_SUBMIT_IMAGE = "splash.i";
    /**
     * Review states are kept as the strings "0", "1" and "2" rather than ints, so callers must
     * compare them with equals against these values.
     */
    public static final String SUBMIT_STATUS_NO_PASS = "2";
    public static final String SUBMIT_STATUS_PASS = "1";
    public static final String SUBMIT_STATUS_UNDER_REVIEW = "0";
    /**
     * App flavor codes run 0 to 2. They are separate from the ACTION_TYPE and MATERIAL_TYPE sets,
     * which start at 1.
     */
    public static final int APP_TYPE_ANIME = 0;
    public static final int APP_TYPE_LITE = 1;
    public static final int APP_TYPE_PRO = 2;
    public static final String CHUCHUZI_ID = "3295c76acbf4caaed33c36b1b5fc2cb1";
    public static final String JUDGEMENT_ID = "025ed3e01c8a646f8ba6b2dd5eaa0fef";
    public static final String NEW_USER_SUBMIT_GUIDE = "new_user";
    public static final String New_User_Submit_Guide_Parameter = "parameter.json";
    public static final String LOGIN_SUBMIT_IMAGE = "login.l";
    public static final String IS_VIP = "1";
    public static final String NOT_VIP = "0";
    /**
     * Three-digit result codes with leading zeros. Stored as ints they would lose the zeros, so
     * they stay strings.
     */
    public static final String SUCCESS = "000";
    public static final String FAIL = "001";
    public static final String FOLLOW_MAX = "005";
    public static final String GOOGLEBILLINGPUBLISHKEY = "YOUR_GOOGLE_BILLING_PUBLIC_KEY";
    public static final int ACTION_TYPE_NEW = 1;
    public static final int ACTION_TYPE_TEACHER = 2;
    public static final int ACTION_TYPE_STUDENT = 3;
    public static final String ACTION_TYPE = "mActionSelectType";
    public static final int MATERIAL_TYPE_GALLERY = 1;
    public static final int MATERIAL_TYPE_CAMERA = 2;
    public static final int MATERIAL_TYPE_OFFICIAL = 3;
    public static final int MATERIAL_TYPE_NEW = 4;
    /**
     * One of two ad provider codes. The other, AD_TYPE_BATMOBI = 2, is declared further down.
     */
    public static final int AD_TYPE_ADMOB = 1;
    /**
     * Share kinds use 1000 to 1002, so they never equal a value from the 1 to 4 ranges of the
     * other integer sets.
     */
    public static final int SHARE_TUTORIAL = 1000;
    public static final int SHARE_SUBMIT = 1001;
    public static final int SHARE_GIF = 1002;
    public static final String ISGROUP = "1";
    public static final String THIRDPARTYTYPE_EMAIL = "";
    public static final String THIRDPARTYTYPE_QQ = "qq";
    public static final String THIRDPARTYTYPE_WEIXIN = "weixin";
    public static final String THIRDPARTYTYPE_WEIBO = "weibo";
    public static final String THIRDPARTYTYPE_MOBILE = "mobile";
    public static final String THIRDPARTYTYPE_FACEBOOK = "facebook";
    public static final String THIRDPARTYTYPE_GOOGLE = "google";

    public static final String THIRDPARTYTYPE_ONE_KEY = "onekey";
    public static final String PUSHER_TYPE_FIREBASE = "firebase";
    public static final String PUSHER_TYPE_GETUI = "getui";
    public static final String MESSAGE_IS_UNREAD = "0";
    public static final String MESSAGE_IS_READ = "1";
    public static final int AD_TYPE_BATMOBI = 2;

    /**
     * Page load states run 0 to 4 in this order, with 0 meaning unknown.
     */
    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_SUCCESS = 4;

    public static final int LOGINTYPE_DEFAULT = 0;
    public static final int LOGINTYPE_MAIL = 1;
    public static final int LOGINTYPE_THIRDPART = 2;

    /**
     * With SOURCE retention none of these annotations exists at run time. Only their constant
     * members are usable from code.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AchievementRank {
        String Lv1 = "lv1";
        String Lv2 = "lv2";
        String Lv3 = "lv3";
        String Lv4 = "lv4";
        String Lv5 = "lv5";
        String Lv6 = "lv6";
        String Lv7 = "lv7";
        String Lv8 = "lv8";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AchievementType {
        int Publications = 1;
        int Followers = 2;
        int Likes = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BlockType {
        String BLOCK = "putShield";
        String UNBLOCK = "cancelShield";
    }

    /**
     * SHARE and THIRDPAR_TYPE declare no members, so they carry no values of their own.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SHARE {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface THIRDPAR_TYPE {
    }

}
