// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: the data a loader read, for a parser.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
    T data();
}
