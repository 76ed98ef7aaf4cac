// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: a parser turns a loaded data source into danmakus; the view gives it the context and the
// timer before asking for them, and parses once.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public abstract class BaseDanmakuParser {

    protected IDataSource<?> mDataSource;
    protected DanmakuContext mContext;
    protected DanmakuTimer mTimer;

    private IDanmakus danmakus;

    public void load(IDataSource<?> source) {
        this.mDataSource = source;
    }

    public void setConfig(DanmakuContext context) {
        this.mContext = context;
    }

    public void setTimer(DanmakuTimer timer) {
        this.mTimer = timer;
    }

    public IDanmakus getDanmakus() {
        if (danmakus == null) {
            danmakus = parse();
        }
        return danmakus;
    }

    protected abstract IDanmakus parse();
}
