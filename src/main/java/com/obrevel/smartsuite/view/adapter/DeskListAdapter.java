package com.obrevel.smartsuite.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter with no rows. onCreateViewHolder returns null, which is never reached because the item
 * count is always zero.
 */
public class DeskListAdapter extends RecyclerView.Adapter {

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return null;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

  }

  @Override
  public int getItemCount() {
    return 0;
  }
}
