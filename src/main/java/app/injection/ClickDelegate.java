package app.injection;

/**
 * The Application's generated-injector role (Hilt's Application_GeneratedInjector): the type
 * BaseApplication casts the component to before it sets the Application's fields.
 */
public interface ClickDelegate {
}
