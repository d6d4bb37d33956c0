/*
 * Keeps desks in arrival order and shows each one's serial number as a text row, updating the row
 * in place when a desk with a known serial arrives again.
 */
package com.obrevel.smartsuite.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.ble.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per desk found, showing its serial. A desk reported again replaces its row.
 */
public class DeskListAdapter extends RecyclerView.Adapter {

  private final List<Device> desks = new ArrayList<>();

  public void addDesk(Device desk) {
    // Linear search by serial: adding A, B, then A again replaces index 0 and notifies a change
    // there instead of an insert.
    for (int i = 0; i < desks.size(); i++) {
      if (desks.get(i).getSerialNumber().equals(desk.getSerialNumber())) {
        desks.set(i, desk);
        notifyItemChanged(i);
        return;
      }
    }
    desks.add(desk);
    notifyItemInserted(desks.size() - 1);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Anonymous subclass because the base holder is abstract; the inflated layout root must be a
    // TextView for the cast in onBindViewHolder.
    return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.desk_list_item, parent, false)) {};
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((TextView) holder.itemView).setText(desks.get(position).getSerialNumber());
  }

  @Override
  public int getItemCount() {
    return desks.size();
  }
}
