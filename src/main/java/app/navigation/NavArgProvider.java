/*
 * Wraps one fragment and a kind code into a no-argument function, so one class can serve as
 * several lazy lookups and callbacks. Each call to invoke runs the chosen branch again; nothing is
 * cached.
 */
package app.navigation;

import kotlin.jvm.functions.Function0;
import navlookup.NavigationLookup;

import runtime.Unit;

public final class NavArgProvider implements Function0 {
    public final int kind;
    public final DefaultNavFragment fragment;

    public NavArgProvider(DefaultNavFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override // functions.Action
    public final Object invoke() {
        // Kinds 0 to 2 return a nav controller, the destination id or the destination argument
        // bundle from the fragment's arguments. Kind 3 navigates back, and any other value, e.g. 4
        // or -1, runs performAction; both of these return Unit.
        switch (this.kind) {
            case 0:
                return NavFragment.createNavController(this.fragment);
            case 1:
                return Integer.valueOf(this.fragment.requireArguments().getInt("dfn:destinationId"));
            case 2:
                return this.fragment.requireArguments().getBundle("dfn:destinationArgs");
            case 3:
                NavigationLookup.find(this.fragment).navigateBack();
                return Unit.INSTANCE;
            default:
                this.fragment.performAction();
                return Unit.INSTANCE;
        }
    }
}
