package com.pelvavik.xiaoyu;

/**
 * Drawable IDs use type 0x02 and run from 0x7f020000 to 0x7f02009f with no gaps, in declaration
 * order. That makes 160 entries, with the last index 0x9f = 159.
 */
public final class R$drawable {
    /**
     * Every value is a compile-time constant that callers inline. Editing one here without the
     * matching resource table makes lookups load a different drawable or throw
     * Resources.NotFoundException.
     */
    public static final int app_category_add_more=0x7f020000;
    public static final int app_category_add_more_focus=0x7f020001;
    public static final int applock_antiharass_title_bg=0x7f020002;
    /**
     * Normal and pressed images are separate entries with their own IDs. Replacing one of them
     * leaves its partner untouched.
     */
    public static final int applock_btn_close_normal=0x7f020003;
    public static final int applock_btn_close_press=0x7f020004;
    public static final int applock_dialog_blue_bg=0x7f020005;
    public static final int applock_keypad_button=0x7f020006;
    public static final int applock_keypad_button_press=0x7f020007;
    public static final int bg_border_my_reward_about=0x7f020008;
    public static final int bg_border_my_reward_btn=0x7f020009;
    public static final int bg_border_recommend_page_more_left_btn=0x7f02000a;
    public static final int bg_border_recommend_page_more_right_btn=0x7f02000b;
    public static final int bg_btn_cancel=0x7f02000c;
    public static final int bg_btn_commit_normal=0x7f02000d;
    public static final int bg_btn_commit_pressed=0x7f02000e;
    public static final int bg_btn_disable=0x7f02000f;
    public static final int bg_btnfinish_normal=0x7f020010;
    public static final int bg_btnfinish_pressed=0x7f020011;
    public static final int bg_btnnormal_normal=0x7f020012;
    public static final int bg_btnnormal_pressed=0x7f020013;
    public static final int bg_btnopen_normal=0x7f020014;
    public static final int bg_btnopen_pressed=0x7f020015;
    public static final int bg_btnprogress_normal=0x7f020016;
    public static final int bg_btnprogress_pressed=0x7f020017;
    public static final int bg_btnwarn_normal=0x7f020018;
    public static final int bg_btnwarn_pressed=0x7f020019;
    public static final int bg_downmgr_dot=0x7f02001a;
    public static final int bg_feedback_input=0x7f02001b;
    public static final int bg_newgametable_today=0x7f02001c;
    public static final int bg_newgametable_today_dot=0x7f02001d;
    public static final int bg_newgametable_tomorrow=0x7f02001e;
    public static final int bg_newgametable_tomorrow_dot=0x7f02001f;
    public static final int bg_recommend_page_more_btn_normal=0x7f020020;
    public static final int bg_recommend_page_more_btn_pressed=0x7f020021;
    public static final int bg_recommend_page_search_btn_normal=0x7f020022;
    public static final int bg_recommend_page_search_btn_pressed=0x7f020023;
    public static final int bg_recommend_page_search_text=0x7f020024;
    public static final int bg_search_input=0x7f020025;
    public static final int bg_status_btn_download=0x7f020026;
    public static final int bg_status_btn_install=0x7f020027;
    public static final int bg_status_btn_open=0x7f020028;
    public static final int bg_status_btn_progress_bar=0x7f020029;
    public static final int bg_status_btn_progress_rect=0x7f02002a;
    public static final int bg_topbar=0x7f02002b;
    public static final int body_icon_download=0x7f02002c;
    public static final int btn_add=0x7f02002d;
    public static final int btn_add_app=0x7f02002e;
    public static final int btn_comment=0x7f02002f;
    public static final int btn_comment_normal=0x7f020030;
    public static final int btn_commit=0x7f020031;
    public static final int btn_input=0x7f020032;
    public static final int btn_install=0x7f020033;
    public static final int btn_item=0x7f020034;
    public static final int btn_item_normal=0x7f020035;
    public static final int btn_normal=0x7f020036;
    public static final int btn_open_or_continue=0x7f020037;
    public static final int btn_recommend_page_more=0x7f020038;
    public static final int btn_recommend_page_search=0x7f020039;
    public static final int btn_text_delete=0x7f02003a;
    public static final int btn_toggle=0x7f02003b;
    public static final int btn_white=0x7f02003c;
    public static final int content_empty_icon=0x7f02003d;
    public static final int default_app_icon=0x7f02003e;
    public static final int default_ptr_flip=0x7f02003f;
    public static final int default_ptr_rotate=0x7f020040;
    public static final int detail_default_icon=0x7f020041;
    public static final int dialog_checkbox_checked=0x7f020042;
    public static final int dialog_checkbox_normal=0x7f020043;
    public static final int down_progress_pause_drawable=0x7f020044;
    public static final int down_progress_running_drawable=0x7f020045;
    public static final int floatingwindown_line_tab=0x7f020046;
    public static final int gamebox_tag_gamebox_grid_shortcut_bg=0x7f020047;
    public static final int ic_activity_selected=0x7f020048;
    public static final int ic_activity_unselected=0x7f020049;
    public static final int ic_allureleft=0x7f02004a;
    public static final int ic_alluremid=0x7f02004b;
    public static final int ic_allureright=0x7f02004c;
    public static final int ic_attention=0x7f02004d;
    public static final int ic_attention_pressed=0x7f02004e;
    public static final int ic_back=0x7f02004f;
    public static final int ic_clear=0x7f020050;
    public static final int ic_closed=0x7f020051;
    public static final int ic_comment=0x7f020052;
    public static final int ic_download_mgr=0x7f020053;
    public static final int ic_gift=0x7f020054;
    public static final int ic_group_selected=0x7f020055;
    public static final int ic_group_unselected=0x7f020056;
    public static final int ic_home_selected=0x7f020057;
    public static final int ic_home_unselected=0x7f020058;
    public static final int ic_input_normal=0x7f020059;
    public static final int ic_input_pressed=0x7f02005a;
    public static final int ic_key_hot=0x7f02005b;
    public static final int ic_key_up=0x7f02005c;
    public static final int ic_launcher=0x7f02005d;
    public static final int ic_list_star_selected=0x7f02005e;
    public static final int ic_list_star_unselected=0x7f02005f;
    public static final int ic_logo_gift=0x7f020060;
    public static final int ic_map=0x7f020061;
    public static final int ic_progress_bg=0x7f020062;
    public static final int ic_rank_one=0x7f020063;
    public static final int ic_rank_selected=0x7f020064;
    public static final int ic_rank_three=0x7f020065;
    public static final int ic_rank_two=0x7f020066;
    public static final int ic_rank_unselected=0x7f020067;
    public static final int ic_ranklist_logo=0x7f020068;
    public static final int ic_reward=0x7f020069;
    public static final int ic_search_gray=0x7f02006a;
    public static final int ic_setting=0x7f02006b;
    public static final int ic_task_delete=0x7f02006c;
    public static final int ic_textdelete_normal=0x7f02006d;
    public static final int ic_textdelete_pressed=0x7f02006e;
    public static final int ic_topbar_bg=0x7f02006f;
    public static final int ic_topbar_search=0x7f020070;
    public static final int ic_usercenter_dot=0x7f020071;
    public static final int ic_userset_next=0x7f020072;
    public static final int ic_userset_off=0x7f020073;
    public static final int ic_userset_on=0x7f020074;
    public static final int ic_yellow_bg=0x7f020075;
    /**
     * The three default images hold IDs 0x7f020076 to 0x7f020078. Refer to each by its constant
     * rather than adding an offset to img_default_01, since nothing in this class guarantees the
     * entries stay adjacent.
     */
    public static final int img_default_01=0x7f020076;
    public static final int img_default_02=0x7f020077;
    public static final int img_default_03=0x7f020078;
    public static final int indicator_arrow=0x7f020079;
    public static final int indicator_bg_bottom=0x7f02007a;
    public static final int indicator_bg_top=0x7f02007b;
    public static final int indicator_menu_four=0x7f02007c;
    public static final int indicator_menu_one=0x7f02007d;
    public static final int indicator_menu_three=0x7f02007e;
    public static final int indicator_menu_two=0x7f02007f;
    /**
     * The eight loading images hold IDs 0x7f020080 to 0x7f020087. Name each constant rather than
     * computing loading1 + n, because that sum only holds while the entries keep this exact order.
     */
    public static final int loading1=0x7f020080;
    public static final int loading2=0x7f020081;
    public static final int loading3=0x7f020082;
    public static final int loading4=0x7f020083;
    public static final int loading5=0x7f020084;
    public static final int loading6=0x7f020085;
    public static final int loading7=0x7f020086;
    public static final int loading8=0x7f020087;
    public static final int logo=0x7f020088;
    public static final int logo_gray=0x7f020089;
    public static final int mygame_close_btn=0x7f02008a;
    public static final int mygame_left_array=0x7f02008b;
    public static final int mygame_remove_icon=0x7f02008c;
    public static final int mygame_uninstall_icon=0x7f02008d;
    public static final int popup_tip_bg=0x7f02008e;
    public static final int ptr_pull_to_refresh_icon=0x7f02008f;
    public static final int ptr_refreshing=0x7f020090;
    public static final int ptr_refreshing_drawable=0x7f020091;
    public static final int rank_group_array_down_bg=0x7f020092;
    public static final int rank_group_array_up_bg=0x7f020093;
    public static final int scan_light_down=0x7f020094;
    public static final int scan_light_up=0x7f020095;
    public static final int small_loading_progress=0x7f020096;
    public static final int small_loading_progress_icon=0x7f020097;
    public static final int ssdk_oks_ptr_ptr=0x7f020098;
    public static final int star_commend=0x7f020099;
    public static final int update_folder_down_bg=0x7f02009a;
    public static final int update_folder_up_bg=0x7f02009b;
    public static final int usercenter_bg_default=0x7f02009c;
    public static final int wave=0x7f02009d;
    public static final int weibo=0x7f02009e;
    public static final int weixin=0x7f02009f;
}
