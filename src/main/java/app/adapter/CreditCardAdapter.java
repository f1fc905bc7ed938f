/*
 * Lists the credit-card payment methods from a POS cache as radio rows and tracks one selected
 * position against a payment manager. setData takes the manager, the payment configuration and the
 * methods from the cache, keeps only credit cards, sorts them and preselects the first saved card.
 * Each row is bound from the manager's current amount for its method. A user check travels from
 * the row's radio through ItemSelectListener to the adapter's lambda, which applies or removes the
 * payment, refreshes the affected rows and then tells the outside SelectionListener. Only rows
 * whose configuration index is 0 are enabled.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.util.PaymentManager;
import com.weldaza.fma.util.PosCache;
import com.weldaza.spineandextremetiescenter.R;
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration;
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod;
import com.mindbodyonline.connect.utils.CardImageUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

public class CreditCardAdapter extends RecyclerView.Adapter<CreditCardAdapter.CardHolder> {
    private List<PaymentMethod> methods;
    private PaymentManager paymentManager;
    private BigDecimal amount;
    private PaymentConfiguration configuration;
    private CardHolder.ItemSelectListener listener;
    /**
     * Position of the checked row, or RecyclerView.NO_POSITION when none is checked.
     */
    private int selectedPosition;
    private PaymentMethod selectedMethod;


    public CreditCardAdapter(PosCache data, BigDecimal amount, final SelectionListener selectionListener) {
        this.amount = amount;
        selectedPosition = RecyclerView.NO_POSITION;
        setData(data);
        // Shared by every row: a check records the method, applies the payment and rebinds the
        // previous and new rows; an uncheck removes the payment and clears the selection.
        listener = (method, position, isChecked) -> {
            if (isChecked) {
                selectedMethod = method;
                BigDecimal actualAmount;
                // A null amount is applied as zero, so applyPayment always receives a value.
                if (this.amount == null) {
                    actualAmount = BigDecimal.ZERO;
                } else {
                    actualAmount = this.amount;
                }
                paymentManager.applyPayment(method, actualAmount);
                // The old row is rebound before selectedPosition moves, so it shows whatever the
                // payment manager now reports for its method.
                if (selectedPosition >= 0) {
                    notifyItemChanged(selectedPosition);
                }
                selectedPosition = position;
                notifyItemChanged(position);
            } else {
                selectedMethod = null;
                paymentManager.removePayment(method);
                notifyItemChanged(position);
                selectedPosition = RecyclerView.NO_POSITION;
            }

            // Runs after the adapter's own state and the manager are updated, so the outside
            // listener sees the new selection.
            selectionListener.onSelected(isChecked, method);
        };
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        PaymentMethod paymentMethod = methods.get(position);
        // The manager's amount for this method decides the checked state, since bind checks the
        // radio when it is non-null.
        BigDecimal paymentAmount = paymentManager.getAmount(paymentMethod);
        int index = CardImageUtils.getIndex(configuration, paymentMethod);
        holder.bind(paymentMethod, paymentAmount, index, listener);
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.view_select_cc_row, parent, false);
        return new CardHolder(view);
    }

    public void setData(PosCache data) {
        paymentManager = data.getPaymentManager();
        configuration = data.getConfiguration();
        // Only methods of type "CreditCard" are kept, then they are sorted with the comparator
        // built from the payment configuration.
        methods = CardImageUtils.filterByType(data.getMethods(), "CreditCard");
        Collections.sort(methods, CardImageUtils.sortComparator(data.getConfiguration()));
        List<PaymentMethod> savedMethods = CardImageUtils.filterByType(data.getPaymentManager().getSavedMethods(), "CreditCard");
        if (!savedMethods.isEmpty()) {
            // If the saved card is not among the filtered methods, indexOf returns -1, which
            // equals RecyclerView.NO_POSITION.
            selectedPosition = methods.indexOf(savedMethods.get(0));
            selectedMethod = savedMethods.get(0);
        }
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
        // Only the selected row is rebound; the stored amount is what the next check applies.
        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return methods.size();
    }

    public interface SelectionListener {
        void onSelected(boolean selected, PaymentMethod method);
    }

    public static class CardHolder extends RecyclerView.ViewHolder {
        /**
         * Shared by all holders; each holder's constructor replaces it with a freshly created
         * format.
         */
        static NumberFormat currencyFormat = CardImageUtils.createCurrencyFormat();
        RadioButton radioButton;
        TextView cardLabel;
        TextView amountView;
        private final View expiredView;


        public CardHolder(View itemView) {
            super(itemView);
            currencyFormat = CardImageUtils.createCurrencyFormat();
            radioButton = (RadioButton) itemView.findViewById(R.id.radiobutton);
            cardLabel = (TextView) itemView.findViewById(R.id.text_credit_card);
            amountView = (TextView) itemView.findViewById(R.id.text_card_amount);
            expiredView = itemView.findViewById(R.id.text_expired);
        }

        private void bind(final PaymentMethod method, BigDecimal amount, int index, final ItemSelectListener listener) {
            // Only an index of 0 makes the row selectable
            boolean isEnabled = index == 0;
            setRowEnabled(isEnabled);
            // The radio is checked exactly when the manager has an amount for this method.
            setupRadio(amount != null, index, method, amount, listener);
            bindCard(method, isEnabled);
            expiredView.setVisibility(method.isExpired() ? View.VISIBLE : View.GONE);
        }

        private void onChecked(int index, BigDecimal amount, ItemSelectListener listener, PaymentMethod method, CompoundButton compoundButton, boolean isChecked) {
            updateAmount(isChecked, index, amount);
            if (listener != null) {
                listener.onMethodSelected(method, getAdapterPosition(), isChecked);
            }
        }

        private void onItemClick(View view) {
            radioButton.toggle();
        }

        private void updateAmount(boolean isChecked, int index, BigDecimal amount) {
            Context context = amountView.getContext();
            // Index 3 replaces the amount with the pos_card_not_accepted message; any other index
            // shows the amount.
            int errorMessageId = index == 3 ? R.string.pos_card_not_accepted : 0;

            // The message uses the smaller subtext font size and amounts use the header size; the
            // size is applied as pixels because getDimensionPixelSize has already converted it.
            int amountViewTextId = errorMessageId != 0 ? R.dimen.subtext_font_size : R.dimen.header_font_size;
            int fontSize = context.getResources().getDimensionPixelSize(amountViewTextId);
            amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            if (errorMessageId != 0) {
                amountView.setText(context.getString(errorMessageId));
            } else {
                if (amount != null) {
                    amountView.setText(currencyFormat.format(amount));
                } else {
                    amountView.setText("");
                }
            }
            // The amount shows only while the row is checked, but the not-accepted message shows
            // whatever the check state.
            amountView.setVisibility(isChecked || errorMessageId != 0 ? View.VISIBLE : View.GONE);
        }

        private void setupRadio(boolean isChecked, final int index, final PaymentMethod method, BigDecimal amount, final ItemSelectListener listener) {
            // The listener is cleared before setChecked because setChecked fires the change
            // listener, and a recycled row would otherwise call its old listener and apply or
            // remove a payment during binding.
            radioButton.setOnCheckedChangeListener(null);
            radioButton.setChecked(isChecked);
            radioButton.setOnCheckedChangeListener((compoundButton, isChecked1) -> {
                onChecked(index, amount, listener, method, compoundButton, isChecked1);
            });
            updateAmount(isChecked, index, amount);
        }

        private void bindCard(PaymentMethod method, boolean isEnabled) {
            // The card image is drawn in its disabled form when the row is not enabled.
            Drawable cardDrawable = CardImageUtils.getCardDrawable(CardImageUtils.getCardType(method), cardLabel.getContext(), !isEnabled, false);

            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(cardLabel, cardDrawable, null, null, null);
            String cardLabelText = cardLabel.getContext().getString(R.string.pos_card_format, method.getCardLastFour());
            cardLabel.setText(cardLabelText);
        }

        private void setRowEnabled(boolean isEnabled) {
            radioButton.setEnabled(isEnabled);
            itemView.setEnabled(isEnabled);
            // Disabled rows get no click listener, so tapping them does not toggle the radio.
            itemView.setOnClickListener(isEnabled ? (view) -> onItemClick(view) : null);
        }

        public interface ItemSelectListener {
            void onMethodSelected(PaymentMethod method, int position, boolean isChecked);
        }
    }
}
