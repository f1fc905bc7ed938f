/*
 * Abstract data-binding base for the home page's loading placeholder. The constructor receives the
 * placeholder blocks under their layout names, such as module titles, module contents and videos.
 * It stores them under numbered fields, with modulesLayout as the container. The mapping does not
 * follow argument order, so the constructor is the reference for which block each field holds.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of the home page's loading placeholder: blocks standing in for the modules' titles and contents
 * while the feed loads.
 */
public abstract class ModulesBindingBase extends ViewDataBinding {
    @NonNull public final LinearLayout modulesLayout;
    @NonNull public final View contentView1;
    @NonNull public final View contentView2;
    @NonNull public final View contentView3;
    @NonNull public final View contentView4;
    @NonNull public final View contentView5;
    @NonNull public final View contentView6;
    @NonNull public final View shimmerView1;
    @NonNull public final View shimmerView2;
    @NonNull public final View shimmerView3;
    @NonNull public final View shimmerView4;
    @NonNull public final View shimmerView5;
    @NonNull public final View shimmerView6;
    @NonNull public final View shimmerView7;
    @NonNull public final View shimmerView8;
    @NonNull public final View shimmerView9;

    /**
     * contentView1 to contentView5 take module 1 to 5 content, and contentView6 takes video5.
     * shimmerView1 to shimmerView4 take the titles of modules 2 to 5, shimmerView5 the video
     * title, and shimmerView6 to shimmerView9 videos 1 to 4. No title argument exists for module
     * 1.
     */
    protected ModulesBindingBase(Object bindingComponent, View root, int localFieldCount,
                                 View module1Content, View module2Content, View module2Title, View module3Content,
                                 View module3Title, View module4Content, View module4Title, View module5Content,
                                 View module5Title, LinearLayout modulesLayout, View video1, View video2, View video3,
                                 View video4, View video5, View videoTitle) {
        super(bindingComponent, root, localFieldCount);
        this.modulesLayout = modulesLayout;
        this.contentView1 = module1Content;
        this.contentView2 = module2Content;
        this.contentView3 = module3Content;
        this.contentView4 = module4Content;
        this.contentView5 = module5Content;
        // video5 is stored among the contents, not with videos 1 to 4 in shimmerView6 to
        // shimmerView9.
        this.contentView6 = video5;
        this.shimmerView1 = module2Title;
        this.shimmerView2 = module3Title;
        this.shimmerView3 = module4Title;
        this.shimmerView4 = module5Title;
        this.shimmerView5 = videoTitle;
        this.shimmerView6 = video1;
        this.shimmerView7 = video2;
        this.shimmerView8 = video3;
        this.shimmerView9 = video4;
    }
}
