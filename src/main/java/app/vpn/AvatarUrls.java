package app.vpn;

import java.util.List;

public abstract class AvatarUrls {
    /**
     * The 8 seeds are indexed from 1 to 8.
     */
    public static final List seeds = hm.m_2.z0(new String[]{"felix", "aneka", "milo", "zara", "boo", "cali", "gizmo", "nala"});

    public static String avatarUrl(int id) {
        List list = seeds;
        // The id is clamped to the range 1 to size and then made 0-based; for example, id 0
        // becomes seed "felix" and id 99 becomes "nala".
        return lj.f_2.l("https://api.dicebear.com/9.x/fun-emoji/png?seed=", (String) list.get(ae.s_2.c(id, 1, list.size()) - 1), "&size=256");
    }
}
