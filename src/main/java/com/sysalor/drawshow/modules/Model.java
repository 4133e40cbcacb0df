/*
 * Keeps an in-memory cache of tutorial info keyed by tutorial id. setCacheInfo inserts or
 * refreshes an entry from a LessonInfo, and the two getters find entries by id or by file name.
 */
package com.sysalor.drawshow.modules;

import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.interfaces.IModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Model implements IModel {
    private Map<Integer, CacheInfo> mTutorialCache;

    public Model() {
        mTutorialCache = new HashMap<Integer, CacheInfo>();
    }

    @Override
    public void setCacheInfo(LessonInfo lessInfo) {
        // An existing entry keeps its object and only has its like count and file name refreshed,
        // so references already handed out see the update.
        if (mTutorialCache.containsKey(lessInfo.getId())) {
            mTutorialCache.get(lessInfo.getId()).likeCnt = lessInfo
                    .getFavorCnt();
            mTutorialCache.get(lessInfo.getId()).setFileName(
                    lessInfo.getFileName());
        } else {
            CacheInfo ci = new CacheInfo(lessInfo.getFavorCnt());
            ci.setFileName(lessInfo.getFileName());
            ci.setTutorialId(lessInfo.getId());
            mTutorialCache.put(lessInfo.getId(), ci);
        }
    }

    @Override
    public CacheInfo getCacheInfo(int tutorialId) {
        return !mTutorialCache.containsKey(tutorialId) ? null
                : mTutorialCache.get(tutorialId);
    }

    @Override
    public CacheInfo getCacheInfo(String fileName) {
        Iterator<Map.Entry<Integer, CacheInfo>> iterator = mTutorialCache
                .entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, CacheInfo> entry = iterator.next();
            // Scans all entries in HashMap order and returns the first whose file name equals the
            // argument, or null when none does.
            boolean equals = entry.getValue().getFileName().equals(fileName);
            if (equals) {
                return entry.getValue();
            }

        }
        return null;
    }
}
