/*
 * Maps font resource names to int ids for font lookups, from 2131296256 to 2131296271 with no gaps
 * across its 16 fields. The private constructor prevents instances, and the non-final static
 * fields are read at runtime.
 */
package com.mirera.vgep;

/**
 * Use this class to access user defined font resources.
 */
public final class R$font {
    private R$font() {

    }

    public static int inter_18pt_bold = 2131296256;
    public static int inter_18pt_regular = 2131296257;
    public static int inter_18pt_semibold = 2131296258;
    public static int liberation_mono_bold = 2131296259;
    public static int liberation_mono_regular = 2131296260;
    public static int mazzardh_bold = 2131296261;
    public static int mazzardh_light = 2131296262;
    public static int mazzardh_medium = 2131296263;
    public static int mazzardh_semibold = 2131296264;
    public static int roboto = 2131296265;
    public static int roboto_black = 2131296266;
    public static int roboto_extra_bold_italic = 2131296267;
    public static int satoshi_black = 2131296268;
    public static int satoshi_bold = 2131296269;
    public static int satoshi_medium = 2131296270;
    public static int satoshi_regular = 2131296271;
}
