/*
 * Keeps a project's extra settings in one JSONObject that round-trips through the JSON file at
 * StorageUtils.getAdditionalJsonPath and through Intent extras. load(rootPath) replaces the object
 * from that file, and loadFromIntent overlays launch extras on it. The typed getters read keys
 * with fixed defaults, and the setters write keys. save(rootPath) writes everything back to the
 * same path, while save(Intent) passes only the lesson flag, tutorial id and upload id on.
 */
package com.sysalor.drawshow.engine;

import android.content.Intent;
import android.util.Log;

import com.sysalor.drawshow.base.ActionSelectType;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdditionInfo {

    private static final String TAG = "AdditionInfo";

    /**
     * Starts empty, so every getter returns its default until a file is loaded or a setter runs.
     */
    private JSONObject data = new JSONObject();

    /**
     * A missing or empty file, or text that fails to parse, leaves the current data as it is. Only
     * a successful parse replaces it, and it replaces it wholesale, dropping anything set earlier.
     */
    public void load(String rootPath) {
        String json = FileUtils.readFileText(StorageUtils.getAdditionalJsonPath(rootPath));
        if (json == null || json.isEmpty()) return;
        try {
            data = new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "loadTutorialInfo: ", e);
        }
    }

    public int getTutorialId() {
        return data.optInt("tutorialId", -1);
    }

    public int getPartIndex() {
        return data.optInt("mPartIndex", -1);
    }

    /**
     * optString returns an empty string, not null, when the key is absent.
     */
    public String getReferWorksName() {
        return data.optString("referWorksName");
    }

    public String getCopyBackgroundId() {
        return data.optString("copyBackgroundId");
    }

    public int getMaterialType() {
        return data.optInt("materialType");
    }

    public String getCopyMaterialId() {
        return data.optString("copyMaterialId");
    }

    public int getBgSid() {
        return data.optInt("mBgSid", 0);
    }

    public int getUploadId() {
        return data.optInt("uploadId", -1);
    }

    /**
     * Unlike the other string getters, this one passes null as the default, so an absent path
     * yields null.
     */
    public String getTutorialPath() {
        return data.optString("tutorialPath", null);
    }

    public boolean isFromLessons() {
        return data.optBoolean("isFromLessons", false);
    }

    /**
     * Falls back to STUDENT when isFromLessons is true and to NEW otherwise. A stored name that
     * matches no constant makes valueOf throw IllegalArgumentException.
     */
    public ActionSelectType getSelectType() {
        return ActionSelectType.valueOf(data.optString("mEditToolSelectType", isFromLessons() ? ActionSelectType.STUDENT.name() : ActionSelectType.NEW.name()));
    }

    public void setBgSid(int bgSid) {
        try {
            data.put("mBgSid", bgSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setPartIndex(int partIndex) {
        try {
            data.put("mPartIndex", partIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With org.json, putting null removes the key, so getCopyBackgroundId then returns an empty
     * string.
     */
    public void setCopyBackgroundId(String referWorksBackgroundId) {
        try {
            data.put("copyBackgroundId", referWorksBackgroundId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setMaterialType(int type) {
        try {
            data.put("materialType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCopyMaterialId(String copyMaterialId) {
        try {
            data.put("copyMaterialId", copyMaterialId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setReferWorksName(String referWorksName) {
        try {
            data.put("referWorksName", referWorksName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setSelectType(ActionSelectType selectType) {
        try {
            data.put("mEditToolSelectType", selectType.name());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept only so that save(rootPath) writes it out; this class has no getter for it.
     */
    public void setCanRecord(boolean canRecord) {
        try {
            data.put("canRecord", canRecord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a true flag, ids above 0 and a non-null path are copied in. A false flag, an id of 0 or
     * -1, or a missing path keeps whatever load placed there, so calling this after load lets the
     * intent win. Any exception is swallowed.
     */
    public void loadFromIntent(Intent intent) {
        try {
            boolean isFromLessons = intent.getBooleanExtra("isFromLessons", false);
            int tutorialId = intent.getIntExtra("tutorialId", -1);
            int uploadId = intent.getIntExtra("uploadId", -1);
            String tutorialPath = intent.getStringExtra("tutorialPath");

            if (isFromLessons) {
                data.put("isFromLessons", isFromLessons);
            }

            if (tutorialId > 0) {
                data.put("tutorialId", tutorialId);
            }

            if (uploadId > 0) {
                data.put("uploadId", uploadId);
            }

            if (tutorialPath != null) {
                data.put("tutorialPath", tutorialPath);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Writes -1 for absent ids, and loadFromIntent on the receiving side ignores values not above
     * 0, so those keys stay unset there. tutorialPath is not passed.
     */
    public void save(Intent intent) {
        intent.putExtra("isFromLessons", isFromLessons());
        intent.putExtra("tutorialId", getTutorialId());
        intent.putExtra("uploadId", getUploadId());
    }

    public void save(String rootPath) {
        FileUtils.writeFileText(StorageUtils.getAdditionalJsonPath(rootPath), data.toString());

    }
}
