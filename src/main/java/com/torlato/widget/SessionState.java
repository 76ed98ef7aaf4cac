/*
 * Groups static counters, a list of recent ids, and last-used keyword, tag, sort and limit values,
 * all package-visible and shared by every class in this package. The private constructor blocks
 * instantiation outside the class.
 */
package com.torlato.widget;

import java.util.ArrayList;

public class SessionState {

  private static final SessionState INSTANCE = new SessionState();
  static Integer sendCount = 0;
  static Integer pageCount = 0;
  static Integer commentCount = 0;
  static ArrayList<Integer> recentIds = new ArrayList<Integer>();
  static Integer danmakuCount = 0;
  static Integer lastState = 0;
  static String lastKeyword = "";
  static Integer sortMode = 0;
  static Integer limit = 0;
  static String cachedTag = "";

  private SessionState() {
  }
}
