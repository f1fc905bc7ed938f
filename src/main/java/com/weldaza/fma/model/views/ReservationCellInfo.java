package com.weldaza.fma.model.views;

/**
 * A row of the book-multiple form: its title, its value (with a longer description for accessibility) and whether
 * it opens a choice.
 */
public class ReservationCellInfo {
    private String title;
    private String text;
    /**
     * The longer form of text for accessibility; set it together with text so the two agree.
     */
    private String textDescription;
    /**
     * False by default, so the row shows no arrow.
     */
    private boolean showArrow;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextDescription() {
        return textDescription;
    }

    public void setTextDescription(String textDescription) {
        this.textDescription = textDescription;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }
}
