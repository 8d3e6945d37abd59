/*
 * Maps a participant row: eight views, the root plus seven passed to the base class, and writes
 * two string variables, a name and a type, into their text views. Setters store the value, set a
 * dirty bit under this object's lock and request a rebind. executeBindings later takes and clears
 * the bits and updates only the texts whose own bit, or the full-rebind bit, is set. Five views
 * are found by id through sViewsWithIds; the root and the two text slots are not in that table.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public class ParticipantViewBinding extends ParticipantViewBindingBase {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootLayout;

    public long mDirtyFlags;

    public ParticipantViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 8 sizes the bindings array: slot 0 is the root, slots 1 and 2 hold text views,
        // and slots 3 to 7 are the views listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ParticipantViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[7]
                , (ImageView) bindings[5]
                , (ImageView) bindings[6]
                , (ImageView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                );
        // Starts with every bit set. invalidateAll right below replaces this with the full-rebind
        // bit 0x8.
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.participantNameText.setTag(null);
        this.participantTypeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setParticipantName(String ParticipantName) {
        this.participantName = ParticipantName;
        // Bit 0x1 marks the name. For example, with flags at 0 this call leaves 0x1, so the next
        // executeBindings updates participantNameText (0x1 & 0x9 is nonzero) and skips
        // participantTypeText (0x1 & 0xa is 0).
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setBlockedCount(Integer blockedCount) {
        // Only stores the value. No dirty bit is set, and executeBindings() never reads it.
        this.blockedCount = blockedCount;
    }
    @Override
    public void setParticipantType(String ParticipantType) {
        this.participantType = ParticipantType;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock. A setter that runs while the texts are
        // being written sets its bit again after the clear, so it is handled on the next pass and
        // not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String participantName = this.participantName;
        String participantType = this.participantType;

        // Bit 0x8 marks a full rebind, so each text is refreshed on it as well as on its own bit.
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.participantNameText, participantName);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.participantTypeText, participantType);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(co.valmera.app.R.id.iv_participant_pic, 3);
        sViewsWithIds.put(co.valmera.doctor.R.id.tvAdmin, 4);
        sViewsWithIds.put(co.valmera.app.R.id.ivMicAllow, 5);
        sViewsWithIds.put(co.valmera.app.R.id.ivMicDeny, 6);
        sViewsWithIds.put(co.valmera.app.R.id.ivBlocked, 7);
    }
}
