/*
 * Maps dimension resource names to int ids for lookups such as Resources.getDimension in the
 * example below, which resolves the id to a float size at call time. As with the color ids, each
 * field is public static and not final, the values rise in alphabetical order of name, and the
 * private constructor blocks instances.
 */
package com.mirera.vgep;

/**
 * Use this class to access user defined dimension resources.
 * Example to access dimen
 * <code> float height = context.getResources().getDimension(R$dimen.button_height)</code>
 */
public final class R$dimen {
    private R$dimen() {

    }

    public static int activity_horizontal_margin = 2131165265;
    public static int activity_vertical_margin = 2131165266;
    public static int bottom_banner_size = 2131165268;
    public static int bottom_navigation_height = 2131165269;
    public static int bottom_sheet_icon_padding = 2131165270;
    public static int bottom_sheet_item_height = 2131165271;
    public static int bottom_sheet_top_padding = 2131165272;
    public static int button_height = 2131165275;
    /**
     * The _end_rtl and _start_rtl pairs, for example 2131165276 and 2131165277 here, are separate
     * ids. Code must choose the field for the side it needs by name.
     */
    public static int card_content_padding_end_rtl = 2131165276;
    public static int card_content_padding_start_rtl = 2131165277;
    public static int connection_button_size = 2131165289;
    public static int fab_margin = 2131165343;
    public static int icon_margin_end_rtl = 2131165355;
    public static int icon_margin_start_rtl = 2131165356;
    public static int icon_size = 2131165357;
    /**
     * Each negative_ field is its own id, for example negative_spacing_small 2131166218 versus
     * spacing_small 2131166257. No arithmetic links the two, so pick the field by name.
     */
    public static int negative_button_height = 2131166210;
    public static int negative_connection_button_size = 2131166211;
    public static int negative_spacing_extra_large = 2131166212;
    public static int negative_spacing_extra_small = 2131166213;
    public static int negative_spacing_large = 2131166214;
    public static int negative_spacing_medium = 2131166215;
    public static int negative_spacing_medium_large = 2131166216;
    public static int negative_spacing_medium_small = 2131166217;
    public static int negative_spacing_small = 2131166218;
    public static int negative_spacing_xx_large = 2131166219;
    public static int negative_spacing_xx_small = 2131166220;
    public static int negative_spacing_xxx_small = 2131166221;
    public static int normal_margin = 2131166222;
    public static int profile_picture_size = 2131166245;
    public static int spacing_extra_large = 2131166247;
    public static int spacing_extra_small = 2131166248;
    public static int spacing_large = 2131166249;
    /**
     * spacing_large_x1 to spacing_large_x4 are consecutive, 2131166250 to 2131166253, yet each
     * must still be read from its own field rather than by offset from spacing_large (2131166249).
     */
    public static int spacing_large_x1 = 2131166250;
    public static int spacing_large_x2 = 2131166251;
    public static int spacing_large_x3 = 2131166252;
    public static int spacing_large_x4 = 2131166253;
    public static int spacing_medium = 2131166254;
    public static int spacing_medium_large = 2131166255;
    public static int spacing_medium_small = 2131166256;
    public static int spacing_small = 2131166257;
    public static int spacing_tiny = 2131166258;
    public static int spacing_xx_large = 2131166259;
    public static int spacing_xx_small = 2131166260;
    public static int spacing_xxx_small = 2131166261;
    public static int text_padding_end_rtl = 2131166269;
    public static int text_padding_start_rtl = 2131166270;
    public static int text_size_large = 2131166271;
    public static int text_size_medium = 2131166272;
    public static int text_size_medium_large = 2131166273;
    public static int text_size_medium_small = 2131166274;
    public static int text_size_small = 2131166275;
    public static int text_size_x_large = 2131166276;
    public static int text_size_x_small = 2131166277;
    public static int text_size_xx_large = 2131166278;
    public static int text_size_xx_small = 2131166279;
    public static int tunnel_list_placeholder_margin = 2131166288;
    /**
     * This is the last and largest dimension id.
     */
    public static int whats_new_max_height = 2131166289;
}
