/*
 * Integer constants 0, 1 and 2 for use with @IntDef, so lint flags other values passed where
 * LoginType annotates an int. Source retention means the check exists only at compile time.
 */
package com.sysalor.drawshow.interfaces;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*此类用来记录登录类型*/
@IntDef({LoginType.Default, LoginType.Email, LoginType.Thirdpart})
@Retention(RetentionPolicy.SOURCE)
public @interface LoginType {
    int Default = 0;
    int Email = 1;
    int Thirdpart = 2;
}
