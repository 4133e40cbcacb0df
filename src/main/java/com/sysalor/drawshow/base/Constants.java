/*
 * Groups the app's shared string keys, status codes and integer type codes as public static final
 * constants, with no methods and no state. Callers compare against these values or look things up
 * by them, so changing a value changes it at every use.
 */
package com.sysalor.drawshow.base;

public class Constants {
    public static final String USERNAME = "userName" ;
    public static final String MAIL = "mail" ;
    public static final String PWD = "pwd" ;
    public static final String USERIMAGE = "userImage" ;
    public static final String SIGNATURE = "signature" ;
    public static final String USERID="custId";
    public static final String ISLOGIN="islogin";
    public static final String POSITION="position";
    /**
     * Ends in "/", so a file name can be appended directly.
     */
    public static final String IMAGES="DrawShow/";
    public static final String LESSONBEAN="lessonbean";
    /**
     * Unlike the other keys this value is upper-case, and string lookups are case-sensitive.
     */
    public static final String ISLESSONBEAN="ISLESSONBEAN";
    public static final String ISLOOK="isLook";
    public static final String FLAG="flag";
    public static final String LOGIN="login";
    public static final String BIGPIC="bigpic";
    public static final String BIGPICID="bigpicid";
    public static final String WORKSDATABEAN="worksdatabean";
    public static final String UPDATEUSERINFO="updateuserinfo";
    public static final String USERIMAGEUPDATE="userimageupdate";
    public static final String REVIEWINFO="reviewInfo";
    public static final String WORKINFO="workinfo";
    public static final String REPEATED="repeated";
    /**
     * The three list states are distinct ints, so one int field can hold exactly one of them.
     */
    public static final int STATE_PULLTOREFRESH = 10001;
    public static final int STATE_LOADMORE = 10002;
    public static final int STATE_DEFAULT = 10003;
    public static final String USERIMGCACHE="userHeadIcon";
    public static final String WORK_HEADICON="work_headicon";
    public static final String USERWORKS="userWorks";
    /**
     * Holds "success", which is a different value from SUCCESS ("000").
     */
    public static final String RESPONSECODE="success";
    public static final String FAILURE="001";
    public static final String SUCCESS="000";
    public static final String REVIEWISPRAISED="getTutorailReviewsIsLike";

    //登录类型
    public static final int LOGINTYPE_DEFAULT = 0;
    /**
     * DEFAULT, MAIL and THIRDPART are 0, 1 and 2; they must stay distinct.
     */
    public static final int LOGINTYPE_MAIL = 1;
    public static final int LOGINTYPE_THIRDPART = 2;
}
