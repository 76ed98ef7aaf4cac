/*
 * An empty public class with no fields or methods.
 */
package com.selnevik.Iinterface;

public class ICommonHack {

}
