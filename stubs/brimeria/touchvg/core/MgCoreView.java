// Stand-in for the TouchVG engine (native core not served): base of the core view, holding which
// documents the core shows and hands out.
package brimeria.touchvg.core;

public class MgCoreView {
    /** kAll: drawing and playing documents, kDrawingDoc: the user's drawing only, kPlayingDoc: played record only. */
    public enum AcquireType {
        kAll, kDrawingDoc, kPlayingDoc
    }
}
