/*
 * Binds a contact form whose root is a ConstraintLayout. For each of name, mobile and email it
 * holds an EditText, a label TextView, a container LinearLayout and an AppCompatTextView; it also
 * holds a remove container. Only bind is offered, so the caller must inflate the layout or find it
 * inside a parent and pass in its root. bind looks up all thirteen children in a fixed order and
 * throws NullPointerException naming the first id it does not find.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

public final class ContactFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final EditText etName;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llMobile;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final LinearLayout llRemove;

  /**
   * Typed as AppCompatTextView, so the view found under mandatory_email must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView mandatoryEmail;

  @NonNull
  public final AppCompatTextView mandatoryName;

  @NonNull
  public final AppCompatTextView mandatoryNumber;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvName;

  /**
   * Stores the views as given; bind is the only path shown that checks each one was found.
   */
  public ContactFormBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etEmail,
      @NonNull EditText etMobile, @NonNull EditText etName, @NonNull LinearLayout llEmail,
      @NonNull LinearLayout llMobile, @NonNull LinearLayout llName, @NonNull LinearLayout llRemove,
      @NonNull AppCompatTextView mandatoryEmail, @NonNull AppCompatTextView mandatoryName,
      @NonNull AppCompatTextView mandatoryNumber, @NonNull TextView tvEmail,
      @NonNull TextView tvMobile, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etMobile = etMobile;
    this.etName = etName;
    this.llEmail = llEmail;
    this.llMobile = llMobile;
    this.llName = llName;
    this.llRemove = llRemove;
    this.mandatoryEmail = mandatoryEmail;
    this.mandatoryName = mandatoryName;
    this.mandatoryNumber = mandatoryNumber;
    this.tvEmail = tvEmail;
    this.tvMobile = tvMobile;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * findViewById searches the root and all its descendants, so these ids need not be direct
   * children of the root.
   */
  @NonNull
  public static ContactFormBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // Each lookup sets id first, so a break leaves id on the failing view. For example, if
    // ll_remove is missing, the six lookups before it have succeeded and the message names
    // ll_remove.
    missingId: {
      id = R.id.et_email;
      EditText etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      // et_mobile, ll_name, mandatory_email, mandatory_number and tv_name are read from
      // co.valmera.doctor.R, and the rest from the imported R; both must give the ids used in this
      // layout.
      id = co.valmera.doctor.R.id.et_mobile;
      EditText etMobile = rootView.findViewById(id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.ll_email;
      LinearLayout llEmail = rootView.findViewById(id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.ll_mobile;
      LinearLayout llMobile = rootView.findViewById(id);
      if (llMobile == null) {
        break missingId;
      }

      id = co.valmera.doctor.R.id.ll_name;
      LinearLayout llName = rootView.findViewById(id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.ll_remove;
      LinearLayout llRemove = rootView.findViewById(id);
      if (llRemove == null) {
        break missingId;
      }

      id = co.valmera.doctor.R.id.mandatory_email;
      AppCompatTextView mandatoryEmail = rootView.findViewById(id);
      if (mandatoryEmail == null) {
        break missingId;
      }

      id = R.id.mandatory_name;
      AppCompatTextView mandatoryName = rootView.findViewById(id);
      if (mandatoryName == null) {
        break missingId;
      }

      id = co.valmera.doctor.R.id.mandatory_number;
      AppCompatTextView mandatoryNumber = rootView.findViewById(id);
      if (mandatoryNumber == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_mobile;
      TextView tvMobile = rootView.findViewById(id);
      if (tvMobile == null) {
        break missingId;
      }

      id = co.valmera.doctor.R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup has passed; another root type
      // throws ClassCastException here.
      return new ContactFormBinding((ConstraintLayout) rootView, etEmail, etMobile, etName, llEmail,
          llMobile, llName, llRemove, mandatoryEmail, mandatoryName, mandatoryNumber, tvEmail,
          tvMobile, tvName);
    }
    // Only a break reaches this line; getResourceName converts the failing id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
