package com.torlato.greendao.ben;

import java.io.Serializable;

/**
 * 搜索记录
 */
public class SearchTable implements Serializable {

    private Long id;
    private String searchKey;
    private Long searchTime;

    public SearchTable() {
    }

    public SearchTable(Long id, String searchKey, Long searchTime) {
        this.id = id;
        this.searchKey = searchKey;
        this.searchTime = searchTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public Long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(Long searchTime) {
        this.searchTime = searchTime;
    }
}
