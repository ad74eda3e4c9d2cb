package com.solvafen.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * RecyclerView adapter over mData that hands its rows to createViewHolder and bind. Native ads
 * would be mixed in here; with the ad network not rebuilt (see NativeAdSettings) every row is data.
 */
public abstract class AdapterWithNative extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  protected ArrayList<Object> mData;

  public AdapterWithNative(Activity activity, ArrayList<Object> data, NativeAdSettings nativeAdSettings,
                           boolean showAds) {
    mData = data;
  }

  public abstract RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

  public abstract void bind(RecyclerView.ViewHolder viewHolder, int position);

  @Override
  public int getItemCount() {
    return mData.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bind(holder, position);
  }
}
