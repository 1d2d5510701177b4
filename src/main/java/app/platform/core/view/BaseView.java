/*
 * Declares the callbacks a screen implements to show data, errors and sending progress.
 */
package app.platform.core.view;

/**
 * A screen that shows data of type T and the state of sending.
 */
public interface BaseView<T> {

  void showData(T data);

  void showError(Throwable throwable);

  void showSending();

  void hideSending();
}
