// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: makes danmakus by this app's type numbers: 1 right to left, 2 left to right, 3 top to
// bottom, 4 bottom to top; any other type gives null. A new danmaku lasts 3800 ms until the caller
// sets its duration.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DanmakuFactory {

    private static final int TYPE_RIGHT_TO_LEFT = 1;
    private static final int TYPE_LEFT_TO_RIGHT = 2;
    private static final int TYPE_TOP_TO_BOTTOM = 3;
    private static final int TYPE_BOTTOM_TO_TOP = 4;
    private static final long DEFAULT_DURATION_MS = 3800L;

    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        if (type < TYPE_RIGHT_TO_LEFT || type > TYPE_BOTTOM_TO_TOP) {
            return null;
        }
        MovingDanmaku danmaku = new MovingDanmaku(type);
        danmaku.setDuration(new Duration(DEFAULT_DURATION_MS));
        return danmaku;
    }

    /** Crosses the display over its duration; its line or column is fixed when it first shows. */
    private static final class MovingDanmaku extends BaseDanmaku {
        private final int type;
        private float x;
        private float y;

        MovingDanmaku(int type) {
            this.type = type;
        }

        @Override
        public void layout(IDisplayer displayer, float x, float y) {
            long elapsed = mTimer == null ? -1L : mTimer.currMillisecond - time;
            if (duration == null || elapsed < 0L || elapsed > duration.value) {
                setVisibility(false);
                return;
            }
            if (!isShown()) {
                this.x = x;
                this.y = y;
                setVisibility(true);
            }
            float progress = duration.value == 0L ? 1f : (float) elapsed / duration.value;
            int width = displayer.getWidth();
            int height = displayer.getHeight();
            switch (type) {
                case TYPE_RIGHT_TO_LEFT:
                    this.x = width - progress * (width + paintWidth);
                    break;
                case TYPE_LEFT_TO_RIGHT:
                    this.x = -paintWidth + progress * (width + paintWidth);
                    break;
                case TYPE_TOP_TO_BOTTOM:
                    this.y = -paintHeight + progress * (height + paintHeight);
                    break;
                default:
                    this.y = height - progress * (height + paintHeight);
                    break;
            }
        }

        @Override
        public float getLeft() {
            return x;
        }

        @Override
        public float getTop() {
            return y;
        }

        @Override
        public float getRight() {
            return x + paintWidth;
        }

        @Override
        public float getBottom() {
            return y + paintHeight;
        }

        @Override
        public int getType() {
            return type;
        }
    }
}
