// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: the danmaku time now being drawn, in milliseconds.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
