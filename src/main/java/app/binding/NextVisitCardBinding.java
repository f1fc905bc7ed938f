/*
 * Keeps a next-visit card's views in step with the sixteen LiveData values of a
 * NextVisitViewModel, and routes the card's three clicks back to that model. Setting the model, or
 * any LiveData change, only ORs a bit into dirtyFlags under a lock and asks for a rebind. Later,
 * executeBindings takes and clears those bits and re-reads just the values whose bits are set. It
 * then re-registers their observers and updates only the views that depend on them. The view model
 * bit and the full-rebind bit are included in each mask that tests a slot bit, so either one
 * refreshes everything. Bits above the low 18 are set only in a local copy inside executeBindings,
 * to record branch outcomes for the rest of that pass.
 */
package app.binding;

import static adapters.ViewBindingAdapters.visible;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.weldaza.fma.feature.home.presentation.NextVisitStaff;
import com.weldaza.fma.feature.home.presentation.SpotSelection;
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel;
import com.weldaza.fma.imaging.ImageBindingAdaptersKt;
import com.weldaza.spineandextremetiescenter.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.mindbodyonline.pickaspot.ui.coil.CoilBindingAdapters;

import callback.BindingClickListener;

/**
 * Acts as its own click handler: the three BindingClickListener instances pass an id of 1, 2 or 3
 * back to onClick, which picks the view model method to call.
 */
public class NextVisitCardBinding extends NextVisitModuleBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts, so mapBindings has none to resolve.
        sIncludes = null;
        // Views with an ID but no binding expression go to the fixed slots 14 and 15 of the
        // bindings array, which the private constructor casts to a TextView and a Barrier.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.next_visit_title, 14);
        sViewsWithIds.put(R.id.next_visit_actions_barrier, 15);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final CardView cardView;
    /**
     * Created once in the constructor and attached only on a full rebind; the numbers given to
     * them are the ids that onClick switches on.
     */
    @Nullable
    private final View.OnClickListener clickListener1;
    @Nullable
    private final View.OnClickListener clickListener3;
    @Nullable
    private final View.OnClickListener clickListener2;
    // One bit per observed LiveData field (0x1..0x8000), 0x10000 for the view model, 0x20000 for a full rebind.
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks the root's tree into a 16-slot array, using the layout's tags plus
     * sViewsWithIds, and the private constructor unpacks that array.
     */
    public NextVisitCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private NextVisitCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 13 are cast in the order the base class expects; a layout whose views differ
        // in type from these casts throws ClassCastException.
        super(bindingComponent, root, 16, (Barrier) bindings[15], (ImageView) bindings[6], (TextView) bindings[7],
                (TextView) bindings[5], (MaterialButton) bindings[10], (CircularProgressIndicator) bindings[11],
                (Button) bindings[12], (CircularProgressIndicator) bindings[13], (ImageView) bindings[8],
                (TextView) bindings[9], (ImageView) bindings[2], (TextView) bindings[14], (TextView) bindings[3],
                (TextView) bindings[4]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing each tag removes the markers mapBindings used to find the view, so the views
        // carry no binding tags afterwards.
        this.rootLayout.setTag(null);
        this.cardView = (CardView) bindings[1];
        this.cardView.setTag(null);
        this.icon.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.actionButton.setTag(null);
        this.loadingIndicator.setTag(null);
        this.secondaryButton.setTag(null);
        this.progressIndicator.setTag(null);
        this.pictureView.setTag(null);
        this.dateText.setTag(null);
        this.badgeIcon.setTag(null);
        this.locationText.setTag(null);
        this.notesText.setTag(null);
        // Links this binding to its root view so it can be found from that view later.
        this.setRootTag(root);
        this.clickListener1 = new BindingClickListener(this, 1);
        this.clickListener3 = new BindingClickListener(this, 3);
        this.clickListener2 = new BindingClickListener(this, 2);
        // Schedules the first complete bind; until it runs, the views show only the layout's own
        // values.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that every write to dirtyFlags takes, so a bit just set by
            // a field change is seen.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs: the full-rebind bit alone makes every field block run, and
            // it also overwrites the initial -1 on the field.
            dirtyFlags = 0x20000L;
        }
        // Called outside the lock; the base class decides when executeBindings actually runs.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case number is the slot index given to updateLiveDataRegistration, and each handler
        // sets bit 1 << slot, so slot 5 sets 0x20 and slot 15 sets 0x8000. Unknown slots return
        // false.
        switch (localFieldId) {
            case 0:
                return onChangeIsEmpty((LiveData) object, fieldId);
            case 1:
                return onChangeSlotCount((MediatorLiveData) object, fieldId);
            case 2:
                return onChangeVisitCount((MediatorLiveData) object, fieldId);
            case 3:
                return onChangeStaff((LiveData) object, fieldId);
            case 4:
                return onChangeSubtitle((LiveData) object, fieldId);
            case 5:
                return onChangeCanCancel((LiveData) object, fieldId);
            case 6:
                return onChangeAction((LiveData) object, fieldId);
            case 7:
                return onChangeBadgeNumber((LiveData) object, fieldId);
            case 8:
                return onChangeEnrolled((LiveData) object, fieldId);
            case 9:
                return onChangeVisitTimeText((LiveData) object, fieldId);
            case 10:
                return onChangeEnabledFlag((LiveData) object, fieldId);
            case 11:
                return onChangeTitleText((LiveData) object, fieldId);
            case 12:
                return onChangeEnabled((LiveData) object, fieldId);
            case 13:
                return onChangeVisible((MediatorLiveData) object, fieldId);
            case 14:
                return onChangeHighlight((LiveData) object, fieldId);
            case 15:
                return onChangeLoadingFlag((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeIsEmpty(LiveData<Boolean> observable, int fieldId) {
        // LiveData changes arrive with BR._all. Only then is the bit set and true returned, which
        // makes the base class request a rebind; any other field id leaves the flags unchanged.
        if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSlotCount(MediatorLiveData<Integer> observable, int fieldId) {
        if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVisitCount(MediatorLiveData<Integer> observable, int fieldId) {
        if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStaff(LiveData<NextVisitStaff> observable, int fieldId) {
        if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitle(LiveData<String> observable, int fieldId) {
        if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCanCancel(LiveData<Boolean> observable, int fieldId) {
        if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAction(LiveData<SpotSelection.Reserved> observable, int fieldId) {
        if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBadgeNumber(LiveData<Integer> observable, int fieldId) {
        if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEnrolled(LiveData<Boolean> observable, int fieldId) {
        if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVisitTimeText(LiveData<String> observable, int fieldId) {
        if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEnabledFlag(LiveData<Boolean> observable, int fieldId) {
        if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitleText(LiveData<String> observable, int fieldId) {
        if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEnabled(LiveData<Boolean> observable, int fieldId) {
        if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVisible(MediatorLiveData<Boolean> observable, int fieldId) {
        if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHighlight(LiveData<Boolean> observable, int fieldId) {
        if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoadingFlag(LiveData<Boolean> observable, int fieldId) {
        // Slot 15 is the highest field bit; with the view model and full-rebind bits it completes
        // the low 18 bits that executeBindings tests first.
        if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        // Taking and clearing the flags in one locked step means a change that lands during
        // binding sets a fresh bit and causes another pass, instead of being wiped.
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }

        // Read once per pass. With no view model, every LiveData local stays null, each processed
        // slot's registration is dropped, and values fall back to null, false or 0.
        NextVisitViewModel vm = viewModel;
        LiveData<Boolean> cancelInProgressLive = null;
        Boolean cancelInProgressVal = null;
        String cancelButtonText = null;
        LiveData<Integer> primaryLabelLive = null;
        int primaryLabelResVal = 0;
        boolean isLabelEmpty = false;
        LiveData<Integer> primaryIconLive = null;
        Integer primaryIconResVal = null;
        boolean hasIcon = false;
        LiveData<NextVisitStaff> staffLive = null;
        NextVisitStaff staffVal = null;
        String staffPictureUrl = null;
        String staffName = null;
        LiveData<String> subtitleLive = null;
        String subtitleVal = null;
        LiveData<Boolean> primaryActiveLive = null;
        Boolean primaryActiveVal = null;
        LiveData<SpotSelection.Reserved> videoUriLive = null;
        SpotSelection.Reserved videoUriVal = null;
        String videoUriText = null;
        LiveData<Integer> checkInMinutesLive = null;
        Integer checkInMinutesVal = null;
        String checkInMinutesText = null;
        LiveData<Boolean> checkInEnabledLive = null;
        Boolean checkInEnabledVal = null;
        LiveData<String> descriptionLive = null;
        LiveData<String> titleLive = null;
        String titleVal = null;
        String descriptionVal = null;
        String titleText = null;
        LiveData<Boolean> lateCancelLive = null;
        Boolean lateCancelVal = null;
        LiveData<Boolean> checkInWindowLive = null;
        Boolean checkInWindowVal = null;
        boolean checkInWindowBool = false;
        LiveData<Boolean> classCheckedInLive = null;
        Boolean classCheckedInVal = null;
        LiveData<Boolean> classVisibleLive = null;
        Boolean classVisibleVal = null;
        boolean classVisibleBool = false;
        LiveData<Boolean> checkInVisibleLive = null;
        Boolean checkInVisibleVal = null;
        boolean cancelInProgressBool = false;

        // 0x3FFFF covers the sixteen slot bits, the view model bit and the full-rebind bit; branch
        // bits from an earlier pass never reach here because they lived only in that pass's local
        // copy.
        if ((dirty & 0x3FFFFL) != 0L) {
            // Each block tests its own slot bit together with 0x30000, so a new view model or a
            // full rebind re-reads every value and moves every registration to the current
            // LiveData.
            if ((dirty & 0x30001L) != 0L) {
                if (vm != null) {
                    cancelInProgressLive = vm.getCancelInProgress();
                }
                // Registering under slot 0 is what routes later changes of this LiveData to
                // onFieldChange case 0.
                updateLiveDataRegistration(0, cancelInProgressLive);
                if (cancelInProgressLive != null) {
                    cancelInProgressVal = cancelInProgressLive.getValue();
                }
                // safeUnbox turns a null Boolean into false, so an unset value counts as not in
                // progress.
                cancelInProgressBool = safeUnbox(cancelInProgressVal);
                if ((dirty & 0x30001L) != 0L) {
                    // 0x2000000 or 0x1000000 records which branch was taken, for the rest of this
                    // pass.
                    dirty |= cancelInProgressBool ? 0x2000000L : 0x1000000L;
                }
                // While in progress the button shows the empty_message string instead of the
                // cancel_button string.
                cancelButtonText = cancelInProgressBool
                        ? this.secondaryButton.getResources().getString(R.string.empty_message)
                        : this.secondaryButton.getResources().getString(R.string.cancel_button);
            }
            if ((dirty & 0x30002L) != 0L) {
                if (vm != null) {
                    primaryLabelLive = vm.getPrimaryActionLabel();
                }
                updateLiveDataRegistration(1, primaryLabelLive);
                // A null LiveData or a null value unboxes to 0, and a zero resource ID is treated
                // as having no label.
                primaryLabelResVal = safeUnbox(primaryLabelLive != null ? primaryLabelLive.getValue() : null);
                isLabelEmpty = primaryLabelResVal == 0;
                if ((dirty & 0x30002L) != 0L) {
                    // 0x10000000 marks a non-zero ID whose string must be looked up later;
                    // 0x20000000 marks the empty case.
                    dirty |= isLabelEmpty ? 0x20000000L : 0x10000000L;
                }
            }
            if ((dirty & 0x30004L) != 0L) {
                if (vm != null) {
                    primaryIconLive = vm.getPrimaryActionIcon();
                }
                updateLiveDataRegistration(2, primaryIconLive);
                primaryIconResVal = primaryIconLive != null ? primaryIconLive.getValue() : null;
                // Whether there is an icon depends only on the ID being non-null; the drawable is
                // loaded later, and only in that case.
                hasIcon = primaryIconResVal != null;
                if ((dirty & 0x30004L) != 0L) {
                    dirty |= hasIcon ? 0x200000L : 0x100000L;
                }
            }
            if ((dirty & 0x30008L) != 0L) {
                if (vm != null) {
                    staffLive = vm.getVisitState();
                }
                updateLiveDataRegistration(3, staffLive);
                staffVal = staffLive != null ? staffLive.getValue() : null;
                // A null staff value leaves both name and URL null, which clears the subtitle text
                // and hands a null URL to the image loader.
                if (staffVal != null) {
                    staffPictureUrl = staffVal.getPictureUrl();
                    staffName = staffVal.getName();
                }
            }
            if ((dirty & 0x30010L) != 0L) {
                if (vm != null) {
                    subtitleLive = vm.getSubtitle();
                }
                updateLiveDataRegistration(4, subtitleLive);
                if (subtitleLive != null) {
                    subtitleVal = subtitleLive.getValue();
                }
            }
            if ((dirty & 0x30020L) != 0L) {
                if (vm != null) {
                    primaryActiveLive = vm.getPrimaryActionActive();
                }
                updateLiveDataRegistration(5, primaryActiveLive);
                if (primaryActiveLive != null) {
                    primaryActiveVal = primaryActiveLive.getValue();
                }
            }
            if ((dirty & 0x30040L) != 0L) {
                if (vm != null) {
                    videoUriLive = vm.getVideoUri();
                }
                updateLiveDataRegistration(6, videoUriLive);
                videoUriVal = videoUriLive != null ? videoUriLive.getValue() : null;
                if (videoUriVal != null) {
                    // The label needs a Context, which is taken from the root view.
                    videoUriText = videoUriVal.getLabel(getRoot().getContext());
                }
            }
            if ((dirty & 0x30080L) != 0L) {
                if (vm != null) {
                    checkInMinutesLive = vm.getCheckInMinutes();
                }
                updateLiveDataRegistration(7, checkInMinutesLive);
                checkInMinutesVal = checkInMinutesLive != null ? checkInMinutesLive.getValue() : null;
                // Prefixes the value with a hash, so 3 becomes "#3".
                checkInMinutesText = "#" + (checkInMinutesVal != null ? checkInMinutesVal.toString() : null);
            }
            if ((dirty & 0x30100L) != 0L) {
                if (vm != null) {
                    checkInEnabledLive = vm.getCheckInEnabled();
                }
                updateLiveDataRegistration(8, checkInEnabledLive);
                if (checkInEnabledLive != null) {
                    checkInEnabledVal = checkInEnabledLive.getValue();
                }
            }
            // Slots 9 and 11 share one block (0x800 | 0x200 | 0x30000) because the displayed title
            // joins both values; a change to either recomputes the whole text.
            if ((dirty & 0x30A00L) != 0L) {
                if (vm != null) {
                    descriptionLive = vm.getDescription();
                    titleLive = vm.getTitle();
                }
                updateLiveDataRegistration(9, descriptionLive);
                updateLiveDataRegistration(11, titleLive);
                if (descriptionLive != null) {
                    descriptionVal = descriptionLive.getValue();
                }
                if (titleLive != null) {
                    titleVal = titleLive.getValue();
                }
                boolean descriptionEmpty = descriptionVal == null;
                if ((dirty & 0x30A00L) != 0L) {
                    dirty |= descriptionEmpty ? 0x80000L : 0x40000L;
                }
                titleText = titleVal + " | ";
            }
            if ((dirty & 0x30400L) != 0L) {
                if (vm != null) {
                    lateCancelLive = vm.getLateCancelVisible();
                }
                updateLiveDataRegistration(10, lateCancelLive);
                if (lateCancelLive != null) {
                    lateCancelVal = lateCancelLive.getValue();
                }
            }
            // Slot 0 is in this mask as well because the progress indicator's visibility combines
            // this window flag with the cancel-in-progress flag.
            if ((dirty & 0x31001L) != 0L) {
                if (vm != null) {
                    checkInWindowLive = vm.getCheckInWindowActive();
                }
                updateLiveDataRegistration(12, checkInWindowLive);
                if (checkInWindowLive != null) {
                    checkInWindowVal = checkInWindowLive.getValue();
                }
                // 0x800000 records a true window flag; a later step uses it to fetch the cancel
                // state only when that state can affect the result.
                checkInWindowBool = safeUnbox(checkInWindowVal);
                if ((dirty & 0x31001L) != 0L) {
                    dirty |= checkInWindowBool ? 0x800000L : 0x400000L;
                }
            }
            if ((dirty & 0x32000L) != 0L) {
                if (vm != null) {
                    classCheckedInLive = vm.getClassCheckedIn();
                }
                updateLiveDataRegistration(13, classCheckedInLive);
                if (classCheckedInLive != null) {
                    classCheckedInVal = classCheckedInLive.getValue();
                }
            }
            // Slot 7 shares this mask because the notes visibility combines this flag with the
            // check-in minutes.
            if ((dirty & 0x34080L) != 0L) {
                if (vm != null) {
                    classVisibleLive = vm.getClassVisible();
                }
                updateLiveDataRegistration(14, classVisibleLive);
                if (classVisibleLive != null) {
                    classVisibleVal = classVisibleLive.getValue();
                }
                classVisibleBool = safeUnbox(classVisibleVal);
                if ((dirty & 0x34080L) != 0L) {
                    dirty |= classVisibleBool ? 0x8000000L : 0x4000000L;
                }
            }
            if ((dirty & 0x38000L) != 0L) {
                if (vm != null) {
                    checkInVisibleLive = vm.getCheckInVisible();
                }
                updateLiveDataRegistration(15, checkInVisibleLive);
                if (checkInVisibleLive != null) {
                    checkInVisibleVal = checkInVisibleLive.getValue();
                }
            }
        }
        // Runs only when the window flag is true. If slot 12 alone changed (dirty 0x1000), the
        // slot 0 block was skipped and the cancel flag was still false, so it is read here before
        // being combined with the window flag.
        if ((dirty & 0x800000L) != 0L) {
            if (vm != null) {
                cancelInProgressLive = vm.getCancelInProgress();
            }
            updateLiveDataRegistration(0, cancelInProgressLive);
            if (cancelInProgressLive != null) {
                cancelInProgressVal = cancelInProgressLive.getValue();
            }
            cancelInProgressBool = safeUnbox(cancelInProgressVal);
            if ((dirty & 0x30001L) != 0L) {
                dirty |= cancelInProgressBool ? 0x2000000L : 0x1000000L;
            }
        }
        Drawable iconDrawable = null;
        // Loads the drawable only when an icon ID exists, because the branch bit was set only for
        // a non-null ID.
        if ((dirty & 0x200000L) != 0L) {
            int resId = safeUnbox(primaryIconResVal);
            iconDrawable = getRoot().getContext().getDrawable(resId);
        }
        String fullTitle = null;
        if ((dirty & 0x30A00L) != 0L) {
            // For example, title "Yoga" with no description gives "Yoga | " followed by the
            // enrollment_time_tbd string; a description takes the place of that string.
            fullTitle = titleText + (descriptionVal == null ? getRoot().getContext().getString(R.string.enrollment_time_tbd) : descriptionVal);
        }
        String primaryLabelText = null;
        // Skipped for ID 0, which is not a valid resource, so getString is never asked for it.
        if ((dirty & 0x10000000L) != 0L) {
            primaryLabelText = getRoot().getContext().getString(primaryLabelResVal);
        }
        boolean hasPicture = false;
        // Runs only when the class-visible flag is true. The minutes are re-read here because the
        // slot 7 block may not have run in this pass.
        if ((dirty & 0x8000000L) != 0L) {
            if (vm != null) {
                checkInMinutesLive = vm.getCheckInMinutes();
            }
            updateLiveDataRegistration(7, checkInMinutesLive);
            // Minutes of 0, a null value or a missing LiveData all unbox to 0 and give false; a
            // value of 5 gives true.
            int minutesVal = safeUnbox(checkInMinutesLive != null ? checkInMinutesLive.getValue() : checkInMinutesVal);
            hasPicture = minutesVal > 0;
        }
        Drawable badgeDrawable = null;
        if ((dirty & 0x30004L) != 0L) {
            // With no icon, null is passed so the button drops any earlier icon.
            badgeDrawable = hasIcon ? iconDrawable : null;
        }
        boolean showSubtitle = false;
        if ((dirty & 0x31001L) != 0L) {
            // For example, window true and cancel in progress true shows the progress indicator;
            // if either is false, it is hidden.
            showSubtitle = checkInWindowBool && cancelInProgressBool;
        }
        boolean showLocation = false;
        if ((dirty & 0x34080L) != 0L) {
            // Notes are shown only when the class is visible and the minutes are above zero.
            showLocation = classVisibleBool && hasPicture;
        }
        if ((dirty & 0x30002L) != 0L) {
            // An empty label becomes an empty string rather than a looked-up one.
            primaryLabelText = isLabelEmpty ? "" : primaryLabelText;
        }

        // Listeners are attached only on a full rebind. They read the view model at click time, so
        // a later setViewModel needs no re-attachment.
        if ((dirty & 0x20000L) != 0L) {
            this.cardView.setOnClickListener(this.clickListener1);
            this.actionButton.setOnClickListener(this.clickListener2);
            this.secondaryButton.setOnClickListener(this.clickListener3);
        }
        if ((dirty & 0x32000L) != 0L) {
            // Each view below is touched only when one of its inputs is dirty, so unrelated
            // LiveData changes leave it alone.
            visible(this.icon, classCheckedInVal);
        }
        if ((dirty & 0x30A00L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, fullTitle);
        }
        if ((dirty & 0x30008L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, staffName);
            ImageView badge = this.badgeIcon;
            // Loads the staff picture into the badge view with the circleCrop option and the
            // default staff drawable obtained from AppCompatResources.
            ImageBindingAdaptersKt.bindImage(badge, staffPictureUrl, null, "circleCrop",
                    AppCompatResources.getDrawable(badge.getContext(), R.drawable.ic_staff_picture_default),48);
        }
        if ((dirty & 0x30002L) != 0L) {
            TextViewBindingAdapter.setText(this.actionButton, primaryLabelText);
        }
        if ((dirty & 0x30004L) != 0L) {
            this.actionButton.setIcon(badgeDrawable);
        }
        if ((dirty & 0x30020L) != 0L) {
            visible(this.loadingIndicator, primaryActiveVal);
        }
        if ((dirty & 0x30001L) != 0L) {
            TextViewBindingAdapter.setText(this.secondaryButton, cancelButtonText);
        }
        // The secondary button's text follows slot 0, while its visibility follows slot 12 only.
        if ((dirty & 0x31000L) != 0L) {
            visible(this.secondaryButton, checkInWindowVal);
        }
        if ((dirty & 0x31001L) != 0L) {
            visible(this.progressIndicator, showSubtitle);
        }
        if ((dirty & 0x38000L) != 0L) {
            visible(this.pictureView, checkInVisibleVal);
        }
        if ((dirty & 0x30010L) != 0L) {
            // The subtitle value is handed to the Coil adapter as the URL for the picture view.
            CoilBindingAdapters.loadUrl(this.pictureView, subtitleVal, null);
        }
        if ((dirty & 0x30040L) != 0L) {
            TextViewBindingAdapter.setText(this.dateText, videoUriText);
        }
        if ((dirty & 0x30100L) != 0L) {
            visible(this.dateText, checkInEnabledVal);
        }
        if ((dirty & 0x30400L) != 0L) {
            visible(this.badgeIcon, lateCancelVal);
        }
        if ((dirty & 0x34000L) != 0L) {
            visible(this.locationText, classVisibleVal);
        }
        if ((dirty & 0x30080L) != 0L) {
            TextViewBindingAdapter.setText(this.notesText, checkInMinutesText);
        }
        if ((dirty & 0x34080L) != 0L) {
            visible(this.notesText, showLocation);
        }
    }

    @Override
    public void onClick(int id, View view) {
        // Dispatches by the id given to each listener: 1 comes from the card, 2 from the action
        // button and 3 from the secondary button. The view model is read at click time, and a
        // click with no model set does nothing.
        switch (id) {
            case 1: {
                NextVisitViewModel vm = viewModel;
                if (vm != null) {
                    vm.onViewDetailsClicked();
                }
                break;
            }
            case 2: {
                NextVisitViewModel vm = viewModel;
                if (vm != null) {
                    vm.onPrimaryActionClicked();
                }
                break;
            }
            case 3: {
                NextVisitViewModel vm = viewModel;
                if (vm != null) {
                    vm.onCancelClicked();
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = true;
        // Only variable id 7 is recognised; any other id returns false so the caller knows the
        // value was not applied. A value of the wrong type throws ClassCastException.
        switch (variableId) {
            case 7:
                setViewModel((NextVisitViewModel) value);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public void setViewModel(@Nullable NextVisitViewModel viewModel) {
        // The field write happens outside the lock; only the dirty bit is set under it.
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x10000 is included in every slot's mask, so the next pass re-reads all sixteen
            // values from the new model and moves each registration to it.
            dirtyFlags |= 0x10000L;
        }
        // Notifies observers of variable id 7, the same id setVariable accepts, before the rebind
        // is requested.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
}
