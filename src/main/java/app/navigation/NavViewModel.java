/*
 * View model holding a mutable nav controller reference, with one shared static factory built once
 * with the argument 2.
 */
package app.navigation;

import androidx.fragment.app.q1_2;
import androidx.lifecycle.d2_2;

import navcore.NavController;

public final class NavViewModel extends d2_2 {
    public static final q1_2 factory = new q1_2(2);
    public NavController navController;
}
