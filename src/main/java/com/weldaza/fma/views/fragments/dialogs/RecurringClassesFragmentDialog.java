/*
 * Shows a dialog listing classes in an expandable list, with a close button and, when needed, a
 * button to add reminders. newInstance stores the title resource and classes in arguments and
 * keeps the two listeners on fields. onCreateDialog checks whether any class lacks merged messages
 * to pick the positive label. It then builds the dialog through DialogHelper and attaches both
 * listeners. The list view is given a ClassMessageAdapter over the classes.
 */
package com.weldaza.fma.views.fragments.dialogs;

import app.dialog.IconDialogBuilder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.ExpandableListView;
import android.widget.TableLayout;

import androidx.fragment.app.DialogFragment;

import com.weldaza.fma.model.ClassData;
import com.weldaza.fma.util.DialogHelper;
import com.weldaza.spineandextremetiescenter.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.adapter.ClassMessageAdapter;

import java.util.ArrayList;

@Instrumented
public class RecurringClassesFragmentDialog extends DialogFragment implements TraceFieldInterface {
    private DialogInterface.OnClickListener clickListener;
    private IconDialogBuilder.OnButtonClickListener callback;

    /**
     * The listeners live only on the instance and are not part of the arguments, so a recreated
     * fragment does not have them.
     */
    public static RecurringClassesFragmentDialog newInstance(int titleResource, ArrayList<ClassData> list, DialogInterface.OnClickListener clickListener, IconDialogBuilder.OnButtonClickListener callback) {
        RecurringClassesFragmentDialog f = new RecurringClassesFragmentDialog();

        // Supply the title resource and the items as arguments.
        Bundle args = new Bundle();
        // The int is stored boxed as an Integer, which getInt reads back.
        args.putSerializable("titleResource", titleResource);
        args.putParcelableArrayList("items", list);
        f.setArguments(args);
        f.clickListener = clickListener;
        f.callback = callback;

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        ArrayList<ClassData> list = null;
        String title = "";
        if (args != null) {
            list = args.getParcelableArrayList("items");
            title = getString(args.getInt("titleResource"));
        }

        boolean remindersNeedSet = false;

        // Stops at the first class with null or empty merged messages. For example, if the second
        // of three classes has none, the loop breaks there and the reminders label is used. A null
        // or empty list leaves the flag false.
        if(list != null) {
            for(ClassData c : list) {
                if(c.getMergedMessages() == null || c.getMergedMessages().size() == 0) {
                    remindersNeedSet = true;
                    break;
                }
            }
        }

        String positiveText;

        if (remindersNeedSet) {
            positiveText = getString(R.string.booking_add_reminders);
        } else {
            // null is passed as the positive label when every class already has messages.
            positiveText = null;
        }

        SparseArray<CharSequence> buttonText = DialogHelper.createButtonArray(getString(R.string.close), positiveText, null);
        IconDialogBuilder builder = DialogHelper.buildAlertDialog(getActivity(), title, null, buttonText, clickListener);
        builder.setType(IconDialogBuilder.DialogType.DEFAULT);
        builder.setClickListener(callback);

        ExpandableListView listView = new ExpandableListView(getActivity());
        listView.setGroupIndicator(null);
        listView.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
        // The adapter gets the list even when it is null because arguments were missing.
        listView.setAdapter(new ClassMessageAdapter(getActivity(), list));
        builder.setView(listView);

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
