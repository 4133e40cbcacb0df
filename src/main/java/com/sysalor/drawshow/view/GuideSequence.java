/*
 * Builds showcase views over target views and queues them in the library's showcase sequence,
 * which shows them one after another. Each step gets a fade animation and the current
 * dismiss-on-touch value. Each step also gets a dismiss-item click that hands the view back to the
 * sequence through onShowcaseDetached. A config given to setConfig is kept and applied to every
 * later addShowcase step, while addShowcaseWithConfig takes its config per call.
 */
package com.sysalor.drawshow.view;

import android.app.Activity;
import android.view.View;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class GuideSequence extends MaterialShowcaseSequence {
    /**
     * Null until setConfig is called, and addShowcase skips applying it while null.
     */
    private ShowcaseConfig config;
    /**
     * Read only when a showcase is built, so setDismissOnTouch must come before the add calls it
     * should affect.
     */
    private boolean dismissOnTouch = false;
    Activity activity;

    public GuideSequence(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public GuideSequence addShowcase(View target, String title, String contentText, String buttonText, IShowcaseListener listener) {
        MaterialShowcaseView showcase = new MaterialShowcaseView.Builder(activity)
                .setTarget(target)
                .setTitleText(title)
                .setDismissText(buttonText)
                .setContentText(contentText)
                .useFadeAnimation()
                .setListener(listener)
                .setDismissOnTouch(dismissOnTouch)
                .renderOverNavigationBar()
                .build();
        // Routes the dismiss item's click into the sequence's onShowcaseDetached for this
        // showcase, with false as the second argument.
        showcase.setOnDismissItemClickListener(v ->
                onShowcaseDetached(showcase, false));
        if (config != null) {
            showcase.setConfig(config);
        }
        addSequenceItem(showcase);
        return this;
    }

    @Override
    public MaterialShowcaseSequence addSequenceItem(View target, String title, String contentText, String buttonText) {
        return super.addSequenceItem(target, title, contentText, buttonText);
    }

    @Override
    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView showcaseView) {
        return super.addSequenceItem(showcaseView);
    }

    /**
     * Unlike addShowcase, this builder sets no listener and does not render over the navigation
     * bar. The passed config is applied even if null, in place of the stored one.
     */
    public GuideSequence addShowcaseWithConfig(View target, String title, String contentText, String buttonText, ShowcaseConfig config) {
        MaterialShowcaseView showcase = new MaterialShowcaseView.Builder(activity)
                .setTarget(target)
                .setTitleText(title)
                .setDismissText(buttonText)
                .setContentText(contentText)
                .useFadeAnimation()
                .setDismissOnTouch(dismissOnTouch)
                .build();
        showcase.setOnDismissItemClickListener(v ->
                onShowcaseDetached(showcase, false));
        showcase.setConfig(config);
        addSequenceItem(showcase);
        return this;
    }

    public void setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
    }

    /**
     * Passes the config to the sequence and keeps a copy for addShowcase.
     */
    @Override
    public void setConfig(ShowcaseConfig config) {
        super.setConfig(config);
        this.config = config;
    }
}
