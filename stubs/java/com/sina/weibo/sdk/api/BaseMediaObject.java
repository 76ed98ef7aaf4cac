// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which isn't served: what a Weibo message carries.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
