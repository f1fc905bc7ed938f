/*
 * Shows reviews in a RecyclerView, where a null entry in the list stands for a loading row at the
 * end. View type 1 binds a review row and type 0 a progress spinner, chosen by whether the entry
 * is null. Reviews can be replaced, appended, updated or removed by id, each followed by the
 * matching fine-grained notify call. Row clicks pass the bound review to a callback that each
 * holder captures when it is created.
 */
package app.adapter;

import formatting.DateFormatting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import imageoptions.ImageRequestOptions;

import com.weldaza.fma.feature.profile.presentation.mapper.NameFormatter;
import com.weldaza.fma.feature.profile.presentation.mapper.VisitStaffFormatter;
import com.weldaza.fma.imaging.ImageLoader;
import com.weldaza.spineandextremetiescenter.R;
import com.mindbodyonline.contracts.interfaces.TaskCallback;

import app.account.ClientAccount;

import ratings.Review;

import java.util.ArrayList;
import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private TaskCallback<Review> callback;
    /**
     * Stays true without an account; with one, only an explicit true from getShowStaff keeps staff
     * names visible, and null hides them.
     */
    private boolean showStaff = true;
    private boolean loading = false;
    private List<Review> reviews = new ArrayList<>();

    public ReviewAdapter(Context context, ClientAccount clientAccount) {
        this.context = context;
        if (clientAccount != null) {
            showStaff = Boolean.TRUE.equals(clientAccount.getShowStaff());
        }
    }

    public void setLoading(boolean loading) {
        // Repeating the current value does nothing; only a change adds or removes the placeholder.
        if (loading && !this.loading) {
            this.loading = true;
            // The null placeholder is appended last, e.g. 5 reviews become 6 entries with the
            // spinner at position 5.
            reviews.add(null);
            notifyItemInserted(reviews.size() - 1);
        } else if (!loading && this.loading) {
            this.loading = false;
            // The placeholder is removed only while it is still last; after removal the size
            // equals the old last index, e.g. 6 entries drop to 5 and position 5 is reported
            // removed.
            if (reviews.get(reviews.size() - 1) == null) {
                reviews.remove(reviews.size() - 1);
                notifyItemRemoved(reviews.size());
            }
        }
    }

    /**
     * New reviews go after every existing entry, a loading placeholder included, so
     * setLoading(false) must come first; a placeholder left in the middle is no longer last and is
     * not removed.
     */
    public void addReviews(List<Review> data) {
        int prevSize = reviews.size();
        reviews.addAll(data);
        notifyItemRangeInserted(prevSize, data.size());
    }

    public void removeReview(long reviewId) {
        int index = indexOfReview(reviewId);
        if (index >= 0) {
            reviews.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Null placeholders are skipped; -1 means no review has that id, and removeReview and
     * updateReview then do nothing.
     */
    public int indexOfReview(long reviewId) {
        for (int i = 0; i < reviews.size(); i++) {
            Review item = reviews.get(i);
            if (item != null && item.getId() == reviewId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Holders get the callback only when they are created, so it must be set before rows are first
     * created; later calls do not reach existing holders.
     */
    public void setCallback(TaskCallback<Review> callback) {
        this.callback = callback;
    }

    public void setReviews(List<Review> data) {
        reviews.clear();
        reviews.addAll(data);
        notifyDataSetChanged();
    }

    public void updateReview(Review review) {
        int index = indexOfReview(review.getId());
        if (index >= 0) {
            reviews.set(index, review);
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 marks the loading placeholder and 1 a real review; onCreateViewHolder relies on the
        // same two values.
        return reviews.get(position) == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReviewHolder) {
            Review review = reviews.get(position);
            ((ReviewHolder) holder).bind(context, review, showStaff);
        } else {
            ProgressHolder progressHolder = (ProgressHolder) holder;
            progressHolder.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_review_row, parent, false);
            holder = new ReviewHolder(itemView, callback);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_progress_item, parent, false);
            holder = new ProgressHolder(itemView);
        }
        return holder;
    }

    public static class ReviewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView raterNameView;
        private TextView visitNameView;
        private TextView visitStaffView;
        private TextView reviewTextView;
        private TextView visitDateView;
        private RatingBar ratingBar;
        private Review review;

        public ReviewHolder(View itemView, TaskCallback<Review> callback) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.rating_row_user_image);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rating_row_rating_bar);
            raterNameView = (TextView) itemView.findViewById(R.id.rating_row_rater_name);
            visitNameView = (TextView) itemView.findViewById(R.id.rating_row_visit_name);
            visitStaffView = (TextView) itemView.findViewById(R.id.rating_row_visit_staff);
            reviewTextView = (TextView) itemView.findViewById(R.id.rating_row_review_text);
            visitDateView = (TextView) itemView.findViewById(R.id.rating_row_visit_date);

            reviewTextView.setVisibility(View.VISIBLE);
            visitDateView.setVisibility(View.VISIBLE);
            // The handler reads the review stored by the latest bind, so it reports the review
            // currently shown in the row.
            itemView.setOnClickListener((view) -> {
                onRowClick(callback, view);
            });
        }

        private void onRowClick(TaskCallback callback, View view) {
            callback.onTaskResponse(review);
        }

        public void bind(Context context, Review review, boolean showStaff) {
            this.review = review;
            ratingBar.setRating(review.getRating());
            raterNameView.setText(context.getString(R.string.rating_by, NameFormatter.format(review.getRater())));
            visitNameView.setText(review.getVisitName());
            String staffName = VisitStaffFormatter.format(review.getVisitStaff());
            // The staff line appears only when the formatter returns non-empty text and staff
            // display is on; otherwise it is cleared so a recycled row loses its old text.
            if (!TextUtils.isEmpty(staffName) && showStaff) {
                visitStaffView.setText(context.getString(R.string.visit_with, staffName));
            } else {
                visitStaffView.setText(null);
            }
            if (!TextUtils.isEmpty(review.getText())) {
                // Leading and trailing whitespace is trimmed; empty or null text clears the view.
                reviewTextView.setText(review.getText().trim());
            } else {
                reviewTextView.setText(null);
            }

            // The rater's formatted name serves as the placeholder while the image loads from the
            // rater's URL.
            ImageLoader.forContext(context)
                    .fromUrl(review.getRater().getImageUrl())
                    .withPlaceholder(context, NameFormatter.format(review.getRater()))
                    .withOptions(ImageRequestOptions.defaultOptions())
                    .intoView(avatarView);
            visitDateView.setText(DateFormatting.formatter.format(review.getVisitDate()));
        }
    }

    public static class ProgressHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public ProgressHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        }

        public void setIndeterminate(boolean indeterminate) {
            progressBar.setIndeterminate(indeterminate);
        }
    }
}
