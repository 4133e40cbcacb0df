// Stand-in for the MaterialShowcaseView library fork (uk.co.deanwild.materialshowcaseview, not
// served): told when a showcase has left the window (used by MaterialShowcaseSequence).
package uk.co.deanwild.materialshowcaseview;

public interface IDetachedListener {
    void onShowcaseDetached(MaterialShowcaseView showcaseView, boolean wasDismissed);
}
