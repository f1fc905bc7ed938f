package callback;

import android.view.View;

/**
 * The click listener that a data-binding layout gives a view: it calls its binding back with the view's source id.
 */
public final class BindingClickListener implements View.OnClickListener {
    public interface ClickHandler {
        void onClick(int sourceId, View view);
    }

    private final ClickHandler handler;
    /**
     * One handler can serve many views; sourceId tells them apart.
     */
    private final int sourceId;

    public BindingClickListener(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler.onClick(sourceId, view);
    }
}
