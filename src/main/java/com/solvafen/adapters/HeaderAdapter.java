/*
 * Shows a horizontal row of nine category icons for the clock editor and tracks which one is
 * highlighted. The constructor fixes the category order, and each bind draws the selected or
 * normal icon for that category. A tap moves the highlight, redraws the old and new rows, and asks
 * the hosting EditActivity to show that category's options. The cast means the adapter only works
 * inside an EditActivity.
 */
package com.solvafen.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvafen.R;
import com.solvafen.activity.EditActivity;
import com.solvafen.utils.Constants;

import java.util.ArrayList;

public class HeaderAdapter extends RecyclerView.Adapter<HeaderAdapter.ItemHolder> {

  private Activity activity;
  /**
   * Position in headerOptions of the highlighted icon. It starts at 0, which is PICTURE, the same
   * category OptionsAdapter starts with.
   */
  private int selected = 0;
  /**
   * The insertion order below sets each category's row position. onBindViewHolder switches on the
   * stored constant rather than the position, so reordering the list only moves icons.
   */
  private ArrayList<Integer> headerOptions = new ArrayList<>();

  public HeaderAdapter(Activity activity) {
    this.activity = activity;

    headerOptions.add(Constants.PICTURE);
    headerOptions.add(Constants.BG_COLOR);
    headerOptions.add(Constants.SKIN);
    headerOptions.add(Constants.FONT);
    headerOptions.add(Constants.COLOR);
    headerOptions.add(Constants.DATE);
    headerOptions.add(Constants.WEEK_DAY);
    headerOptions.add(Constants.SIZE);
    headerOptions.add(Constants.POSITION);
  }

  @Override
  public int getItemCount() {
    return headerOptions.size();
  }

  @Override
  public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(activity).inflate(R.layout.item_header, parent, false);
    return new ItemHolder(v);
  }

  @Override
  public void onBindViewHolder(ItemHolder holder, final int position) {
    // Kept final so the click listener can pass this row's category to refreshOptions.
    final int option = headerOptions.get(position);

    // Each case uses the "_sel" drawable only when this row is the selected one. A constant
    // without a case leaves the recycled holder's previous image in place.
    switch (option) {
      case Constants.PICTURE:
        if (selected == position) {
          holder.image.setImageResource(R.drawable.picture_sel);
        } else {
          holder.image.setImageResource(R.drawable.picture);
        }
        break;
      case Constants.BG_COLOR:
        if (selected == position) {
          holder.image.setImageResource(R.drawable.bg_color_sel);
        } else {
          holder.image.setImageResource(R.drawable.bg_color);
        }
        break;
      case Constants.SKIN:
        if (selected == position) {
          holder.image.setImageResource(R.drawable.clock_skin_sel);
        } else {
          holder.image.setImageResource(R.drawable.clock_skin);
        }
        break;
      case Constants.FONT:
        if (selected == position) {
          holder.image.setImageResource(R.drawable.font_sel);
        } else {
          holder.image.setImageResource(R.drawable.font);
        }
        break;
      case Constants.COLOR:
        if (selected == position) {
          holder.image.setImageResource(R.drawable.color_sel);
        } else {
          holder.image.setImageResource(R.drawable.color);
        }
        break;
      case Constants.DATE:
        if (selected == position) {
          holder.image.setImageResource(R.drawable.date_sel);
        } else {
          holder.image.setImageResource(R.drawable.date);
        }
        break;
      case Constants.WEEK_DAY:
        if (selected == position) {
          holder.image.setImageResource(R.drawable.week_day_sel);
        } else {
          holder.image.setImageResource(R.drawable.week_day);
        }
        break;
      case Constants.SIZE:
        if (selected == position) {
          holder.image.setImageResource(R.drawable.size_clock_sel);
        } else {
          holder.image.setImageResource(R.drawable.size_clock);
        }
        break;
      case Constants.POSITION:
        if (selected == position) {
          holder.image.setImageResource(R.drawable.position_sel);
        } else {
          holder.image.setImageResource(R.drawable.position);
        }
        break;
    }

    // The row's position is stored on the view so the listener can read it back as the new
    // selection.
    holder.image.setTag(position);
    holder.image.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // For example, if selected is 0 and the SKIN row (position 2) is tapped, rows 0 and 2 are
        // rebound with swapped icons and the options list switches to SKIN.
        int prev = selected;
        selected = (int) view.getTag();

        // Tapping the icon that is already highlighted does nothing, not even an options refresh.
        if(selected != prev){
          notifyItemChanged(prev);
          notifyItemChanged(selected);

          ((EditActivity) activity).refreshOptions(option);
        }
      }
    });
  }

  /**
   * Holds the single ImageView from item_header that every category draws into.
   */
  class ItemHolder extends RecyclerView.ViewHolder {

    ImageView image;

    public ItemHolder(View itemView) {
      super(itemView);
      image = itemView.findViewById(R.id.image);
    }
  }
}
