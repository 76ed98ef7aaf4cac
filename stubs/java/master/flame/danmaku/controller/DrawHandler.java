// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: holds the callback through which a DanmakuView reports its drawing.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public final class DrawHandler {

    private DrawHandler() {
    }

    public interface Callback {
        /** The danmakus are parsed and the view can start. */
        void prepared();

        /** Called on each frame with the danmaku time. */
        void updateTimer(DanmakuTimer timer);

        /** A danmaku came onto the screen. */
        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
