/*
 * Lists recent events from EventDatabase in a single section. A long-press asks for confirmation,
 * then removes that event from the recent list and reloads. The list comes only from the local
 * database, so downloaded data is ignored. The adapter's cursor is replaced on each showEvents and
 * closed when the view is destroyed.
 */
package com.selbero.azimov.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.app.AlertDialog;
import android.view.View;

import com.selbero.azimov.R;
import com.selbero.azimov.model.MultiEvent;
import com.selbero.azimov.data.db.EventDatabase;
import com.selbero.azimov.util.CursorUtil;

import com.commonsware.cwac.merge.MergeAdapter;

public class RecentEventsPicker extends AbsMultiEventPicker {

  /**
   * Created in prepareQuery; showEvents and onDestroyView use it after that.
   */
  protected EventCursorAdapter recentAdapter;

  @Override
  public void prepareQuery(final Context context, MergeAdapter mergeAdapter) {
    recentAdapter =
        new EventCursorAdapter(
            context,
            R.layout.row_2lines,
            null,
            null,
            itemClickListener,
            new View.OnLongClickListener() {
              // The row's tag must hold its MultiEvent. Rows without one are left untouched.
              @Override
              public boolean onLongClick(final View view) {
                // show dialog
                new AlertDialog.Builder(context)
                    .setMessage(getString(R.string.multievent_picker_recent_remove_confirm))
                    .setPositiveButton(
                        R.string.ok,
                        new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                            // The tag is read when OK is pressed, so it reflects the row's tag at
                            // that moment.
                            MultiEvent event = (MultiEvent) view.getTag();
                            if (event != null) {
                              // remove
                              EventDatabase.getInstance(context).removeRecentEvent(event.getId());
                              // reload
                              showEvents(context);
                            }
                          }
                        })
                    .setNegativeButton(R.string.cancel, null)
                    .show();

                // consume
                return true;
              }
            });

    mergeAdapter.addAdapter(recentAdapter);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // close the adapter's cursor
    if (recentAdapter != null) {
      // Closes the cursor the adapter still holds; cursors it replaced were already closed in
      // showEvents.
      CursorUtil.close(recentAdapter.getCursor());
    }
  }

  @Override
  public void showEvents(Context context) {
    if (isDetached()) {
      return;
    }

    // show events from db for the recent items
    Cursor cursor = EventDatabase.getInstance(context).getRecentEvents();

    // The old cursor is closed after the swap, so only the new one stays open.
    CursorUtil.close(recentAdapter.swapCursor(cursor));
    // The new cursor's row count decides between EMPTY and SUCCESS.
    if (cursor.getCount() <= 0) {
      state = LoadState.EMPTY;
      updateStatusIndicator();
    } else {
      state = LoadState.SUCCESS;
      updateStatusIndicator();
    }
  }

  /**
   * The recent list is read from the local database, so downloaded data is not used.
   */
  @Override
  public void onDataReady(Context context, String data) {
    // nothing
  }
}
