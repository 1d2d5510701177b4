/*
 * The final initialize forwards to onInitialize, so subclasses implement only the hook.
 */
package app.core.framework;

/**
 * An extension of the product: it runs once, when the product starts, with the component it was
 * added for.
 */
public abstract class ModuleInitializer<T> {

    public final void initialize(T component) {
        onInitialize(component);
    }

    protected abstract void onInitialize(T component);
}
