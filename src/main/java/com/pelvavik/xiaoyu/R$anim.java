package com.pelvavik.xiaoyu;

/**
 * Resource IDs follow the 0xPPTTEEEE layout. Here 0x7f is the app package, 0x04 is the anim type
 * and the low half is the entry, so toast_hide is entry 0x000a.
 */
public final class R$anim {
    public static final int fade_ins=0x7f040000;
    public static final int loading_anim=0x7f040001;
    public static final int push_bottom_in_2=0x7f040002;
    public static final int scan_circle=0x7f040003;
    /** 滑入透明进出动画
     */
    public static final int slide_in_alpha=0x7f040004;
    /** 底部滑入动画
     */
    public static final int slide_in_from_bottom=0x7f040005;
    /** 顶部滑入动画
     */
    public static final int slide_in_from_top=0x7f040006;
    /** 滑出透明进出动画
     */
    public static final int slide_out_alpha=0x7f040007;
    /** 底部滑出动画
     */
    public static final int slide_out_to_bottom=0x7f040008;
    /** 顶部滑出动画
     */
    public static final int slide_out_to_top=0x7f040009;
    public static final int toast_hide=0x7f04000a;
    public static final int toast_show=0x7f04000b;
}
