// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: thrown when a loader can't read its data.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {

    private static final long serialVersionUID = 1L;

    public IllegalDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
