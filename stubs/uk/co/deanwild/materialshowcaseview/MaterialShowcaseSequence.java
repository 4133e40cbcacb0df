// Stand-in for the MaterialShowcaseView library fork (uk.co.deanwild.materialshowcaseview, not
// served): shows queued showcases one after another; each one leaving the window brings the
// next. With a sequence id (single use) the number of dismissed items is kept in shared
// preferences, a restarted sequence resumes after them, and a finished one never shows again.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;

import java.util.LinkedList;
import java.util.Queue;

public class MaterialShowcaseSequence implements IDetachedListener {

    /** Showcases still to show; callers may clear it to end the sequence early. */
    public Queue<MaterialShowcaseView> mShowcaseQueue = new LinkedList<>();

    private final Activity mActivity;
    private PrefsManager mPrefsManager;
    private ShowcaseConfig mConfig;
    private int mSequencePosition = 0;

    public MaterialShowcaseSequence(Activity activity) {
        mActivity = activity;
    }

    public MaterialShowcaseSequence(Activity activity, String sequenceID) {
        this(activity);
        singleUse(sequenceID);
    }

    public MaterialShowcaseSequence addSequenceItem(View targetView, String content, String dismissText) {
        return addSequenceItem(targetView, "", content, dismissText);
    }

    /** Builds a showcase for the view and applies the sequence config to it. */
    public MaterialShowcaseSequence addSequenceItem(View targetView, String title, String content, String dismissText) {
        MaterialShowcaseView item = new MaterialShowcaseView.Builder(mActivity)
                .setTarget(targetView)
                .setTitleText(title)
                .setDismissText(dismissText)
                .setContentText(content)
                .build();
        if (mConfig != null) {
            item.setConfig(mConfig);
        }
        mShowcaseQueue.add(item);
        return this;
    }

    /** Queues a showcase as built; the sequence config is not applied to it. */
    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView sequenceItem) {
        mShowcaseQueue.add(sequenceItem);
        return this;
    }

    public MaterialShowcaseSequence singleUse(String sequenceID) {
        mPrefsManager = new PrefsManager(mActivity, sequenceID);
        return this;
    }

    public boolean hasFired() {
        return mPrefsManager != null && mPrefsManager.hasFired();
    }

    public void setConfig(ShowcaseConfig config) {
        mConfig = config;
    }

    public void start() {
        if (mPrefsManager != null) {
            if (hasFired()) {
                return;
            }
            mSequencePosition = mPrefsManager.getSequenceStatus();
            for (int i = 0; i < mSequencePosition && !mShowcaseQueue.isEmpty(); i++) {
                mShowcaseQueue.poll();
            }
        }
        showNextItem();
    }

    private void showNextItem() {
        if (!mShowcaseQueue.isEmpty() && !mActivity.isFinishing()) {
            MaterialShowcaseView item = mShowcaseQueue.remove();
            item.setDetachedListener(this);
            item.show(mActivity);
        } else if (mPrefsManager != null) {
            mPrefsManager.setFired();
        }
    }

    /**
     * A showcase has left (or is leaving) the window: the next one is shown. Only a dismissal
     * counts towards the stored progress of a single-use sequence.
     */
    @Override
    public void onShowcaseDetached(MaterialShowcaseView showcaseView, boolean wasDismissed) {
        showcaseView.setDetachedListener(null);
        if (wasDismissed && mPrefsManager != null) {
            mSequencePosition++;
            mPrefsManager.setSequenceStatus(mSequencePosition);
        }
        showNextItem();
    }
}
