/*
 * RxJava 1 zip function that hands the user and the level standard to ServerApi.attachUserToLevels
 * and emits the standard, not the user.
 */
package com.sysalor.drawshow.api;

import com.sysalor.drawshow.bean.LvStandardBean;
import com.sysalor.drawshow.bean.UserBean;

import rx.functions.Func2;

public final class UserLevelCombiner implements Func2 {
    /**
     * Holds no state, so one shared instance serves every zip.
     */
    public static final UserLevelCombiner INSTANCE = new UserLevelCombiner();

    private UserLevelCombiner() {
    }

    @Override
    public final Object call(Object userBean, Object lvStandardBean) {
        UserBean user = (UserBean) userBean;
        LvStandardBean standard = (LvStandardBean) lvStandardBean;
        ServerApi.attachUserToLevels(user, standard);
        return standard;
    }
}
