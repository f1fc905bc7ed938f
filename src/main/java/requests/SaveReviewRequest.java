package requests;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;

import profile.ProfileReview;

/**
 * Writes the client's review of the visit [visitId]: a new one, or a change to the client's [existing] review.
 */
public class SaveReviewRequest extends PlatformRequest<ProfileReview> {
    public SaveReviewRequest(@Nullable ProfileReview existing, long visitId, int rating, String text,
                             Response.Listener<ProfileReview> listener, Response.ErrorListener errorListener) {
        // No existing review means POST to reviews; otherwise PUT to reviews/<id>. Both send the
        // same body.
        super(existing == null ? Request.Method.POST : Request.Method.PUT,
                existing == null ? "reviews" : "reviews/" + existing.getId(),
                ProfileReview.class, new Body(visitId, rating, text), listener, errorListener);
    }

    /** What the platform takes to write a review. */
    private static final class Body {
        /**
         * Gson names the JSON fields after these fields, so renaming one changes what the platform
         * gets; a null text is left out.
         */
        final long visitId;
        final int rating;
        final String text;

        Body(long visitId, int rating, String text) {
            this.visitId = visitId;
            this.rating = rating;
            this.text = text;
        }
    }
}
