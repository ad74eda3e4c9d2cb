/*
 * Fills the option grid for whichever editor category the header row selected, such as
 * backgrounds, colors, skins, fonts, date and weekday toggles, size or position. Each data item is
 * an Integer index into that category's resource list, and bind draws it as an image or as styled
 * text. The constructor reads saved clock preferences into per-category selection indices so the
 * current choice is highlighted. Taps forward the category and index to EditActivity.applyStyle
 * and, for text categories, move the highlight by rebinding the affected rows.
 */
package com.solvafen.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvafen.R;
import com.solvafen.UIApplication;
import com.solvafen.activity.EditActivity;
import com.solvafen.utils.Constants;
import com.solvafen.utils.ImageHelper;
import com.solvafen.utils.PreferencesManager;

import java.util.ArrayList;

public class OptionsAdapter extends AdapterWithNative {

  private Activity activity;

  /**
   * The category currently being shown. It decides how every item is drawn and which applyStyle
   * category a tap sends.
   */
  private int headerOption = Constants.PICTURE;
  /**
   * Target width and height for the bitmap decode. The cast applies before the division, so a
   * WIDTH of 1080 gives 216.
   */
  private int size = (int) UIApplication.WIDTH / 5;

  /**
   * The fields below are option indices, compared against each item's value to pick the highlight
   * color.
   */
  private int selectedSize;
  private int selectedDate;
  private int selectedWeek;
  private int selectedPos;
  private int selectedFont;

  public OptionsAdapter(Activity activity, ArrayList<Object> data, NativeAdSettings nativeAdSettings) {
    super(activity, data, nativeAdSettings, false);
    this.activity = activity;

    selectedFont = PreferencesManager.getInstance(activity).getIntValue("clock_font", 0);
    // The stored size is inverted into an index. The default of 8 gives index 2, and a stored 10
    // gives index 0.
    selectedSize = 10 - PreferencesManager.getInstance(activity).getIntValue("clock_size", 8);

    boolean dateVisible = PreferencesManager.getInstance(activity).getBooleanValue("clock_date", true);
    // Index 1 means shown and index 3 means hidden, which are the only two taps the DATE and
    // WEEK_DAY listeners accept.
    selectedDate = dateVisible ? 1 : 3;

    boolean dayVisible = PreferencesManager.getInstance(activity).getBooleanValue("clock_week", true);
    selectedWeek = dayVisible ? 1 : 3;

    // Map the stored position (-1, 0, 1) to the index of its option button
    selectedPos = PreferencesManager.getInstance(activity).getIntValue("clock_position", 0);
    // A stored value other than -1, 0 or 1 is kept unchanged and compared directly against item
    // values.
    if(selectedPos == -1){
      selectedPos = 0;
    }else if(selectedPos == 0){
      selectedPos = 2;
    }else if(selectedPos == 1){
      selectedPos = 4;
    }
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    // This uses the activity's inflater and ignores the one passed in.
    View v = LayoutInflater.from(activity).inflate(R.layout.item_option, parent, false);
    return new ItemHolder(v);
  }

  @Override
  public void bind(RecyclerView.ViewHolder viewHolder, int position) {
    ItemHolder holder = (ItemHolder) viewHolder;
    final int pos = (Integer) mData.get(position);

    // Image categories share this listener. It only applies the style and keeps no highlight
    // state.
    final View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((EditActivity)activity).applyStyle(headerOption, pos);
      }
    };

    // Each branch sets the visibility of both views because a recycled holder may last have shown
    // the other kind of category. INVISIBLE keeps the hidden view's layout space.
    switch (headerOption){
      case Constants.PICTURE:
        holder.image.setVisibility(View.VISIBLE);
        holder.text.setVisibility(View.INVISIBLE);

        // This clears any solid color left from a BG_COLOR or COLOR bind, so the preview bitmap is
        // not drawn over it.
        holder.image.setBackgroundColor(Color.TRANSPARENT);
        holder.image.setImageBitmap(ImageHelper.decodeSampledBitmapFromResource(activity.getResources(), Constants.getInstance().bgPreviewIds.get(pos), size, size));
        holder.image.setOnClickListener(listener);
        break;
      case Constants.BG_COLOR:
      case Constants.COLOR:
        holder.image.setVisibility(View.VISIBLE);
        holder.text.setVisibility(View.INVISIBLE);

        // This clears a bitmap or skin image left from an earlier bind, so only the background
        // color shows.
        holder.image.setImageResource(android.R.color.transparent);
        holder.image.setBackgroundColor(Constants.getInstance().getColor(pos));
        holder.image.setOnClickListener(listener);
        break;
      case Constants.SKIN:
        holder.image.setVisibility(View.VISIBLE);
        holder.text.setVisibility(View.INVISIBLE);

        holder.image.setBackgroundColor(Color.TRANSPARENT);
        holder.image.setImageResource(Constants.getInstance().skinIds.get(pos));
        holder.image.setOnClickListener(listener);
        break;
      case Constants.FONT:
        holder.image.setVisibility(View.INVISIBLE);
        holder.text.setVisibility(View.VISIBLE);

        holder.text.setTypeface(Constants.getInstance().fonts.get(pos));
        holder.text.setText("Aa");
        holder.text.setTextColor(selectedFont == pos ? activity.getResources().getColor(R.color.optionSelectedColor) : activity.getResources().getColor(R.color.optionUnselectedColor));
        holder.text.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ((EditActivity)activity).applyStyle(headerOption, pos);
            // The old and new indices are rebound so exactly one font sample carries the selected
            // color.
            int prev = selectedFont;
            selectedFont = pos;

            notifyItemChanged(prev);
            notifyItemChanged(selectedFont);
          }
        });
        break;
      case Constants.DATE:
        holder.image.setVisibility(View.INVISIBLE);
        holder.text.setVisibility(View.VISIBLE);

        holder.text.setTypeface(Constants.getInstance().fonts.get(0));
        holder.text.setText(EditActivity.buttons.get(pos));
        holder.text.setTextColor(selectedDate == pos ? activity.getResources().getColor(R.color.optionSelectedColor) : activity.getResources().getColor(R.color.optionUnselectedColor));
        holder.text.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Only odd items (1 and 3) respond. Both rows are always rebound because they are the
            // only two choices that can be highlighted.
            if(pos % 2 == 1){
              ((EditActivity) activity).applyStyle(headerOption, pos);
              selectedDate = pos;

              notifyItemChanged(1);
              notifyItemChanged(3);
            }
          }
        });
        break;
      case Constants.WEEK_DAY:
        holder.image.setVisibility(View.INVISIBLE);
        holder.text.setVisibility(View.VISIBLE);

        holder.text.setTypeface(Constants.getInstance().fonts.get(0));
        holder.text.setText(EditActivity.buttons.get(pos));
        holder.text.setTextColor(selectedWeek == pos ? activity.getResources().getColor(R.color.optionSelectedColor) : activity.getResources().getColor(R.color.optionUnselectedColor));
        holder.text.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // This follows the same odd-only rule as DATE, but keeps its own state in
            // selectedWeek.
            if(pos % 2 == 1){
              ((EditActivity) activity).applyStyle(headerOption, pos);
              selectedWeek = pos;

              notifyItemChanged(1);
              notifyItemChanged(3);
            }
          }
        });
        break;
      case Constants.SIZE:
        holder.image.setVisibility(View.INVISIBLE);
        holder.text.setVisibility(View.VISIBLE);

        holder.text.setTypeface(Constants.getInstance().fonts.get(0));
        // The label comes from EditActivity.sizes at the same index that selectedSize was derived
        // into.
        holder.text.setText(EditActivity.sizes.get(pos));
        holder.text.setTextColor(selectedSize == pos ? activity.getResources().getColor(R.color.optionSelectedColor) : activity.getResources().getColor(R.color.optionUnselectedColor));
        holder.text.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ((EditActivity) activity).applyStyle(headerOption, pos);
            int prev = selectedSize;
            selectedSize = pos;

            notifyItemChanged(prev);
            notifyItemChanged(selectedSize);
          }
        });
        break;
      case Constants.POSITION:
        holder.image.setVisibility(View.INVISIBLE);
        holder.text.setVisibility(View.VISIBLE);

        holder.text.setTypeface(Constants.getInstance().fonts.get(0));
        holder.text.setText(EditActivity.positions.get(pos));
        holder.text.setTextColor(selectedPos == pos ? activity.getResources().getColor(R.color.optionSelectedColor) : activity.getResources().getColor(R.color.optionUnselectedColor));
        holder.text.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Only the even items 0, 2 and 4 respond, matching the indices the constructor maps
            // the stored positions to.
            if(pos % 2 == 0){
              ((EditActivity)activity).applyStyle(headerOption, pos);
              int prev = selectedPos;
              selectedPos = pos;

              notifyItemChanged(prev);
              notifyItemChanged(selectedPos);
            }
          }
        });
        break;
    }
  }

  /**
   * This only stores the category. Rows already on screen keep their old look until the adapter is
   * told to rebind them.
   */
  public void setHeaderOption(int headerOption){
    this.headerOption = headerOption;
  }

  /**
   * Each item layout holds both an image and a text view, and bind shows one of them for each
   * category.
   */
  public class ItemHolder extends RecyclerView.ViewHolder{
    ImageView image;
    TextView text;

    public ItemHolder(View itemView) {
      super(itemView);

      image = itemView.findViewById(R.id.image);
      text = itemView.findViewById(R.id.text);
    }
  }
}
