// Stand-in for the MaterialShowcaseView library fork (uk.co.deanwild.materialshowcaseview, not
// served): remembers in shared preferences, per showcase / sequence id, how many sequence items
// were dismissed, or that it has fired (-1), so single-use guides show once.
package uk.co.deanwild.materialshowcaseview;

import android.content.Context;
import android.content.SharedPreferences;

class PrefsManager {

    static final int SEQUENCE_NEVER_STARTED = 0;
    static final int SEQUENCE_FINISHED = -1;

    private static final String PREFS_NAME = "material_showcaseview_prefs";
    private static final String STATUS = "status_";

    private final Context context;
    private final String showcaseID;

    PrefsManager(Context context, String showcaseID) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.showcaseID = showcaseID;
    }

    boolean hasFired() {
        return getSequenceStatus() == SEQUENCE_FINISHED;
    }

    void setFired() {
        setSequenceStatus(SEQUENCE_FINISHED);
    }

    int getSequenceStatus() {
        return prefs(context).getInt(STATUS + showcaseID, SEQUENCE_NEVER_STARTED);
    }

    void setSequenceStatus(int status) {
        prefs(context).edit().putInt(STATUS + showcaseID, status).apply();
    }

    static void resetAll(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
