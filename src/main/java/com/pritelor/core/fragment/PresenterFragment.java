/*
 * Subclasses supply the presenter and the view it drives; the base calls them at set lifecycle
 * points and owns optional bus registration.
 */
package com.pritelor.core.fragment;

import android.os.Bundle;
import android.view.View;

import app.platform.core.presenter.BasePresenter;

import com.selbero.azimov.core.bus.BusProvider;
import com.selbero.azimov.fragments.BaseFragment;

/**
 * A page driven by a presenter: the presenter is created in onCreate, the view is attached to it
 * from onViewCreated to onDestroyView, and it is dropped in onDestroy.
 */
public abstract class PresenterFragment<V, P extends BasePresenter<V>> extends BaseFragment {

  private P presenter;
  private boolean registeredForEvents;

  /**
   * Called once in each onCreate; a re-created fragment gets a new presenter.
   */
  protected abstract P createPresenter();

  /**
   * Read in onViewCreated, so it must be ready once the view exists.
   */
  protected abstract V getPresenterView();

  /**
   * @throws PresenterUnavailableException before onCreate and after onDestroy
   */
  public P getPresenter() {
    if (presenter == null) {
      throw new PresenterUnavailableException();
    }
    return presenter;
  }

  /** Registers this fragment's subscriptions on the bus until onDestroy. */
  protected void registerForEvents() {
    // The flag keeps a second call from registering the fragment twice.
    if (!registeredForEvents) {
      BusProvider.register(this);
      registeredForEvents = true;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = createPresenter();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    presenter.attachView(getPresenterView());
  }

  @Override
  public void onDestroyView() {
    // The view is detached before the base tears down its view.
    presenter.detachView();
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    if (registeredForEvents) {
      BusProvider.unregister(this);
      registeredForEvents = false;
    }
    // Cleared so that getPresenter throws from here on.
    presenter = null;
    super.onDestroy();
  }

  /** Thrown when the presenter is asked for while none exists. */
  public static class PresenterUnavailableException extends RuntimeException {

    public PresenterUnavailableException() {
      super("No presenter: the fragment is not created or already destroyed");
    }
  }
}
