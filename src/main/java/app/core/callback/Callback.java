/*
 * Empty generic interface; it declares no methods and places no constraint on T.
 */
package app.core.callback;

public interface Callback<T> {
}
