/*
 * Shows a checkable list of items, supporting either several choices with a "select all" box or a
 * single radio-style choice, and passes the checked items to a callback on OK. newInstance puts
 * the title, items, initial selection and mode into arguments. onCreateDialog reads them back and
 * builds an ArrayAdapter over the items. It then pre-checks the rows from the initial selection
 * and wires clicks so that row checks and the select-all box stay in step. The ListView's checked
 * positions are the source of truth. getCheckedItems maps those positions back to adapter items
 * when OK is pressed.
 */
package com.weldaza.fma.views.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.weldaza.fma.views.layouts.CheckableRelativeLayout;
import com.weldaza.spineandextremetiescenter.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Multiple Choice Dialog Class
 */
@Instrumented
public class MultipleChoiceDialogFragment<T extends MultipleChoiceDialogFragment.SelectableItem>
    extends DialogFragment implements TraceFieldInterface {

  public interface SelectableItem {
    String getName();
  }

  public interface OnItemsSelectedListener<T> {
    void onItemsSelected(List<T> results);
  }

  /**
   * Starts as the full item list and backs the adapter. After OK with at least one row checked, it
   * is replaced by the checked items.
   */
  private ArrayList<T> selectedResult;
  /**
   * Holds the caller's selection, or every item when none was given.
   */
  private ArrayList<T> initialSelection;
  private int choiceMode;
  private ArrayAdapter<T> adapter;
  private ListView listView;
  private CheckBox selectAllCheckBox;
  private OnItemsSelectedListener<T> callback;
  private boolean cancelable = false;

  /**
   * Walks adapter positions in order. For example, with rows A, B and C where positions 0 and 2
   * are checked, it returns [A, C].
   */
  private ArrayList<T> getCheckedItems() {
    ArrayList<T> checkedItemList = new ArrayList<>();
    SparseBooleanArray checkedPositions = listView.getCheckedItemPositions();

    for (int i = 0; i < adapter.getCount(); i++) {
      if (checkedPositions.get(i, false)) {
        checkedItemList.add(adapter.getItem(i));
      }
    }
    return checkedItemList;
  }

  /**
   * When some rows are checked, it reports them and dismisses. When none are checked, it dismisses
   * only if selectedResult is empty, which happens only for an empty item list. Otherwise it shows
   * a mode-specific toast asking for a selection.
   */
  private void onPositiveClick(DialogInterface dialog, int which) {
    if (getCheckedItems().size() > 0) {
      selectedResult = getCheckedItems();
      if (callback != null) {
        callback.onItemsSelected(selectedResult);
      }
      dismiss();
    } else if (selectedResult == null || selectedResult.isEmpty()) {
      dismiss();
    } else if (choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
      Toast toast = Toast.makeText(requireActivity().getApplicationContext(),
          R.string.please_select_item, Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    } else {
      Toast toast = Toast.makeText(requireActivity().getApplicationContext(),
          R.string.please_select_item_single, Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }
  }

  private void onNegativeClick(DialogInterface dialog, int which) {
    dismiss();
  }

  /**
   * The box has already toggled when the click arrives, so every row takes its new state.
   */
  private void onSelectAllClicked(View v) {
    boolean isChecked = ((CheckBox) v).isChecked();
    if (isChecked) {
      for (int i = 0; i < adapter.getCount(); i++) {
        listView.setItemChecked(i, true);
      }
    } else {
      for (int i = 0; i < adapter.getCount(); i++) {
        listView.setItemChecked(i, false);
      }

    }
  }

  /**
   * The callback is held on a field rather than in arguments, so it is not restored with the
   * fragment. Both lists are cast to Serializable, so their runtime types must implement it;
   * ArrayList does.
   */
  public static <I extends SelectableItem> MultipleChoiceDialogFragment<I> newInstance(
      String title, List<I> list, List<I> initialSelection, int choiceMode, OnItemsSelectedListener<I> callback) {

    MultipleChoiceDialogFragment<I> f = new MultipleChoiceDialogFragment<>();
    f.callback = callback;

    Bundle args = new Bundle();
    args.putString("key_title", title);
    args.putSerializable("key_items", (Serializable) list);
    args.putSerializable("key_selected_items", (Serializable) initialSelection);
    args.putInt("key_choice_mode", choiceMode);

    f.setArguments(args);
    return f;
  }

  public void setDismissible(boolean cancelable) {
    this.cancelable = cancelable;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
    String title = "";
    Bundle args = getArguments();

    if (args != null) {
      List<T> items = (List<T>) args.getSerializable("key_items");
      selectedResult = new ArrayList<>();

      if (items != null) {
        selectedResult.addAll(items);
      }

      List<T> selected = (List<T>) args.getSerializable("key_selected_items");

      if (selected != null) {
        // Hold the initially selected items.
        initialSelection = new ArrayList<>(selected);
      }

      choiceMode = args.getInt("key_choice_mode");

      // An empty or missing selection means every item starts selected. For example, with items
      // [A, B, C], initialSelection becomes [A, B, C].
      if (selectedResult == null) {
        throw new IllegalArgumentException("A list must be provided");
      } else if (selected == null || selected.size() == 0) {
        // Add all items from main list in this list to hold selected (select all)
        initialSelection = new ArrayList<>(selectedResult);
        Collections.copy(initialSelection, selectedResult);
      }
      title = args.getString("key_title");
    }

    builder.setTitle(title);
    builder.setCancelable(cancelable);
    builder.setPositiveButton(android.R.string.ok,
        (dlg, w) -> onPositiveClick(dlg, w));
    builder.setNegativeButton(android.R.string.cancel,
        (dlg, w) -> onNegativeClick(dlg, w));

    View v = LayoutInflater.from(builder.getContext()).inflate(R.layout.dialog_multiple_choice_list,
        (ViewGroup) getView(), false);

    selectAllCheckBox = (CheckBox) v.findViewById(R.id.allStaffCheckbox);
    listView = (ListView) v.findViewById(R.id.staffListView);
    View topDivider = v.findViewById(R.id.topDiv);

    adapter = new ArrayAdapter<T>(requireActivity(),
        android.R.layout.simple_list_item_multiple_choice, selectedResult) {

      // Toggles the row found through its position tag. Unchecking any row clears select-all.
      // Checking the row that makes the checked count equal the item count sets it.
      private void onItemClicked(View view) {
        CheckableRelativeLayout c = (CheckableRelativeLayout) view;
        if (c.isChecked()) {
          listView.setItemChecked((Integer) view.getTag(), false);
          selectAllCheckBox.setChecked(false);
        } else {
          listView.setItemChecked((Integer) view.getTag(), true);

          if (listView.getCheckedItemCount() == adapter.getCount()) {
            selectAllCheckBox.setChecked(true);
          }
        }
      }

      // Checks the tapped row unless its tag equals the position captured when the row was bound.
      private void onRadioItemClicked(int selectedPosition, View view) {
        if ((Integer) view.getTag() != selectedPosition) {
          listView.setItemChecked((Integer) view.getTag(), true);
        }
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
          convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_select_multiple_list_item, parent, false);
        }

        SelectableItem item = getItem(position);

        if (item != null) {
          CheckBox checkBox = (CheckBox) convertView.findViewById(android.R.id.checkbox);
          // Names are parsed as HTML before display.
          checkBox.setText(Html.fromHtml(item.getName()));
        }

        convertView.setOnClickListener(view -> onItemClicked(view));
        // The tag carries the row's position for the click handlers, and it is reset on every bind
        // because recycled views change position.
        convertView.setTag(position);

        if (choiceMode == ListView.CHOICE_MODE_SINGLE) {
          ((CheckableRelativeLayout) convertView).setRadio();
          final int selectedPosition = listView.getSelectedItemPosition();

          convertView.setOnClickListener(view -> onRadioItemClicked(selectedPosition, view));
        }

        return convertView;
      }
    };

    listView.setAdapter(adapter);
    listView.setChoiceMode(choiceMode);

    // In single mode, only the first entry of initialSelection is matched. With no caller
    // selection, that is the first item.
    if (choiceMode == ListView.CHOICE_MODE_SINGLE) {
      selectAllCheckBox.setVisibility(View.GONE);
      topDivider.setVisibility(View.GONE);

      for (int i = 0; i < adapter.getCount(); i += 1) {
        if (selectedResult.get(i).equals(initialSelection.get(0))) {
          listView.setItemChecked(i, true);
        }
      }
    } else {
      for (int i = 0; i < adapter.getCount(); i++) {
        for (int j = 0; j < initialSelection.size(); j++) {
          if (selectedResult.get(i).equals(initialSelection.get(j))) {
            listView.setItemChecked(i, true);
          }
        }
      }

      // For example, with three items and an initial selection of [B], only row 1 is checked and
      // the box stays clear. A full selection checks it.
      if (initialSelection.size() == selectedResult.size()) {
        selectAllCheckBox.setChecked(true);
      }
    }

    selectAllCheckBox.setOnClickListener(
        (view) -> onSelectAllClicked(view));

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
