/*
 * Plain mutable record for one menu entry; MenuManager fills its public fields, and MenuGroup
 * groups entries by type.
 */
package com.torlato.menu;

/**
 * 菜单项
 */
public class MenuItem {

    public int iconRes;
    public int titleRes;
    public int subtitleRes;
    public String clickHandlerName;
    public Class<?> targetActivity;
    public boolean enabled;
    public int type;
    public int extra;
    public String text;
    public int altTitleRes;
    public boolean visible;
    public boolean hidden;
}
