/*
 * Persists small user settings in SharedPreferences and the chosen servers in a text file. The
 * star flag, star date and study count use Activity.getPreferences, whose file is tied to the
 * calling activity's class. A getter therefore only sees values set through the same activity.
 * First-launch state lives in the shared store_name file, and the color history in its own file.
 * getServerConfig loads the saved servers back into GlobalsUtil.SERVER and JP_SERVER.
 */
package com.sysalor.drawshow.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.sysalor.drawshow.config.StorageUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Storage {


    private  static String key_has_star = "hasStar";
    private static String key_study_cnt="studyCnt";
    private static String store_name="drawShowPref";
    private  static  String key_first_in="first_pref";
    private static String key_star_date="starDtae";
    private static String key_color_history="color_history";
    private static String server_config_file="server_cfg.txt";

    /**
     * 获取已经评论过的标志
     *
     * @param act
     */
    public static boolean getHasStared(Activity act) {
        SharedPreferences data = act.getPreferences(Activity.MODE_PRIVATE);
        return data.getBoolean(key_has_star, false);
    }

    public static void setHasStared(Activity act, boolean bHasStar) {
        SharedPreferences data = act.getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        editor.putBoolean(key_has_star, bHasStar);
        editor.commit();
    }

    /*
    返回学习的次数
     */
    public static int getStudyCnt( Activity act) {
        SharedPreferences data = act.getPreferences(Activity.MODE_PRIVATE);
        return data.getInt(key_study_cnt, 0);
    }

    public static void setStudyCnt ( Activity act,int nCnt) {
        SharedPreferences data = act.getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        editor.putInt(key_study_cnt, nCnt);
        editor.commit();
    }

    /*
    判断是否为第一次启动应用
     */
    public static boolean getFirstIn(Activity act)
    {
        SharedPreferences data=act.getSharedPreferences(store_name,Activity.MODE_PRIVATE);
        // Defaults to true, so an install that never called setFirstIn counts as a first launch.
        return data.getBoolean(key_first_in,true);
    }

    public static void setFirstIn(Activity act,boolean bFirstIn)
    {
        SharedPreferences data=act.getSharedPreferences(store_name,Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor=data.edit();
        editor.putBoolean(key_first_in,bFirstIn);
        editor.commit();
    }

    /**
     * 获取评论时间
     *
     * @param act
     */
    public static Date getStarDate(Activity act) {
        Date dtRet=null;
        SharedPreferences data = act.getPreferences(Activity.MODE_PRIVATE);
        // When nothing is saved, a built-in default string is parsed instead; if TimeUtil.toDate
        // throws, the exception is swallowed and null is returned.
        String sStarDate = data.getString(key_star_date, "2015-1-1 00_00_00");
        if(sStarDate==null||sStarDate.isEmpty())
            return dtRet;
        else{
            try {
                dtRet=TimeUtil.toDate(sStarDate);
            }
            catch(Exception e)
            {
            }
        }
        return dtRet;
    }

    public static void setStarDate(Activity act,Date dt)
    {
        SharedPreferences data = act.getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        // The saved value is TimeUtil.current(), the string that getStarDate later parses.
        editor.putString(key_star_date, TimeUtil.current());
        editor.commit();
    }


    public static void setColorHistory(Context act,int color)
    {
        // Keeps at most six colors, newest first. If the color already appears among the first six
        // entries, nothing is written. Otherwise it is put in front, followed by at most five
        // older entries: "1,2,3,4,5,6" plus 7 becomes "7,1,2,3,4,5".
        List tmpList=getColorHistory(act);
        if(tmpList!=null&&tmpList.size()>0) {
            for(int i=0;i<tmpList.size()&&i<6;i++)
            {
                if(Integer.valueOf((String)tmpList.get(i))==color)
                    return;
            }
        }
        StringBuilder str=new StringBuilder();
        str.append(color);
        if(tmpList!=null&&tmpList.size()>0) {
            for(int i=0;i<tmpList.size()&&i<5;i++)
            {
                str.append("," + tmpList.get(i));
            }
        }

        // The preferences file and the key inside it share the same name, key_color_history.
        SharedPreferences data = act.getSharedPreferences(key_color_history, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        editor.putString(key_color_history, str.toString());
        editor.commit();
    }

    public static List getColorHistory(Context act)
    {
        SharedPreferences data = act.getSharedPreferences(key_color_history, Activity.MODE_PRIVATE);
        // Returns null rather than an empty list when nothing is stored; Arrays.asList gives a
        // fixed-size list backed by the split array.
        String colorList = data.getString(key_color_history, "");
        List<String> colorArray=null;
        try {
            if(!colorList.isEmpty()) {
                colorArray = Arrays.asList(colorList.split(","));
            }
        }
        catch(Exception e) {
            LogUtil.logDebug("DrawingShow", e.getMessage());
        }
        return colorArray;
    }

    /** Writes the chosen servers as "SERVER;JP_SERVER", the form getServerConfig reads. */
    public static void setServerConfig()
    {
        String rootPath= StorageUtils.getRootPath();
        if (rootPath == null || rootPath.isEmpty())
            return;
        FileUtils.writeFileText(rootPath + server_config_file, GlobalsUtil.SERVER + ";" + GlobalsUtil.JP_SERVER);
    }

    public static void getServerConfig()
    {
        String rootPath= StorageUtils.getRootPath();
        if (rootPath == null || rootPath.isEmpty())
            return;

        // The file holds "SERVER;JP_SERVER", and each part is applied only if present, so a
        // one-part file changes only SERVER. A missing root path or an empty file leaves both
        // fields untouched.
        String serverCfg= FileUtils.readFileText(rootPath + server_config_file);
        if(serverCfg==null||serverCfg.isEmpty())
            return;
        String[] addrs=serverCfg.split(";");
        if(addrs.length>0)
            GlobalsUtil.SERVER=addrs[0];
        if(addrs.length>1)
            GlobalsUtil.JP_SERVER=addrs[1];
    }
}
