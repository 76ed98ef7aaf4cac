// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: what a danmaku view offers; here only its click listener type.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public interface IDanmakuView {

    interface OnDanmakuClickListener {
        /** All the danmakus under the touch. */
        void onDanmakuClick(IDanmakus danmakus);

        /** The newest danmaku under the touch. */
        void onDanmakuClick(BaseDanmaku latest);
    }
}
