/*
 * Shows a wheel picker over a list of strings and reports the chosen string and its index when OK
 * is pressed. newInstance converts the list to an array, resolves the initial value to an index,
 * and stores both in arguments. onCreateDialog reads them back, sets the picker's range to the
 * array's indexes and shows the strings as its labels. The picker's value is always an index into
 * items, which is how the click handler and setSelectedValue map between strings and positions.
 */
package com.weldaza.fma.views.fragments.dialogs;

import app.dialog.IconDialogBuilder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.weldaza.fma.util.DialogHelper;
import com.weldaza.spineandextremetiescenter.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

/**
 * Single String Picker Class
 */
@Instrumented
public class StringPickerDialogFragment extends DialogFragment implements TraceFieldInterface {

  public interface OnValuePickedListener {
    void onValuePicked(NumberPicker picker, String pickedValue, int position);
  }

  private OnValuePickedListener listener;
  private NumberPicker picker;
  private String[] items;

  /**
   * The picker value is an index into items. For example, value 2 reports items[2] and 2.
   */
  private void onNeutralClick(DialogInterface dialog, int which) {
    if (which == DialogInterface.BUTTON_NEUTRAL) {
      if (listener != null) {
        final int position = picker.getValue();
        listener.onValuePicked(picker, items[position], position);
      }
    }
  }

  /**
   * The listener is held on a field, not in arguments. For example, with list [a, b, c], an
   * initial value of "c" gives position 2, while "d" gives indexOf -1, which is clamped to 0.
   * Duplicates resolve to their first occurrence.
   */
  public static StringPickerDialogFragment newInstance(
      int titleResource, List<String> list, String initialValue,
      OnValuePickedListener listener) {

    StringPickerDialogFragment f = new StringPickerDialogFragment();

    Bundle args = new Bundle();
    f.listener = listener;
    args.putInt("title", titleResource);
    String[] items = list.toArray(new String[list.size()]);
    int position = 0;
    if (initialValue != null) {
      // Fall back to the first item when the value is not in the list.
      position = Math.max(list.indexOf(initialValue), 0);
    }
    args.putSerializable("items", items);
    args.putInt("selectedItemPosition", position);
    f.setArguments(args);

    return f;
  }

  public void setListener(OnValuePickedListener listener) {
    this.listener = listener;
  }

  /**
   * Needs picker and items, so it works only after onCreateDialog. An unknown or null value
   * selects index 0, and the first equal entry wins.
   */
  public void setSelectedValue(String s) {
    int position = 0;
    if (s != null) {
      for (int i = 0; i < items.length; i++) {
        if (items[i].equals(s)) {
          position = i;
          break;
        }
      }
    }
    picker.setValue(position);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = getArguments();
    int selPosition = 0;
    int titleResource = 0;

    if (args != null) {
      items = (String[]) args.getSerializable("items");
      selPosition = args.getInt("selectedItemPosition");
      titleResource = args.getInt("title");
    }

    IconDialogBuilder builder = DialogHelper.newDialogBuilder(getActivity());
    View v = LayoutInflater.from(builder.getContext()).inflate(R.layout.single_week_picker,
        (ViewGroup) getView(), false);

    picker = (NumberPicker) v.findViewById(R.id.wheel);
    // The range 0 to length - 1 matches the array's indexes, so setDisplayedValues can label each
    // value.
    picker.setMinValue(0);
    picker.setMaxValue(items.length - 1);
    picker.setDisplayedValues(items);
    picker.setValue(selPosition);

    // Zero means no title was given, so none is set.
    if (titleResource != 0) {
      builder.setTitle(titleResource);
    }
    builder.setNeutralButton(android.R.string.ok,
        (dlg, w) -> onNeutralClick(dlg, w));
    builder.setView(v);

    return builder.create();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }
}
