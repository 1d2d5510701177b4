package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for CommonsWare's cwac-merge MergeAdapter: one ListAdapter that shows the rows of the
 * adapters and the single views added to it, one after the other in the order they were added.
 * A single view is not enabled (not clickable as a row) unless added so.
 */
public class MergeAdapter extends BaseAdapter {

  private final List<ListAdapter> pieces = new ArrayList<>();
  private final DataSetObserver observer = new DataSetObserver() {
    @Override
    public void onChanged() {
      notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
      notifyDataSetInvalidated();
    }
  };

  public void addAdapter(ListAdapter adapter) {
    pieces.add(adapter);
    adapter.registerDataSetObserver(observer);
    notifyDataSetChanged();
  }

  public void addView(View view) {
    addView(view, false);
  }

  public void addView(View view, boolean enabled) {
    addAdapter(new ViewAdapter(view, enabled));
  }

  @Override
  public int getCount() {
    int count = 0;
    for (ListAdapter piece : pieces) {
      count += piece.getCount();
    }
    return count;
  }

  @Override
  public Object getItem(int position) {
    for (ListAdapter piece : pieces) {
      if (position < piece.getCount()) {
        return piece.getItem(position);
      }
      position -= piece.getCount();
    }
    return null;
  }

  @Override
  public long getItemId(int position) {
    for (ListAdapter piece : pieces) {
      if (position < piece.getCount()) {
        return piece.getItemId(position);
      }
      position -= piece.getCount();
    }
    return -1;
  }

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  @Override
  public boolean isEnabled(int position) {
    for (ListAdapter piece : pieces) {
      if (position < piece.getCount()) {
        return piece.isEnabled(position);
      }
      position -= piece.getCount();
    }
    return false;
  }

  @Override
  public int getViewTypeCount() {
    int count = 0;
    for (ListAdapter piece : pieces) {
      count += piece.getViewTypeCount();
    }
    return Math.max(count, 1);
  }

  @Override
  public int getItemViewType(int position) {
    int offset = 0;
    for (ListAdapter piece : pieces) {
      if (position < piece.getCount()) {
        int type = piece.getItemViewType(position);
        return type < 0 ? type : offset + type;
      }
      position -= piece.getCount();
      offset += piece.getViewTypeCount();
    }
    return IGNORE_ITEM_VIEW_TYPE;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    for (ListAdapter piece : pieces) {
      if (position < piece.getCount()) {
        return piece.getView(position, convertView, parent);
      }
      position -= piece.getCount();
    }
    return null;
  }

  /** One view as a one-row adapter. */
  private static class ViewAdapter extends BaseAdapter {

    private final View view;
    private final boolean enabled;

    ViewAdapter(View view, boolean enabled) {
      this.view = view;
      this.enabled = enabled;
    }

    @Override
    public int getCount() {
      return 1;
    }

    @Override
    public Object getItem(int position) {
      return view;
    }

    @Override
    public long getItemId(int position) {
      return -1;
    }

    @Override
    public boolean isEnabled(int position) {
      return enabled;
    }

    @Override
    public int getItemViewType(int position) {
      return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      return view;
    }
  }
}
