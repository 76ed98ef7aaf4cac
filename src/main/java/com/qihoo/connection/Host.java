package com.qihoo.connection;

/**
 * 
 * 连接主机地址封装.由实现类去实现具体IP/URL/NAME等封装.
 * 
 */
public abstract class Host {

}
