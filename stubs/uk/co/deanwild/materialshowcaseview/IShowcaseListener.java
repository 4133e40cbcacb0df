// Stand-in for the MaterialShowcaseView library fork (uk.co.deanwild.materialshowcaseview, not
// served): told when a showcase appears and when it is dismissed.
package uk.co.deanwild.materialshowcaseview;

public interface IShowcaseListener {
    void onShowcaseDisplayed(MaterialShowcaseView showcaseView);

    void onShowcaseDismissed(MaterialShowcaseView showcaseView);
}
