// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: a set of danmakus.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

public interface IDanmakus {
    void addItem(BaseDanmaku item);

    int size();

    Collection<BaseDanmaku> getCollection();
}
