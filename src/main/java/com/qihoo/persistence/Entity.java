/*
 * Holds a string primary key, which stays null until generateId sets a random UUID.
 */
package com.qihoo.persistence;

import java.util.UUID;

public class Entity {
    @PrimaryKey
    String _id;

    synchronized void generateId() {
        this._id = UUID.randomUUID().toString();
    }

    public String getId() {
        return _id;
    }
}
