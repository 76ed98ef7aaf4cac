// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: the surface danmakus are laid out on, and how they are measured there.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    int getWidth();

    int getHeight();

    /** Sets the danmaku's paintWidth and paintHeight. */
    void measure(BaseDanmaku danmaku, boolean fromWorkerThread);
}
