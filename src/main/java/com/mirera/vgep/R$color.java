/*
 * Maps color resource names to the int ids that Android resource lookups take, as in the getColor
 * example in the class comment below; the class holds no logic and no state beyond these fields.
 * Every field is a public static int that is not final, so a caller reads the current value at
 * runtime instead of having it copied into its own code, and an assignment to any field would
 * change what every later reader gets. Fields are listed in alphabetical order of name and their
 * values rise down the list, but many neighbours have gaps between them.
 */
package com.mirera.vgep;

/**
 * Use this class to access user defined color resources.<br/>
 * Example to access color:<br/>
 * <code> int white = context.getResources().getColor(R$color.white); </code>
 */
public final class R$color {
    /**
     * Private and empty so that no instance can be made from outside the class; every member is
     * static, so code refers to a color as R$color.name and never needs an object.
     */
    private R$color() {

    }

    /**
     * First and smallest id in the class. The next field, aesthetic_indigo, holds 2131099676, so
     * 2131099674 and 2131099675 belong to no field here; an id must always be read from its named
     * field, never computed by adding an offset to a neighbour's value.
     */
    public static int abi_blue = 2131099673;
    public static int aesthetic_indigo = 2131099676;
    public static int amber_glow = 2131099677;
    public static int american_violet = 2131099678;
    public static int anti_flash_white = 2131099681;
    public static int app_background_color = 2131099682;
    public static int armour = 2131099683;
    public static int azul = 2131099684;
    public static int azure_blue_11 = 2131099685;
    public static int baby_red = 2131099686;
    /**
     * Mixed-case names sort by character code among the lower-case ones. baby_red (2131099686)
     * comes before backgroundColor (2131099687) because 'b' precedes 'c' at the third letter, and
     * banana_boat follows at 2131099692. The same rule puts colorActiveGaugeText right after
     * cold_heights_30.
     */
    public static int backgroundColor = 2131099687;
    public static int banana_boat = 2131099692;
    public static int black = 2131099694;
    public static int black_50 = 2131099695;
    public static int black_fade_77 = 2131099696;
    public static int black_fade_loader = 2131099697;
    public static int black_overlay = 2131099698;
    public static int blaze_red = 2131099699;
    public static int blue_200 = 2131099700;
    public static int blue_400 = 2131099701;
    public static int blue_500 = 2131099702;
    public static int blue_circle_end = 2131099703;
    public static int blue_circle_start = 2131099704;
    public static int blue_light = 2131099705;
    public static int blue_ring = 2131099706;
    public static int blue_secondary = 2131099707;
    public static int blue_secondary_dark = 2131099708;
    public static int blue_secondary_dark_faded = 2131099709;
    public static int blue_secondary_darker = 2131099710;
    public static int blue_secondary_light = 2131099711;
    public static int blue_secondary_lighter = 2131099712;
    public static int bnei_bark_bay = 2131099713;
    public static int bottom_nav_icon_color_selector = 2131099714;
    public static int bottom_nav_text_color_selector = 2131099715;
    public static int bright_azure = 2131099716;
    public static int bright_azure_20 = 2131099717;
    public static int bright_azure_30 = 2131099718;
    public static int bright_azure_night = 2131099719;
    public static int bright_red_20 = 2131099726;
    public static int brilliant_blue = 2131099727;
    public static int bunker = 2131099732;
    public static int bush = 2131099733;
    public static int buttery_white = 2131099734;
    public static int cadet_blue = 2131099737;
    public static int canadian_lake = 2131099740;
    public static int card_dark = 2131099741;
    public static int card_end_color = 2131099742;
    public static int card_light = 2131099743;
    public static int card_start_color = 2131099744;
    /**
     * The eight category_ tint ids run without a gap from 2131099749 to 2131099756, but their
     * order follows the names alone. Code that chooses a tint per category should therefore map
     * each category to its own field rather than index into this run.
     */
    public static int category_advanced_protection_icon_tint = 2131099749;
    public static int category_gaming_icon_tint = 2131099750;
    public static int category_global_icon_tint = 2131099751;
    public static int category_multihop_icon_tint = 2131099752;
    public static int category_selected_bg_dark = 2131099753;
    public static int category_selected_bg_light = 2131099754;
    public static int category_streaming_icon_tint = 2131099755;
    public static int category_tor_icon_tint = 2131099756;
    public static int chefs_hat = 2131099757;
    public static int chrome_white = 2131099758;
    public static int cloudy_gray = 2131099759;
    public static int cloudy_sky_shade = 2131099760;
    public static int cloudy_steel = 2131099761;
    public static int cold_heights = 2131099762;
    public static int cold_heights_30 = 2131099763;
    public static int colorActiveGaugeText = 2131099764;
    public static int colorBackground = 2131099765;
    public static int colorCircularProgressBarBackground = 2131099766;
    public static int colorNotActiveGaugeText = 2131099767;
    /**
     * colorTransparent (2131099768) and transparent (2131100963) are two distinct ids. Comparing
     * ids with == only tells whether the same field was used, not whether the colors they resolve
     * to match.
     */
    public static int colorTransparent = 2131099768;
    public static int cool_black = 2131099780;
    public static int cool_gray = 2131099781;
    public static int cool_ice_blue = 2131099782;
    public static int cornflower_blue = 2131099783;
    public static int cosmos = 2131099784;
    public static int crushed_cashew = 2131099785;
    public static int crushed_cashew_dark = 2131099786;
    public static int crystal_blue = 2131099787;
    public static int crystal_peak = 2131099788;
    public static int cyan_500 = 2131099789;
    public static int d_white = 2131099790;
    public static int dark_amber = 2131099791;
    public static int dark_apricot = 2131099792;
    public static int dark_blue = 2131099793;
    public static int dark_cloudy_shade = 2131099794;
    public static int dark_cool_ice_blue = 2131099795;
    public static int dark_elf = 2131099796;
    public static int dark_green = 2131099797;
    public static int dark_gun_metal = 2131099798;
    public static int dark_ice_mist = 2131099799;
    public static int dark_raspberry = 2131099800;
    public static int dark_taupe = 2131099801;
    public static int day_flower = 2131099802;
    /**
     * debug_tag_color (2131099803), error_tag_color (2131099870), info_tag_color (2131099926) and
     * warning_tag_color (2131100978) are scattered by alphabetical order, so code that picks one
     * of the four must name each field explicitly.
     */
    public static int debug_tag_color = 2131099803;
    public static int deep_charcoal = 2131099804;
    public static int deep_graphite = 2131099805;
    /**
     * disco_ball sits 43 above deep_graphite (2131099805), another gap that no field fills, so the
     * numeric distance between neighbours carries no meaning.
     */
    public static int disco_ball = 2131099848;
    public static int divider_dark = 2131099849;
    public static int divider_light = 2131099850;
    public static int dodger_blue = 2131099851;
    public static int dodger_blue_10 = 2131099852;
    public static int dodger_blue_15 = 2131099853;
    public static int dodger_blue_33 = 2131099854;
    public static int dodger_blue_55 = 2131099855;
    public static int domain_bypass_card_bg = 2131099856;
    public static int domain_bypass_card_border = 2131099857;
    public static int domain_bypass_delete_bg = 2131099858;
    public static int domain_bypass_input_border = 2131099859;
    public static int domain_bypass_item_bg = 2131099860;
    public static int dove_gray = 2131099861;
    public static int dreamscape_grey = 2131099862;
    public static int duck_sauce = 2131099863;
    public static int dusty_sky = 2131099864;
    public static int electric_purple = 2131099865;
    public static int elegant_light_rose = 2131099866;
    public static int error_red = 2131099869;
    public static int error_tag_color = 2131099870;
    public static int faint_charcoal = 2131099871;
    public static int fiery_garnet = 2131099872;
    public static int flatty_yellow = 2131099873;
    public static int flatty_yellow_10 = 2131099874;
    public static int flatty_yellow_25 = 2131099875;
    public static int floral_white = 2131099876;
    public static int floral_white_60 = 2131099877;
    public static int fluorescent_lime = 2131099878;
    public static int fresh_baby_blue = 2131099881;
    public static int frilled_shark = 2131099882;
    public static int frosted_blue = 2131099883;
    public static int g_flower_white = 2131099884;
    public static int gains_boro = 2131099885;
    public static int glowing = 2131099886;
    public static int glowing_brake_disc = 2131099887;
    public static int gold = 2131099888;
    public static int gondola = 2131099889;
    public static int gray_300 = 2131099890;
    public static int gray_500 = 2131099891;
    public static int gray_800 = 2131099892;
    public static int gray_beige = 2131099893;
    public static int gray_darkish = 2131099894;
    public static int gray_f5 = 2131099895;
    public static int grayish_blue = 2131099896;
    public static int green_30 = 2131099897;
    public static int green_300 = 2131099898;
    public static int green_400 = 2131099899;
    public static int green_50 = 2131099900;
    public static int green_700 = 2131099901;
    public static int green_darkish = 2131099902;
    public static int green_gray_darkish = 2131099903;
    public static int green_latte = 2131099904;
    public static int green_latte_dark = 2131099905;
    public static int green_light = 2131099906;
    public static int green_primary = 2131099907;
    public static int green_primary_20 = 2131099908;
    public static int green_primary_dark = 2131099909;
    public static int green_primary_light = 2131099910;
    public static int grey = 2131099911;
    public static int grey_500 = 2131099912;
    public static int gun_metal = 2131099913;
    public static int hei_se_black = 2131099914;
    public static int hermes = 2131099915;
    public static int hoar_frost = 2131099918;
    /**
     * hoar_frost (2131099918), hoar_frost_dark (2131099919) and hoarfrost (2131099920) are three
     * separate ids whose names differ only by an underscore or suffix. Mixing them up still
     * compiles and simply resolves a different resource.
     */
    public static int hoar_frost_dark = 2131099919;
    public static int hoarfrost = 2131099920;
    public static int honeydew = 2131099921;
    public static int ic_launcher_background = 2131099922;
    public static int ice_gray = 2131099923;
    public static int ice_mist = 2131099924;
    public static int impression_light = 2131099925;
    public static int info_tag_color = 2131099926;
    public static int jaguar = 2131099927;
    public static int kelly_green = 2131099928;
    public static int kyawthuite = 2131099929;
    public static int laughing_orange = 2131099930;
    public static int laughing_orange_10 = 2131099931;
    public static int laughing_orange_20 = 2131099932;
    public static int laughing_orange_30 = 2131099933;
    public static int laughing_orange_40 = 2131099934;
    public static int lavender_blue_shadow = 2131099935;
    public static int light_apricot = 2131099936;
    public static int light_azure = 2131099937;
    public static int light_blue = 2131099938;
    public static int light_blue_600 = 2131099939;
    public static int light_blue_900 = 2131099940;
    /**
     * An upper-case letter sorts after a digit, so light_blue_A200 (2131099941) follows
     * light_blue_900 (2131099940); the suffixes are not compared as numbers. white_AA and white_CC
     * follow white_88 near the end of the class for the same reason.
     */
    public static int light_blue_A200 = 2131099941;
    public static int light_blue_A400 = 2131099942;
    public static int light_gray = 2131099943;
    public static int light_pastel_green = 2131099944;
    public static int light_pastel_mint = 2131099945;
    public static int light_steel_blue = 2131099946;
    public static int lilac_geode = 2131099947;
    public static int lilac_murmur = 2131099948;
    public static int lilac_white = 2131099949;
    public static int lime_green = 2131099950;
    public static int lime_green_20 = 2131099951;
    public static int lime_green_30 = 2131099952;
    public static int luxury_green = 2131099953;
    /**
     * magnolia_heart is 607 above luxury_green (2131099953), the widest gap between neighbours in
     * this class. The step from mariner to md_theme_dark_background adds another jump of 165.
     */
    public static int magnolia_heart = 2131100560;
    public static int mariner = 2131100561;
    /**
     * The md_theme_dark_ fields take 30 consecutive ids, 2131100726 to 2131100755, and the
     * md_theme_light_ fields take the next 30, 2131100756 to 2131100785, with the same suffixes in
     * the same order. Each light id is therefore exactly 30 above its dark twin, for example
     * md_theme_dark_primary 2131100745 and md_theme_light_primary 2131100775. Code that switches
     * between the two sets should still select the named field instead of adding or subtracting
     * 30.
     */
    public static int md_theme_dark_background = 2131100726;
    public static int md_theme_dark_error = 2131100727;
    public static int md_theme_dark_errorContainer = 2131100728;
    public static int md_theme_dark_inverseOnSurface = 2131100729;
    public static int md_theme_dark_inversePrimary = 2131100730;
    public static int md_theme_dark_inverseSurface = 2131100731;
    public static int md_theme_dark_onBackground = 2131100732;
    public static int md_theme_dark_onError = 2131100733;
    public static int md_theme_dark_onErrorContainer = 2131100734;
    public static int md_theme_dark_onPrimary = 2131100735;
    public static int md_theme_dark_onPrimaryContainer = 2131100736;
    public static int md_theme_dark_onSecondary = 2131100737;
    public static int md_theme_dark_onSecondaryContainer = 2131100738;
    public static int md_theme_dark_onSurface = 2131100739;
    public static int md_theme_dark_onSurfaceVariant = 2131100740;
    public static int md_theme_dark_onTertiary = 2131100741;
    public static int md_theme_dark_onTertiaryContainer = 2131100742;
    public static int md_theme_dark_outline = 2131100743;
    public static int md_theme_dark_outlineVariant = 2131100744;
    public static int md_theme_dark_primary = 2131100745;
    public static int md_theme_dark_primaryContainer = 2131100746;
    public static int md_theme_dark_scrim = 2131100747;
    public static int md_theme_dark_secondary = 2131100748;
    public static int md_theme_dark_secondaryContainer = 2131100749;
    public static int md_theme_dark_shadow = 2131100750;
    public static int md_theme_dark_surface = 2131100751;
    public static int md_theme_dark_surfaceTint = 2131100752;
    public static int md_theme_dark_surfaceVariant = 2131100753;
    public static int md_theme_dark_tertiary = 2131100754;
    public static int md_theme_dark_tertiaryContainer = 2131100755;
    /**
     * The light set starts here. Its first suffix, background, matches the first of the dark set,
     * and md_theme_light_tertiaryContainer closes it at 2131100785.
     */
    public static int md_theme_light_background = 2131100756;
    public static int md_theme_light_error = 2131100757;
    public static int md_theme_light_errorContainer = 2131100758;
    public static int md_theme_light_inverseOnSurface = 2131100759;
    public static int md_theme_light_inversePrimary = 2131100760;
    public static int md_theme_light_inverseSurface = 2131100761;
    public static int md_theme_light_onBackground = 2131100762;
    public static int md_theme_light_onError = 2131100763;
    public static int md_theme_light_onErrorContainer = 2131100764;
    public static int md_theme_light_onPrimary = 2131100765;
    public static int md_theme_light_onPrimaryContainer = 2131100766;
    public static int md_theme_light_onSecondary = 2131100767;
    public static int md_theme_light_onSecondaryContainer = 2131100768;
    public static int md_theme_light_onSurface = 2131100769;
    public static int md_theme_light_onSurfaceVariant = 2131100770;
    public static int md_theme_light_onTertiary = 2131100771;
    public static int md_theme_light_onTertiaryContainer = 2131100772;
    public static int md_theme_light_outline = 2131100773;
    public static int md_theme_light_outlineVariant = 2131100774;
    public static int md_theme_light_primary = 2131100775;
    public static int md_theme_light_primaryContainer = 2131100776;
    public static int md_theme_light_scrim = 2131100777;
    public static int md_theme_light_secondary = 2131100778;
    public static int md_theme_light_secondaryContainer = 2131100779;
    public static int md_theme_light_shadow = 2131100780;
    public static int md_theme_light_surface = 2131100781;
    public static int md_theme_light_surfaceTint = 2131100782;
    public static int md_theme_light_surfaceVariant = 2131100783;
    public static int md_theme_light_tertiary = 2131100784;
    public static int md_theme_light_tertiaryContainer = 2131100785;
    public static int midnight_blue = 2131100786;
    public static int midnight_navy = 2131100787;
    public static int misty_rose = 2131100788;
    public static int misty_rose_dark = 2131100789;
    public static int mystical_shade = 2131100845;
    public static int neutral_gray = 2131100846;
    public static int north_sea_blue = 2131100847;
    public static int orange_200 = 2131100850;
    public static int orange_500 = 2131100851;
    public static int orange_700 = 2131100852;
    public static int orange_900 = 2131100853;
    public static int orange_primary = 2131100854;
    public static int orange_warning_dark = 2131100855;
    public static int pale_steel_blue = 2131100856;
    public static int patrick_green = 2131100857;
    public static int peach_beige = 2131100858;
    public static int piano_black = 2131100863;
    public static int pink_500 = 2131100864;
    public static int placebo_purple = 2131100865;
    public static int placebo_sky = 2131100866;
    public static int placebo_sky_70 = 2131100867;
    public static int platinum_gray = 2131100868;
    public static int polar_mist = 2131100869;
    public static int pop_purple = 2131100870;
    public static int pop_purple_20 = 2131100871;
    public static int pop_purple_30 = 2131100872;
    public static int powder_blue = 2131100873;
    public static int powder_white = 2131100874;
    public static int primal_green = 2131100876;
    /**
     * primary (2131100877), primary_blue (2131100878), md_theme_dark_primary and
     * md_theme_light_primary are four separate ids. Which color each one yields is decided only
     * when it is looked up.
     */
    public static int primary = 2131100877;
    public static int primary_blue = 2131100878;
    public static int prune = 2131100887;
    public static int pueblo = 2131100888;
    public static int pumpkin_orange = 2131100889;
    public static int pumpkin_orange_20 = 2131100890;
    public static int pumpkin_orange_30 = 2131100891;
    public static int pumpkin_orange_night = 2131100892;
    public static int purple = 2131100893;
    public static int purple_crystal = 2131100894;
    public static int purple_light = 2131100895;
    public static int quarry = 2131100896;
    public static int red_20 = 2131100897;
    public static int red_500 = 2131100898;
    public static int red_gray_darkish = 2131100899;
    public static int red_light = 2131100900;
    public static int red_primary = 2131100901;
    public static int red_primary_20 = 2131100902;
    public static int roman_silver = 2131100905;
    public static int roman_silver_v2 = 2131100906;
    public static int rose_lilac = 2131100907;
    public static int rose_white = 2131100908;
    public static int rucksack_tan = 2131100909;
    public static int rucksack_tan_faded = 2131100910;
    public static int ruined_smores = 2131100911;
    public static int sambucus = 2131100912;
    public static int santas_grey = 2131100913;
    public static int seed = 2131100918;
    public static int sefid_white = 2131100919;
    public static int sefid_white_30 = 2131100920;
    public static int server_select_button_background = 2131100921;
    public static int silent_ivory = 2131100922;
    public static int silent_ivory_30 = 2131100923;
    public static int simple_green = 2131100924;
    public static int sky_400 = 2131100925;
    public static int sky_blue_light = 2131100926;
    public static int sky_blue_light_disabled = 2131100927;
    public static int sky_breeze = 2131100928;
    public static int slate_gray = 2131100929;
    public static int slate_gray_20 = 2131100930;
    public static int slate_gray_30 = 2131100931;
    public static int soft_amber = 2131100932;
    public static int soft_boiled = 2131100933;
    public static int soft_cloud_blue = 2131100934;
    public static int soft_gray = 2131100935;
    public static int soft_misty_white = 2131100936;
    public static int soothing_sapphire = 2131100937;
    public static int space_opera = 2131100938;
    public static int spicy_pastel_pink = 2131100939;
    public static int spiro_disco_ball = 2131100940;
    public static int stadium_grass = 2131100941;
    public static int steel_grey = 2131100942;
    public static int subscription_fallback_background = 2131100943;
    public static int sunflower_valley = 2131100944;
    /**
     * switch_thumb_color (2131100945) and switch_track_color (2131100952) are seven apart, and no
     * field here holds the ids between them.
     */
    public static int switch_thumb_color = 2131100945;
    public static int switch_track_color = 2131100952;
    public static int tan = 2131100953;
    public static int tango = 2131100954;
    public static int teal_200 = 2131100955;
    public static int textColor = 2131100956;
    public static int tia_maria = 2131100957;
    public static int tian_lan_sky = 2131100958;
    public static int toxic_latte = 2131100961;
    public static int tranquil_black = 2131100962;
    public static int transparent = 2131100963;
    public static int tropical_turquoise = 2131100964;
    public static int vintage_dark_blue = 2131100965;
    public static int violet_eggplant = 2131100966;
    public static int violet_traditional = 2131100967;
    /**
     * The ten voice_print_ ids are consecutive, 2131100968 to 2131100977. Title and description
     * names pair up only through alphabetical order, so a screen that needs a matching pair should
     * read both named fields rather than assume a description id is the title id minus one.
     */
    public static int voice_print_dashboard_green_desc = 2131100968;
    public static int voice_print_dashboard_green_title = 2131100969;
    public static int voice_print_feature_desc_color = 2131100970;
    public static int voice_print_feature_title_color = 2131100971;
    public static int voice_print_private_desc_color = 2131100972;
    public static int voice_print_private_title_color = 2131100973;
    public static int voice_print_registered_status_icon_tint = 2131100974;
    public static int voice_print_registered_status_text_color = 2131100975;
    public static int voice_print_setup_step_desc_color = 2131100976;
    public static int voice_print_setup_step_title_color = 2131100977;
    public static int warning_tag_color = 2131100978;
    public static int warpstone_glow = 2131100979;
    public static int welsh_onion = 2131100980;
    public static int whero_red = 2131100981;
    /**
     * This is the field used in the class comment's example. Because it is not final,
     * R$color.white is not a compile-time constant and cannot appear as a case label in a switch
     * statement; code that branches on a color id has to use if/else comparisons instead.
     */
    public static int white = 2131100982;
    public static int white_10 = 2131100983;
    public static int white_20 = 2131100984;
    public static int white_22 = 2131100985;
    public static int white_25 = 2131100986;
    public static int white_33 = 2131100987;
    public static int white_44 = 2131100988;
    public static int white_65 = 2131100989;
    public static int white_66 = 2131100990;
    public static int white_70 = 2131100991;
    public static int white_88 = 2131100992;
    public static int white_AA = 2131100993;
    public static int white_CC = 2131100994;
    public static int white_fade_loader = 2131100995;
    public static int who_using_identify_state_bg_color = 2131100996;
    public static int who_using_identify_state_stroke_color = 2131100997;
    public static int who_using_identify_state_text_color = 2131100998;
    public static int wisp_pink = 2131100999;
    public static int wolf = 2131101000;
    public static int yellow_500 = 2131101001;
    /**
     * This is the last and largest id, so the class spans 2131099673 to 2131101002. That range
     * shares no value with R$dimen (2131165265 to 2131166289) or R$font (2131296256 to 2131296271)
     * in this package, so an id of one kind can never equal one of another.
     */
    public static int zumthor = 2131101002;
}
