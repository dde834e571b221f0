/*
 * Kind-switched function over a NavFragment with three outcomes: 0 builds a nav controller and 1
 * reads the destination id from the fragment's arguments.
 */
package app.navigation;

import kotlin.jvm.functions.Function0;
public final class NavArgSourceProvider implements Function0 {
    public final int id;
    public final NavFragment source;

    public NavArgSourceProvider(NavFragment navFragment, int i) {
        this.id = i;
        this.source = navFragment;
    }

    @Override // functions.Action
    public final Object invoke() {
        int i = this.id;
        NavFragment navFragment = this.source;
        switch (i) {
            case 0:
                return NavFragment.createNavController(navFragment);
            case 1:
                return Integer.valueOf(navFragment.requireArguments().getInt("dfn:destinationId"));
            // Every id other than 0 and 1 lands here, not only 2, and returns the destination
            // argument bundle.
            default:
                return navFragment.requireArguments().getBundle("dfn:destinationArgs");
        }
    }
}
