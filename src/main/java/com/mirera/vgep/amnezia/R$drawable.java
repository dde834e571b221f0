/*
 * Holds fixed integer resource ids for three drawables; the private constructor at the end blocks
 * instantiation.
 */
package com.mirera.vgep.amnezia;

public final class R$drawable {
  public static int express_plus_app_icon_svg = 2131231210;

  public static int ic_launcher = 2131231292;

  public static int vpn_express_notification_logo = 2131231603;

  private R$drawable() {}
}
