package com.pelvavik.xiaoyu.core;

/**
 * 由{@link ControllerManager}统一管理的控制器标记接口
 */
public interface Controller {
}
