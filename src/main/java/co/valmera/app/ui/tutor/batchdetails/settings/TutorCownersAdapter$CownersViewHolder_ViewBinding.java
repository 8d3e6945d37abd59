/*
 * Binds the four views of one co-owner row, meaning the image, name, number and chevron, into a
 * CownersViewHolder's fields from the row's root view. Each lookup fails if its id is missing or
 * has the wrong type. unbind nulls these fields once. No listeners are attached.
 */
package co.valmera.app.ui.tutor.batchdetails.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import co.valmera.app.R;

import com.github.siyamed.shapeimageview.CircularImageView;

import butterknife.internal.Utils;

public class TutorCownersAdapter$CownersViewHolder_ViewBinding implements Unbinder {
  public TutorCownersAdapter.CownersViewHolder holder;

  public TutorCownersAdapter$CownersViewHolder_ViewBinding(TutorCownersAdapter.CownersViewHolder holder,
      View source) {
    this.holder = holder;

    holder.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", CircularImageView.class);
    // Name and number ids come from co.valmera.doctor.R, the same as the owner row in the settings
    // activity binding.
    holder.tv_name = Utils.findRequiredViewAsType(source, co.valmera.doctor.R.id.tv_name, "field 'tv_name'", TextView.class);
    holder.tv_number = Utils.findRequiredViewAsType(source, co.valmera.doctor.R.id.tv_number, "field 'tv_number'", TextView.class);
    holder.iv_chevron_right = Utils.findRequiredViewAsType(source, R.id.iv_chevron_right, "field 'iv_chevron_right'", ImageView.class);
  }

  @Override
  public void unbind() {
    TutorCownersAdapter.CownersViewHolder holder = this.holder;
    // A second unbind on the same holder throws here, because the first call cleared holder.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.iv_image = null;
    holder.tv_name = null;
    holder.tv_number = null;
    holder.iv_chevron_right = null;
  }
}
