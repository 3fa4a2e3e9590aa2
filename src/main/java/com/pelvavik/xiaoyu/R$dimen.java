package com.pelvavik.xiaoyu;

/**
 * Values are dimension resource IDs of type 0x08, and the size itself lives in the resource table.
 * Resources.getDimension or getDimensionPixelSize returns the size, scaled for the device's
 * display density.
 */
public final class R$dimen {
    public static final int coin_height=0x7f08002f;
    public static final int compose_grid_resize_shortcut_size=0x7f080035;
    public static final int compose_grid_shortcut_margin=0x7f080036;
    public static final int compose_grid_shortcut_size=0x7f080034;
    /** 通用Dialog 中的CheckBox尺寸
     */
    public static final int dialog_checkbox_margin_left=0x7f080003;
    public static final int dialog_checkbox_margin_top=0x7f080002;
    /**
     * The checkbox size, top margin and left margin use entries 0x0000, 0x0002 and 0x0003. Entry
     * 0x0001 belongs to list_view_divider_height, so related dimensions do not occupy a contiguous
     * range.
     */
    public static final int dialog_checkbox_size=0x7f080000;
    public static final int feedback_rank_star_height=0x7f080031;
    public static final int feedback_rank_star_width=0x7f080030;
    /**
     * The number in these names is not the size. font_text_size_12 holds the ID 0x7f080008, and
     * the real text size is whatever that resource defines.
     */
    public static final int font_text_size_12=0x7f080008;
    public static final int font_text_size_14=0x7f080007;
    public static final int font_text_size_15=0x7f080009;
    public static final int font_text_size_16=0x7f080006;
    public static final int font_text_size_18=0x7f080005;
    public static final int game_item_allure_width=0x7f08002b;
    public static final int gamedetail_hor_gallery_height=0x7f08001c;
    public static final int gamedetail_hor_gallery_paddingleft_4=0x7f08001b;
    public static final int header_footer_left_right_padding=0x7f08003a;
    public static final int header_footer_top_bottom_padding=0x7f08003b;
    public static final int home_advert_indicator_radius=0x7f08000f;
    public static final int homepage_allure_marginx=0x7f080010;
    public static final int indicator_corner_radius=0x7f080038;
    public static final int indicator_internal_padding=0x7f080039;
    public static final int indicator_right_padding=0x7f080037;
    public static final int keyword_item_divider_size=0x7f08002e;
    public static final int keyword_item_height=0x7f08002c;
    public static final int keyword_item_text_size=0x7f08002d;
    public static final int list_item_category_bar_marginx=0x7f080016;
    public static final int list_item_content_text_size=0x7f080019;
    public static final int list_item_down_app_progress_bar_height=0x7f080018;
    public static final int list_item_downapp_margin=0x7f080017;
    public static final int list_item_logo_size=0x7f080021;
    public static final int list_item_marginx=0x7f080020;
    public static final int list_item_update_info_arrow_padding=0x7f08001a;
    public static final int list_view_content_margin_left=0x7f080025;
    /** 通用的正常尺寸的分割线高度
     */
    public static final int list_view_divider_height=0x7f080001;
    public static final int list_view_margin_left=0x7f080023;
    public static final int list_view_margin_right=0x7f080024;
    public static final int load_more_footer_height=0x7f080026;
    /**
     * A color entry has the same name. Taking it from R$color instead of R$dimen gives a color ID,
     * and getDimension then throws Resources.NotFoundException because the type does not match.
     */
    public static final int load_more_footer_text_size=0x7f080027;
    public static final int load_more_list_view_text_margin_left=0x7f080022;
    public static final int load_more_progress_bar_size=0x7f080028;
    public static final int loading_view_drawable_padding=0x7f08002a;
    public static final int loading_view_text_size=0x7f080029;
    public static final int main_activity_tabwidget_divider_height=0x7f080011;
    public static final int main_activity_tabwidget_height=0x7f080004;
    public static final int popup_window_mygame_activity_height=0x7f080033;
    public static final int popup_window_mygame_activity_width=0x7f080032;
    public static final int rank_star_widget_margin=0x7f08000c;
    public static final int round_image_view_radius=0x7f08000b;
    public static final int sub_tab_indicator_height=0x7f080012;
    public static final int sub_tab_indicator_label_text_size=0x7f080013;
    public static final int tab_divider_page_height=0x7f080015;
    public static final int tab_underline_page_indicator_height=0x7f080014;
    public static final int top_banner_page_indicator_margin_bottom=0x7f08000e;
    public static final int top_homepage_banner_height=0x7f08000d;
    public static final int topbar_btn_height=0x7f08001e;
    public static final int topbar_btn_width=0x7f08001d;
    public static final int topbar_height=0x7f08001f;
    public static final int topbar_title_size=0x7f08000a;
}
