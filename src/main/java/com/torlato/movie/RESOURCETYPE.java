package com.torlato.movie;

/**
 * Outcome of a resource lookup, from unknown through normal.
 */
enum RESOURCETYPE {
    /**
     * 未知类型
     */
    UNKNOWN,
    /**
     * 没找到相关资源
     */
    NORESOURCE,
    /**
     * 数据出错
     */
    DATAERROR,
    /**
     * 正常
     */
    NORMAL

}
