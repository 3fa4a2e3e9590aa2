package com.pelvavik.xiaoyu.utils;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * 自动安装服务：系统安装器的窗口出现或变化时，依次点击其中的"安装"、"下一步"、"完成"按钮
 */
public class AutoInstallService extends AccessibilityService {
    private static final String[] BUTTON_TEXTS = {"安装", "下一步", "完成"};

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo source = event.getSource();
        if (source == null) {
            return;
        }
        for (String text : BUTTON_TEXTS) {
            clickByText(source, text);
        }
    }

    // 遍历节点树，点击文字相同且可用、可点击的节点
    private static void clickByText(AccessibilityNodeInfo node, String text) {
        CharSequence nodeText = node.getText();
        if (nodeText != null && text.equals(nodeText.toString()) && node.isEnabled() && node.isClickable()) {
            node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            if (child != null) {
                clickByText(child, text);
            }
        }
    }

    @Override
    public void onInterrupt() {
    }
}
