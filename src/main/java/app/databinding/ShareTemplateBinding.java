/*
 * Data binding for a share template screen that declares no variables, so its bindings only clear
 * a dirty bit. The constructor has mapBindings collect the root ScrollView and 52 child views into
 * a 53-slot array. It passes 52 of them, cast to their classes, to the superclass, keeps the root
 * as scrollView, registers the binding on it, and marks it dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public class ShareTemplateBinding extends TemplateBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each child ID to its slot in the array that mapBindings fills. Slots 1 to 52 are all
     * listed here, and slot 0 is the root, which gives the count of 53 used at construction.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final ScrollView scrollView;
    /**
     * Starts with every bit set, so the binding reports pending work until the first
     * executeBindings.
     */
    public long mDirtyFlags = -1;

    static {
        // Slots 1 to 3 come first. Slots 4 to 13 cover the views with no suffix, 14 to 23 the
        // Type2 views and 24 to 37 the Type3 views. Slots 38 to 40 follow, then 41 to 52 hold
        // three call-to-action groups of four views each.
        sViewsWithIds.put(co.valmera.doctor.R.id.closeButton, 1);
        sViewsWithIds.put(co.valmera.doctor.R.id.cvContent, 2);
        sViewsWithIds.put(co.valmera.doctor.R.id.ivMainContentImage, 3);
        sViewsWithIds.put(co.valmera.doctor.R.id.clTemplateType1, 4);
        sViewsWithIds.put(co.valmera.doctor.R.id.bgImage, 5);
        sViewsWithIds.put(co.valmera.doctor.R.id.frontImage, 6);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvTitle1, 7);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvTitle2, 8);
        sViewsWithIds.put(co.valmera.app.R.id.ivPhone, 9);
        sViewsWithIds.put(co.valmera.doctor.R.id.ivLogo, 10);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvOrgName, 11);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvAppNameSubtitle, 12);
        sViewsWithIds.put(co.valmera.app.R.id.blankView2, 13);
        sViewsWithIds.put(co.valmera.doctor.R.id.clTemplateType2, 14);
        sViewsWithIds.put(co.valmera.doctor.R.id.bgImageType2, 15);
        sViewsWithIds.put(co.valmera.doctor.R.id.frontImageType2, 16);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvTitle1Type2, 17);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvTitle2Type2, 18);
        sViewsWithIds.put(co.valmera.app.R.id.ivPhoneType2, 19);
        sViewsWithIds.put(co.valmera.doctor.R.id.ivLogoType2, 20);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvOrgNameType2, 21);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvAppNameSubtitleType2, 22);
        sViewsWithIds.put(co.valmera.app.R.id.blankView2Type2, 23);
        sViewsWithIds.put(co.valmera.doctor.R.id.clTemplateType3, 24);
        sViewsWithIds.put(co.valmera.doctor.R.id.bgImageType3, 25);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvTitle1Type3, 26);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvTitle2Type3, 27);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvTitle3Type3, 28);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvTitle4Type3, 29);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvMaxMarks, 30);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvTitle5Type3, 31);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvTitle6Type3, 32);
        sViewsWithIds.put(co.valmera.app.R.id.ivPhoneType3, 33);
        sViewsWithIds.put(co.valmera.doctor.R.id.ivLogoType3, 34);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvOrgNameType3, 35);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvAppNameSubtitleType3, 36);
        sViewsWithIds.put(co.valmera.app.R.id.blankView2Type3, 37);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvTitle, 38);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvDescription, 39);
        sViewsWithIds.put(co.valmera.app.R.id.blankView, 40);
        sViewsWithIds.put(co.valmera.doctor.R.id.cta1, 41);
        sViewsWithIds.put(co.valmera.app.R.id.llWhatsAppButton, 42);
        sViewsWithIds.put(co.valmera.doctor.R.id.ivWhatsAppIcon, 43);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvWhatsAppShare, 44);
        sViewsWithIds.put(co.valmera.doctor.R.id.cta2, 45);
        sViewsWithIds.put(co.valmera.app.R.id.llDownloadButton, 46);
        sViewsWithIds.put(co.valmera.doctor.R.id.ivDownloadIcon, 47);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvDownload, 48);
        sViewsWithIds.put(co.valmera.doctor.R.id.cta3, 49);
        sViewsWithIds.put(co.valmera.app.R.id.llShareButton, 50);
        sViewsWithIds.put(co.valmera.doctor.R.id.ivShare, 51);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvShare, 52);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public ShareTemplateBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // The 53 must equal one root slot plus the 52 entries in sViewsWithIds. A smaller count
        // would leave no room for the highest slots.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 53, sIncludes, sViewsWithIds));
    }

    public ShareTemplateBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The casts follow the superclass constructor's parameter order, not slot order. Moving a
        // view means changing both the slot index and its position in this list. A slot that
        // mapBindings left null passes its cast as null.
        super(bindingComponent, view, 0, (ImageView) bindings[5], (ImageView) bindings[15], (ImageView) bindings[25], (View) bindings[40], (View) bindings[13], (View) bindings[23], (View) bindings[37], (ConstraintLayout) bindings[4], (ConstraintLayout) bindings[14], (ConstraintLayout) bindings[24], (ImageView) bindings[1], (ConstraintLayout) bindings[41], (ConstraintLayout) bindings[45], (ConstraintLayout) bindings[49], (CardView) bindings[2], (ImageView) bindings[6], (ImageView) bindings[16], (ImageView) bindings[47], (ImageView) bindings[10], (ImageView) bindings[20], (ImageView) bindings[34], (ImageView) bindings[3], (ImageView) bindings[9], (ImageView) bindings[19], (ImageView) bindings[33], (ImageView) bindings[51], (ImageView) bindings[43], (LinearLayout) bindings[46], (LinearLayout) bindings[50], (LinearLayout) bindings[42], (TextView) bindings[12], (TextView) bindings[22], (TextView) bindings[36], (TextView) bindings[39], (TextView) bindings[48], (TextView) bindings[30], (TextView) bindings[11], (TextView) bindings[21], (TextView) bindings[35], (TextView) bindings[52], (TextView) bindings[38], (TextView) bindings[7], (TextView) bindings[17], (TextView) bindings[26], (TextView) bindings[8], (TextView) bindings[18], (TextView) bindings[27], (TextView) bindings[28], (TextView) bindings[29], (TextView) bindings[31], (TextView) bindings[32], (TextView) bindings[44]);
        // Slot 0 is the layout root, kept here because the superclass constructor does not receive
        // it.
        this.scrollView = (ScrollView) bindings[0];
        // Clears the root's binding tag and records this binding on the root view, so the view can
        // later be mapped back to it.
        this.scrollView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
