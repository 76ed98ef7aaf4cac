// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: danmaku data as a stream, read by the parser.
package master.flame.danmaku.danmaku.parser.android;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public class AndroidFileSource implements IDataSource<InputStream> {

    private final InputStream in;

    public AndroidFileSource(InputStream in) {
        this.in = in;
    }

    @Override
    public InputStream data() {
        return in;
    }
}
