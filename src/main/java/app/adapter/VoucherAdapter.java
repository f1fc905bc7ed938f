/*
 * Shows vouchers as rows holding a title, location, code, expiry, status, fine print and a barcode
 * image drawn from the voucher code. bindItem fills in the text, picks the barcode format from the
 * session's client account, puts the row into a loading state and calls loadBarcode. loadBarcode
 * either shows a cached bitmap at once or renders one with ZXing on a new thread and posts it back
 * to the view. The image view's tag holds the padded code that view is waiting for, so a late
 * render for a rebound row is dropped. Each row is then styled as used or unused.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.model.PKVVoucher;
import com.weldaza.fma.util.ColorUtils;
import com.weldaza.spineandextremetiescenter.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import app.account.ClientAccount;
import app.barcode.BarcodeFormats;
import app.settings2.LocationSessionStore;

import java.text.DateFormat;
import java.util.List;

public class VoucherAdapter extends BaseListAdapter<PKVVoucher> {

    /**
     * Keyed by the padded barcode string and measured in kilobytes. Entries are added only in
     * showAndCacheBarcode, that is, only for bitmaps that actually reached a view.
     */
    private LruCache<String, Bitmap> bitmapCache;
    private final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

    public VoucherAdapter(Context context, List<PKVVoucher> vouchers) {
        super(context, R.layout.collapsible_header_row, android.R.id.text1, vouchers, null);
        // Example: a 256 MB heap gives 262144 KB, so the cache holds up to 32768 KB of bitmaps.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Use 1/8th of the available memory for this memory cache.
        int cacheSize = maxMemory / 8;
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap map) {
                // The cache size will be measured in kilobytes rather than
                // number of bytes.
                return map.getByteCount() / 1024;
            }
        };
    }

    /**
     * EAN codes are forced to a fixed length: the code is left-padded with zeros and only its last
     * 8 or 13 characters are kept. For EAN_8, "1234" becomes "00001234", and a ten-character code
     * keeps its last eight. Every other format returns the code unchanged.
     */
    private String padBarcode(String barcode, BarcodeFormat barcodeFormat) {
        switch (barcodeFormat) {
            case EAN_8:
                int barcodeLength = barcode.length();
                String prepend = "00000000";
                // Prepending as many zeros as the target length and then dropping as many leading
                // characters as the code has leaves exactly the target length, so the following
                // substring keeps the whole string.
                barcode = (prepend + barcode).substring(barcodeLength);
                barcode = barcode.substring(0, 8);
                break;
            case EAN_13:
                barcodeLength = barcode.length();
                prepend = "0000000000000";
                barcode = (prepend + barcode).substring(barcodeLength);
                barcode = barcode.substring(0, 13);
                break;
        }
        return barcode;
    }

    @Override
    protected VoucherViewHolder createItemHolder(int position, View view) {
        return new VoucherViewHolder(view);
    }

    @Override
    protected CharSequence getEmptyText() {
        return null;
    }

    @Override
    protected int getItemLayoutRes(int position) {
        return R.layout.voucher_row;
    }

    public void loadBarcode(PKVVoucher voucher, ImageView imageView, ProgressBar progressBar, BarcodeFormat barcodeFormat) {
        String barcode = padBarcode(voucher.getVoucherCode(), barcodeFormat);
        // The tag must be set before any render starts, because generateBarcode compares against
        // it to decide whether its result still belongs to this view.
        imageView.setTag(barcode);
        // Clearing the image keeps a rebound row from showing the previous voucher's barcode while
        // the new one is looked up or rendered.
        imageView.setImageDrawable(null);
        Bitmap bitmap = bitmapCache.get(barcode);
        if (bitmap != null) {
            showBarcode(imageView, progressBar, bitmap);
        } else {
            // Each cache miss starts its own thread. generateBarcode changes the views only
            // through imageView.post, which runs that work on the UI thread.
            Runnable runnable = () -> generateBarcode(barcode, barcodeFormat, imageView, progressBar);
            Thread backgroundThread = new Thread(runnable);
            backgroundThread.start();
        }
    }

    private void generateBarcode(String barcode, BarcodeFormat barcodeFormat, ImageView imageView, ProgressBar progressBar) {

        Resources resources = getContext().getResources();
        // Sizes are 90% of the dimension resources; for example, a 200 px width resource gives a
        // 180 px wide bitmap.
        int height = (int) (resources.getDimension(R.dimen.perkville_voucher_barcode_height) * .9f);
        int width = (int) (resources.getDimension(R.dimen.perkville_voucher_barcode_width) * .9f);

        Bitmap bitmap = null;
        final Writer writer = new MultiFormatWriter();
        try {
            final BitMatrix matrix = writer.encode(barcode, barcodeFormat, width, height);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Each cell of the BitMatrix becomes one pixel, black where the cell is set and white
            // elsewhere, across the full width and height.
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            // If encoding fails, the bitmap stays null and nothing is posted, so the row keeps the
            // progress bar that bindItem made visible.
            e.printStackTrace();
        }

        if (bitmap != null) {
            final Bitmap mapBitmap = bitmap;
            // Only show it if the view still shows this barcode
            if (imageView.getTag() == barcode) {
                imageView.post(() -> showAndCacheBarcode(imageView, progressBar, mapBitmap, barcode));
            }
        }
    }

    private void applyUnusedStyle(VoucherViewHolder holder) {
        Drawable[] voucherStatusIconDrawables = holder.statusView.getCompoundDrawables();
        // Index 1 of getCompoundDrawables is the top drawable. mutate gives this view its own
        // drawable state, so clearing or setting its color filter does not change other views that
        // share it.
        Drawable voucherStatusIconDrawable = voucherStatusIconDrawables[1];
        if (voucherStatusIconDrawable != null) {
            voucherStatusIconDrawable.mutate();
            voucherStatusIconDrawable.clearColorFilter();
        }

        // Title text color
        int textColor = ContextCompat.getColor(getContext(), R.color.menuPrimaryText);
        // Unused vouchers show their status in the success color and their other text in the
        // primary text color.
        holder.statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.successAction));
        setTextColors(holder, textColor);
    }

    private void showAndCacheBarcode(@NonNull final ImageView imageView, @NonNull final ProgressBar progressBar, final Bitmap bitmap, final String barcode) {
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        imageView.setImageBitmap(bitmap);
        // Once cached under the padded code, the next bind of the same voucher and format finds
        // the bitmap and shows it synchronously through showBarcode.
        bitmapCache.put(barcode, bitmap);
    }

    private void showBarcode(@NonNull ImageView imageView, @NonNull ProgressBar progressBar, Bitmap bitmap) {
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        imageView.setImageBitmap(bitmap);
    }

    private void applyUsedStyle(VoucherViewHolder holder) {
        Drawable[] voucherStatusIconDrawables = holder.statusView.getCompoundDrawables();
        Drawable voucherStatusIconDrawable = voucherStatusIconDrawables[1];

        if (voucherStatusIconDrawable != null) {
            voucherStatusIconDrawable.mutate();
            // Used vouchers have their top status icon tinted with the primary text color, drawn
            // over the icon with SRC_ATOP.
            voucherStatusIconDrawable.setColorFilter(
                    ContextCompat.getColor(getContext(), R.color.menuPrimaryText), PorterDuff.Mode.SRC_ATOP);
        }

        // Dimmed text
        int baseColor = ContextCompat.getColor(getContext(), R.color.menuPrimaryText);
        // The status and the other text share this dimmed color: the primary text color with its
        // alpha adjusted by a factor of .75.
        int textColor = ColorUtils.adjustAlpha(baseColor, .75f);
        holder.statusView.setTextColor(textColor);

        setTextColors(holder, textColor);
    }

    @Override
    protected void bindItem(int section, RecyclerView.ViewHolder holder, int position) {
        PKVVoucher voucher = getItem(section);
        LocationSessionStore session = LocationSessionStore.getInstance(getContext());

        VoucherViewHolder voucherViewHolder = (VoucherViewHolder) holder;
        voucherViewHolder.titleView.setText(Html.fromHtml(
                voucher.getPerkTitle()));

        // Without location info or a client account, barcodes default to CODE_39. Otherwise, the
        // account's barcode type is mapped through BarcodeFormats.
        ClientAccount account = (session.getLocationInfo() == null ? null : session.getLocationInfo().getClientAccount());
        BarcodeFormat barcodeFormat = account == null ? BarcodeFormat.CODE_39 : BarcodeFormats.fromType(account.getBarcodeType());
        String barcode = voucher.getVoucherCode();
        voucherViewHolder.locationView.setText(voucher.getLocationName());
        voucherViewHolder.idView.setText(barcode);
        voucherViewHolder.expirationView.setText(dateFormat.format(voucher.getExpireDate()));
        voucherViewHolder.statusView.setText(voucher.getVoucherStatus());
        voucherViewHolder.finePrintView.setText(voucher.getFinePrint());

        // The loading state is set before loadBarcode, so a cache hit switches it back
        // immediately, while a miss keeps the spinner showing until the posted show runs.
        voucherViewHolder.loadingView.setVisibility(View.VISIBLE);
        voucherViewHolder.barcodeView.setVisibility(View.GONE);

        loadBarcode(voucher, voucherViewHolder.barcodeView, voucherViewHolder.loadingView, barcodeFormat);
        if (voucher.isUnused()) {
            applyUnusedStyle(voucherViewHolder);
        } else {
            applyUsedStyle(voucherViewHolder);
        }
    }

    /**
     * Status text is colored separately by each style method, and the fine print keeps its layout
     * color.
     */
    private void setTextColors(VoucherViewHolder holder, int textColor) {
        holder.titleView.setTextColor(textColor);
        holder.locationView.setTextColor(textColor);
        holder.expirationView.setTextColor(textColor);
        holder.idView.setTextColor(textColor);
    }

    private class VoucherViewHolder extends ItemViewHolder {

        TextView titleView;
        TextView locationView;
        TextView expirationView;
        TextView statusView;
        TextView idView;
        TextView finePrintView;
        ImageView barcodeView;
        ProgressBar loadingView;

        public VoucherViewHolder(View view) {
            super(view);
            statusView = (TextView) view.findViewById(R.id.voucher_status);
            titleView = (TextView) view.findViewById(R.id.voucher_title);
            locationView = (TextView) view.findViewById(R.id.voucher_location);
            expirationView = (TextView) view.findViewById(R.id.voucher_expiration_date);
            idView = (TextView) view.findViewById(R.id.voucher_id);
            barcodeView = (ImageView) view.findViewById(R.id.voucher_barcode);
            finePrintView = (TextView) view.findViewById(R.id.voucher_fine_print);
            loadingView = (ProgressBar) view.findViewById(R.id.voucher_loading);
        }
    }
}
