/*
 * Abstract fragment that runs one cursor loader and, when login is required and the user is signed
 * out, shows a login empty view in place of both the progress display and the empty-result
 * display. onCreateLoader hands creation of the loader to the subclass's createCursorLoader, and
 * restartLoader reloads it later. onCreate reads the empty-view title and subtitle from the
 * fragment arguments. setupViews attaches a login action whose callback reloads data after a
 * successful login. The fragment is registered on the bus only between onResume and onPause.
 */
package com.selbero.azimov.fragments;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.selbero.azimov.R;
import com.selbero.azimov.util.EntityLoader;
import com.selbero.azimov.util.MainThread;
import com.selbero.azimov.services.AccountService;
import com.selbero.azimov.view.emptyview.EmptyView;
import com.selbero.azimov.core.bus.BusProvider;
import com.selbero.azimov.theme.DrawableBuilder;

import androidx.loader.content.Loader;
import shared.config.strings.DefaultStrings;

public abstract class LoaderEmptyFragment extends EmptyViewFragment {

    private String emptyTitle;
    private String emptySubtitle;

    /**
     * The id depends only on the concrete class, so onCreateLoader and restartLoader always agree
     * on it for a given subclass.
     */
    private int getLoaderId() {
        return getClass().hashCode();
    }

    /**
     * Show the login empty view
     *
     * @return true if the view was used, otherwise try a default empty view
     */
    private boolean showLoginEmptyView() {
        // Both conditions must hold: the user is logged out and the "force_login" argument is
        // true.
        if (!AccountService.getInstance().isLoggedIn() && isForceLogin()) {

            EmptyView emptyView = getEmptyView();
            View contentView = getContentView();

            // Before the views exist, or after they are gone, this returns false so callers fall
            // back to the normal progress or empty display.
            if (emptyView != null && contentView != null) {
                contentView.setVisibility(View.GONE);
                emptyView.setState(EmptyView.STATE_LOGIN);
                emptyView.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return false;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Any other id gets null, so this fragment creates only its own loader.
        if (id == getLoaderId()) {
            return createCursorLoader();
        }
        return null;
    }

    @Override
    public Drawable getEmptyViewDrawable() {
        // Always the same fixed resource; getEmptyIcon returns this drawable too.
        DrawableBuilder.DrawableBuilderHelper builder = DrawableBuilder.DrawableBuilderHelper.with(getFragmentContext());
        builder.setResource(R.drawable.btn_favorite_0);
        return builder.build();
    }

    @Override
    public String getEmptyViewSubtitle() {
        return emptySubtitle;
    }

    @Override
    public void showProgress(boolean showProgress) {
        // The login view takes precedence, so the base progress state is left untouched while it
        // is shown.
        if (!showLoginEmptyView()) {
            super.showProgress(showProgress);
        }
    }

    @Override
    public String getEmptyViewTitle() {
        return emptyTitle;
    }

    @Override
    protected void showEmptyMessage(boolean showEmptyMsg) {
        if (!showLoginEmptyView()) {
            super.showEmptyMessage(showEmptyMsg);
        }
    }

    public String getLoginText() {
        return getString(R.string.login);
    }


    public Drawable getEmptyIcon() {
        return getEmptyViewDrawable();
    }

    public String getEmptyButtonText() {
        return DefaultStrings.emptyButtonText();
    }

    public String getEmptyMessage() {
        return DefaultStrings.emptyMessage();
    }

    public AccountService.AuthListener createLoginCallback() {
        return new AccountService.AuthListener() {

            @Override
            public void onLoginCancelled() {
                // Each login outcome is posted to the main thread before it touches any views.
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        showProgress(false);
                    }

                });
            }

            @Override
            public void onLoginSuccess(boolean isNewLogin) {
                MainThread.post(new Runnable() {

                    @Override
                    public void run() {
                        // Once logged in, showLoginEmptyView returns false, so this reaches the
                        // base progress display before the loader re-queries.
                        showProgress(true);
                        restartLoader();
                    }
                });
            }

            @Override
            public void onLoginFailed() {
                MainThread.post(new Runnable() {

                    @Override
                    public void run() {
                        showProgress(false);
                    }
                });
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // A missing key falls back to the default string, just as a missing arguments bundle
            // does.
            emptyTitle = args.getString("empty_view_title", DefaultStrings.emptyTitle());
            emptySubtitle = args.getString("empty_view_subtitle", DefaultStrings.emptySubtitle());
        } else {
            emptyTitle = DefaultStrings.emptyTitle();
            emptySubtitle = DefaultStrings.emptySubtitle();
        }
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the registration in onResume, so events are only delivered
        // while the fragment is resumed.
        BusProvider.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.register(this);

        // Checks the login state again on every resume, so a sign-out that happened while the
        // fragment was paused shows the login view on return.
        showLoginEmptyView();
    }

    public boolean isForceLogin() {
        Bundle args = getArguments();
        // A missing arguments bundle or a missing key both count as false.
        return args != null && args.getBoolean("force_login");
    }

    protected void onEmptyResult() {
        // subclass override point
    }

    /**
     * Must return the loader for this fragment; onCreateLoader returns it unchanged.
     */
    protected abstract EntityLoader createCursorLoader();

    protected void restartLoader() {
        // This fragment is passed as the callbacks, so creation goes through onCreateLoader(), which answers
        // only getLoaderId().
        getLoaderManager().restartLoader(getLoaderId(), null, this).forceLoad();
    }

    protected void reloadData() {
        restartLoader();
    }

    @Override
    protected void setupViews(View rootView) {
        super.setupViews(rootView);

        EmptyView emptyView = getEmptyView();
        if (emptyView != null) {
            // Only force-login fragments get the custom message, button, icon and login action;
            // other fragments keep the empty view as the base class set it up.
            if (isForceLogin()) {
                EmptyView.Builder builder = EmptyView.Builder.from(emptyView);
                // empty state message and icon
                builder.setMessage(getEmptyMessage());
                builder.setButtonText(getEmptyButtonText());
                builder.setIcon(getEmptyIcon());
                // logged out button message
                builder.setLoginAction(getActivity(), getLoginText(), createLoginCallback());
                // The builder's settings are applied to the empty view only by this call.
                builder.apply();
            }
        }
    }
}
