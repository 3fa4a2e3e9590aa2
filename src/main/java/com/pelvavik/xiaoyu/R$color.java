package com.pelvavik.xiaoyu;

/**
 * Each value is a resource ID, not an ARGB color, so resolve it through Resources.getColor first.
 * Passed straight to a color setter, 0x7f070006 would be read as alpha 0x7f, which is about half
 * transparent.
 */
public final class R$color {
    /** 白色背景
     */
    public static final int bg_white_color=0x7f070006;
    /** 黑色背景
     */
    public static final int bg_black_color=0x7f070007;
    /** 分割线颜色
     */
    public static final int bg_divider_color=0x7f070008;
    /** 蓝色背景
     */
    public static final int bg_skyblue_color=0x7f070009;
    public static final int bg_shape1_normal=0x7f070013;
    public static final int bg_shape2_normal=0x7f070014;
    public static final int bg_shape3_normal=0x7f070015;
    public static final int bg_shapetop_normal=0x7f070012;
    /** TopBar颜色
     */
    public static final int bg_topbar_color=0x7f070017;
    /** 失效的按钮文字颜色
     */
    public static final int button_disable_text_color=0x7f070016;
    /** 通用分割线颜色
     */
    public static final int common_divider_color=0x7f070001;
    /** 绿色背景文字颜色
     */
    public static final int green_bg_text_color=0x7f070000;
    public static final int home_advert_indicator_page_color=0x7f07001c;
    public static final int list_item_down_app_failed_color=0x7f070020;
    public static final int list_item_down_app_status_color=0x7f07001f;
    public static final int list_item_update_info_text_color=0x7f070021;
    /**
     * Names are unique only within one resource type. This color entry and the dimen with the same
     * name are separate resources with different IDs.
     */
    public static final int load_more_footer_text_size=0x7f070023;
    public static final int main_layout_bg=0x7f070011;
    public static final int sub_activity_tab_indicator_normal_text_color=0x7f070019;
    public static final int sub_activity_tab_indicator_selected_text_color=0x7f070018;
    public static final int sub_activity_tab_indicator_text_color=0x7f070024;
    public static final int sub_tab_indicator_bg_color=0x7f07001a;
    public static final int text_black_color=0x7f070010;
    public static final int text_gray_color=0x7f07000b;
    public static final int text_item_install_color=0x7f070005;
    public static final int text_item_normal_color=0x7f070003;
    public static final int text_item_open_color=0x7f070004;
    public static final int text_lightgray_color=0x7f07000d;
    public static final int text_skyblue_color=0x7f07000a;
    public static final int text_white_color=0x7f07000f;
    public static final int text_yellow_color=0x7f07000c;
    public static final int topbar_title_color=0x7f07001b;
    public static final int transparent_cover=0x7f070002;
    public static final int update_item_import_change=0x7f070022;
    public static final int text_whitegray_color=0x7f07000e;
    
    /**
     * These two come last in the class, yet their entries 0x001d and 0x001e fall between other
     * colors. A constant's position in this class says nothing about its ID.
     */
    public static final int bg_hit_normal=0x7f07001d;
    public static final int bg_hit_pressed=0x7f07001e;
}
