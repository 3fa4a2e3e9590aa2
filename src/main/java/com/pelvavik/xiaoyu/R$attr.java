package com.pelvavik.xiaoyu;

/**
 * Attribute IDs share type byte 0x01, but their entry indices do not follow declaration order. For
 * example, numberProgressBarStyle is 0x000d while pressed is 0x0002, so never work out one ID from
 * its neighbour.
 */
public final class R$attr {
    /**
     * These are static final compile-time constants, so callers inline the value. A changed ID
     * only reaches classes that are recompiled against this one.
     */
    public static final int numberProgressBarStyle=0x7f01000d;
    public static final int pressed=0x7f010002;
    public static final int progress_current=0x7f010003;
    public static final int progress_max=0x7f010004;
    /**  -- NumberProgressBar --
     */
    public static final int progress_reached_bar_height=0x7f010007;
    public static final int progress_reached_color=0x7f010006;
    public static final int progress_text_color=0x7f01000a;
    public static final int progress_text_offset=0x7f01000b;
    public static final int progress_text_size=0x7f010009;
    public static final int progress_text_visibility=0x7f01000c;
    public static final int progress_unreached_bar_height=0x7f010008;
    public static final int progress_unreached_color=0x7f010005;
    /** ptr **/
    public static final int ptrAdapterViewBackground=0x7f01001e;
    public static final int ptrAnimationStyle=0x7f01001a;
    public static final int ptrDrawable=0x7f010014;
    public static final int ptrDrawableBottom=0x7f010020;
    public static final int ptrDrawableEnd=0x7f010016;
    public static final int ptrDrawableStart=0x7f010015;
    public static final int ptrDrawableTop=0x7f01001f;
    public static final int ptrHeaderBackground=0x7f01000f;
    public static final int ptrHeaderSubTextColor=0x7f010011;
    public static final int ptrHeaderTextAppearance=0x7f010018;
    public static final int ptrHeaderTextColor=0x7f010010;
    public static final int ptrListViewExtrasEnabled=0x7f01001c;
    public static final int ptrMode=0x7f010012;
    public static final int ptrOverScroll=0x7f010017;
    public static final int ptrRefreshableViewBackground=0x7f01000e;
    public static final int ptrRotateDrawableWhilePulling=0x7f01001d;
    public static final int ptrScrollingWhileRefreshingEnabled=0x7f01001b;
    public static final int ptrShowIndicator=0x7f010013;
    public static final int ptrSubHeaderTextAppearance=0x7f010019;
    public static final int roundHeight=0x7f010001;
    public static final int roundWidth=0x7f010000;
}
