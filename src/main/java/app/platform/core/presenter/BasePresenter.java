/*
 * Keeps a reference to one view between attachView and detachView; subclasses read it through
 * getView and get null when none is attached.
 */
package app.platform.core.presenter;

/**
 * A presenter drives one view at a time, from attachView until detachView.
 */
public abstract class BasePresenter<V> {

  private V view;

  public void attachView(V view) {
    this.view = view;
  }

  public void detachView() {
    view = null;
  }

  /** The attached view, or null when none is attached. */
  public V getView() {
    return view;
  }
}
