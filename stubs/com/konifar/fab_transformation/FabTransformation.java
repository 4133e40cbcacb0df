// Stand-in for the FabTransformation library (com.konifar.fab_transformation, not served):
// turns a floating action button into another view and back. transformTo hides the FAB and
// shows the view (and the overlay) with a short fade and scale; transformFrom does the reverse.
package com.konifar.fab_transformation;

import android.view.View;

public class FabTransformation {

    private static final long DURATION = 300;

    public static Builder with(View fab) {
        return new Builder(fab);
    }

    public static class Builder {

        private final View fab;
        private View overlay;

        Builder(View fab) {
            this.fab = fab;
        }

        /** A view (e.g. a dimming layer) shown behind the transformed view while it is open. */
        public Builder setOverlay(View overlay) {
            this.overlay = overlay;
            return this;
        }

        /** FAB → view. */
        public void transformTo(View transformView) {
            fadeOut(fab);
            fadeIn(transformView);
            if (overlay != null) {
                fadeIn(overlay);
            }
        }

        /** View → FAB. */
        public void transformFrom(View transformView) {
            fadeOut(transformView);
            if (overlay != null) {
                fadeOut(overlay);
            }
            fadeIn(fab);
        }

        private void fadeIn(View view) {
            view.animate().cancel();
            view.setAlpha(0f);
            view.setScaleX(0.8f);
            view.setScaleY(0.8f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(DURATION).start();
        }

        private void fadeOut(View view) {
            view.animate().cancel();
            view.animate().alpha(0f).scaleX(0.8f).scaleY(0.8f).setDuration(DURATION)
                    .withEndAction(() -> {
                        view.setVisibility(View.GONE);
                        view.setAlpha(1f);
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                    }).start();
        }
    }
}
