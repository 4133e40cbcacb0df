/*
 * Holds a fixed table from bracketed emoticon codes such as "[:dz]" to drawable ids, built once in
 * a static initializer and split into two picker pages; the map serves lookups by code and the
 * page list serves display.
 */
package com.sysalor.drawshow.util;

import androidx.collection.ArrayMap;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.EmoticonBean;
import com.sysalor.drawshow.bean.EmoticonListBean;

import java.util.ArrayList;

public class EmoticonManager {

    /**
     * The page list is returned directly by getEmoticonLists, so anything a caller adds or removes
     * changes it for every later caller.
     */
    private static ArrayList<EmoticonListBean> emoticonLists = new ArrayList<>();

    private static ArrayMap<String, Integer> emoticonIds = new ArrayMap<>();

    static {
        ArrayList<EmoticonBean> emoticonBeanList1 = new ArrayList<>();
        ArrayList<EmoticonBean> emoticonBeanList2 = new ArrayList<>();

        emoticonIds.put("[:bhhh]", R.mipmap.bhhh);
        emoticonIds.put("[:cg]",R.mipmap.cg);
        emoticonIds.put("[:dz]",R.mipmap.dz);
        emoticonIds.put("[:dw]", R.mipmap.dw);
        emoticonIds.put("[:fh]", R.mipmap.fh);
        emoticonIds.put("[:kx]", R.mipmap.kx);
        emoticonIds.put("[:yj]", R.mipmap.yj);
        emoticonIds.put("[:ng]", R.mipmap.ng);
        emoticonIds.put("[:pb]", R.mipmap.pb);
        emoticonIds.put("[:yes]", R.mipmap.yes);
        emoticonIds.put("[:no]", R.mipmap.no);
        emoticonIds.put("[:sq]", R.mipmap.sq);
        emoticonIds.put("[:sj]", R.mipmap.sj);
        emoticonIds.put("[:tk]", R.mipmap.tk);
        emoticonIds.put("[:wl]", R.mipmap.wl);

        // first page holds eight emoticons, the rest go to the second page
        for (int i = 0; i < emoticonIds.keySet().size(); i++) {
            if(i<8)
                emoticonBeanList1.add(new EmoticonBean(emoticonIds.keyAt(i),emoticonIds.valueAt(i)));
            else
                emoticonBeanList2.add(new EmoticonBean(emoticonIds.keyAt(i),emoticonIds.valueAt(i)));
        }

        emoticonLists.add(new EmoticonListBean(emoticonBeanList1));
        emoticonLists.add(new EmoticonListBean(emoticonBeanList2));
    }

    public static ArrayList<EmoticonListBean> getEmoticonLists() {
        return emoticonLists;
    }

    /**
     * Returns -1 for a code not in the table, which EmoticonTextBuilder uses to skip unknown
     * codes.
     */
    public static int getEmoticonResId(String key) {
        Integer resId = emoticonIds.get(key);
        if (resId == null) {
            return -1;
        }
        return resId;
    }
}
