// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: TAG_BILI gives a loader that keeps the stream for BiliDanmukuParser (Bilibili XML);
// TAG_ARC gives one that reads a JSON array for ArcDanmakuParser. Any other tag gives null.
package master.flame.danmaku.danmaku.loader.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.AndroidFileSource;
import master.flame.danmaku.danmaku.parser.android.JSONSource;

import org.json.JSONArray;
import org.json.JSONException;

public final class DanmakuLoaderFactory {

    public static final String TAG_BILI = "bili";
    public static final String TAG_ARC = "arc";

    private DanmakuLoaderFactory() {
    }

    public static ILoader create(String tag) {
        if (TAG_BILI.equalsIgnoreCase(tag)) {
            return new StreamLoader();
        }
        if (TAG_ARC.equalsIgnoreCase(tag)) {
            return new JsonLoader();
        }
        return null;
    }

    private static final class StreamLoader implements ILoader {
        private AndroidFileSource source;

        @Override
        public void load(InputStream in) {
            source = new AndroidFileSource(in);
        }

        @Override
        public IDataSource<?> getDataSource() {
            return source;
        }
    }

    private static final class JsonLoader implements ILoader {
        private JSONSource source;

        @Override
        public void load(InputStream in) throws IllegalDataException {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    bytes.write(buffer, 0, n);
                }
                source = new JSONSource(
                        new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8)));
            } catch (IOException | JSONException e) {
                throw new IllegalDataException("danmaku data is not a JSON array", e);
            }
        }

        @Override
        public IDataSource<?> getDataSource() {
            return source;
        }
    }
}
