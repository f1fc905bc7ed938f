/*
 * Shows a confirm-or-cancel dialog for redeeming a perk against an entity's balance. newInstance
 * packs the title, entity and perk into the arguments bundle and stores the confirm listener on
 * the instance. onCreateDialog reads them back, subtracts the perk's points from the balance, and
 * fills a custom layout with the perk title, its cost and the balance that would remain. The
 * result picks between an "enough" and a "not enough" message.
 */
package com.weldaza.fma.views.fragments.dialogs;

import app.dialog.IconDialogBuilder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.weldaza.fma.model.PKVEntity;
import com.weldaza.fma.model.Perk;
import com.weldaza.fma.util.ColorUtils;
import com.weldaza.fma.util.DialogHelper;
import com.weldaza.spineandextremetiescenter.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class VoucherConfirmationFragmentDialog extends DialogFragment implements TraceFieldInterface {

    /**
     * Set only by newInstance and passed to the confirm button, so a dialog built any other way
     * has no confirm action of its own.
     */
    private DialogInterface.OnClickListener positiveClickListener;

    public static VoucherConfirmationFragmentDialog newInstance(int title, PKVEntity entity, Perk perk, DialogInterface.OnClickListener positiveListener) {
        VoucherConfirmationFragmentDialog dialog = new VoucherConfirmationFragmentDialog();

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putSerializable("entity", entity);
        args.putParcelable("perk", perk);
        dialog.setArguments(args);
        dialog.positiveClickListener = positiveListener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        IconDialogBuilder builder = new IconDialogBuilder(requireActivity());
        // Stays 0 unless both an inflater and arguments are available; the builder then gets title
        // 0.
        int title = 0;
        LayoutInflater inflater = null;

        if (getContext() != null) inflater = ContextCompat.getSystemService(getContext(), LayoutInflater.class);
        View customView = null;
        if (inflater != null) {
            // attachToRoot is false, so the inflated layout is attached only through
            // builder.setView below.
            customView = inflater.inflate(R.layout.pkv_voucher_confirmation_dialog, (ViewGroup) getView(), false);

            int messageResId = R.string.pkv_voucher_message_not_enough;

            if (args != null) {
                Perk perk = (Perk) args.getParcelable("perk");
                PKVEntity entity = (PKVEntity) args.getSerializable("entity");
                // A null entity or perk counts as 0. Example: balance 10 and perk cost 4 give 6;
                // balance 3 and cost 5 give -2.
                int leftPaidVouchers = (entity != null ? entity.getBalance() : 0) - (perk != null ? perk.getPoints() : 0);
                // Zero counts as enough: balance 4 and cost 4 give 0 and the "enough" message.
                messageResId = leftPaidVouchers >= 0 ? R.string.pkv_voucher_message_enough : messageResId;

                TextView messageTv = (TextView) customView.findViewById(sdk.pendo.io.R.id.message);
                TextView perkTitle = (TextView) customView.findViewById(R.id.pkv_redeem_title);
                TextView perkPoint = (TextView) customView.findViewById(R.id.pkv_redeem_perk_point);
                TextView remainingBalance = (TextView) customView.findViewById(R.id.pkv_redeem_remaining_balance);
                messageTv.setText(messageResId);
                messageTv.setTextColor(ColorUtils.adjustAlpha(ContextCompat.getColor(getContext(), R.color.messageText), 0.8f));
                perkTitle.setText(perk != null ? perk.getTitle() : "");
                // The cost is shown negated, so a 4-point perk reads as -4 and the remaining
                // balance reads as the result of the subtraction.
                perkPoint.setText(getString(R.string.pkv_perks_pts, String.valueOf(perk != null ? -perk.getPoints() : 0)));
                remainingBalance.setText(getString(R.string.pkv_perks_pts, String.valueOf(leftPaidVouchers)));
                // A negative remainder, such as -2, is drawn in red; zero or more uses the normal
                // message colour.
                remainingBalance.setTextColor(leftPaidVouchers < 0 ? Color.RED : ContextCompat.getColor(getContext(), R.color.messageText));

                title = args.getInt("title");
            }

        }

        builder.setTitle(title)
                .setPositiveButton(R.string.confirm, positiveClickListener)
                .setNegativeButton(android.R.string.cancel, null);

        if (customView != null) {
            builder.setView(customView);
        }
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
