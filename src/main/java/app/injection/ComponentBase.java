package app.injection;

/**
 * The shared base for ComponentImpl, which supplies the view-model providers.
 */
public abstract class ComponentBase implements el.e_2,
        hl.a_2 {
}
