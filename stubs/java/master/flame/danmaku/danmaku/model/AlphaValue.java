// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: the alpha of a fully opaque danmaku.
package master.flame.danmaku.danmaku.model;

public final class AlphaValue {

    public static final int MAX = 255;

    private AlphaValue() {
    }
}
