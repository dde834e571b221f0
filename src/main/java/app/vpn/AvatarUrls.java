/*
 * Builds avatar image URLs from eight fixed seed names.
 */
package app.vpn;

import java.util.List;

public abstract class AvatarUrls {
    public static final List seeds = java.util.Arrays.asList("felix", "aneka", "milo", "zara", "boo", "cali", "gizmo", "nala");

    public static String avatarUrl(int id) {
        List list = seeds;
        // Clamps id to the range 1..8, so 0 gives felix and 20 gives nala.
        return "https://api.dicebear.com/9.x/fun-emoji/png?seed=" + list.get(Math.max(1, Math.min(id, list.size())) - 1) + "&size=256";
    }
}
