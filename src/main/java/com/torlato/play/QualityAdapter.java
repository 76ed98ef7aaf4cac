package com.torlato.play;

/**
 * 清晰度列表的Adapter Mock用
 */
public class QualityAdapter extends StringListAdapter {

}
