/*
 * Custom window, not tied to a platform object, opened per player.
 */
package com.weltalin.pxrpg.api.adapter;

/**
 * 自定义窗口
 */
public interface AdapterWindow {
    void open(AdapterPlayer player);
}
