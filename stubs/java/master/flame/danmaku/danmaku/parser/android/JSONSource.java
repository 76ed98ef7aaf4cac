// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: danmaku data as a JSON array.
package master.flame.danmaku.danmaku.parser.android;

import master.flame.danmaku.danmaku.parser.IDataSource;

import org.json.JSONArray;

public class JSONSource implements IDataSource<JSONArray> {

    private final JSONArray data;

    public JSONSource(JSONArray data) {
        this.data = data;
    }

    @Override
    public JSONArray data() {
        return data;
    }
}
