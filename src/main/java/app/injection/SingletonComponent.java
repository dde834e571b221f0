package app.injection;

public final class SingletonComponent extends ServiceCallbacks {
    public final AppComponent appComponent;
    public final SingletonComponent self;
    public final javax.inject.Provider mainProvider;

    /**
     * mainProvider wraps its factory with il.a_2.a, so the factory's result is obtained through
     * that wrapper rather than built directly.
     */
    public SingletonComponent(final AppComponent appComponent) {
        this.self = this;
        this.appComponent = appComponent;
        this.mainProvider = il.a_2.a(new fh.a_2());
    }
}
