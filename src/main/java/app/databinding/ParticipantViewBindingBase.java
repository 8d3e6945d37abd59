/*
 * Holds a participant row's views and three nullable variables, leaving their setters to a
 * concrete subclass. setVariable routes BR.participantName, BR.participantType and BR.blockedCount
 * to the matching setter and returns true, and returns false for any other id. The constructor
 * stores the views and forwards the root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.valmera.app.BR;

/**
 * Fields and variables of item_participant, bound by ParticipantViewBinding.
 */
public abstract class ParticipantViewBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView ivBlocked;

  @NonNull
  public final ImageView ivMicAllow;

  @NonNull
  public final ImageView ivMicDeny;

  @NonNull
  public final ImageView ivParticipantPic;

  @NonNull
  public final TextView tvAdmin;

  @NonNull
  public final TextView participantNameText;

  @NonNull
  public final TextView participantTypeText;

  /**
   * Each of the three variables starts null; they are protected so the subclass implementing the
   * setters can reach them.
   */
  @Nullable
  protected String participantName;

  @Nullable
  protected String participantType;

  /**
   * Boxed, so besides any int value including 0 it may also hold null.
   */
  @Nullable
  protected Integer blockedCount;

  protected ParticipantViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBlocked,
      ImageView ivMicAllow,
      ImageView ivMicDeny,
      ImageView ivParticipantPic,
      TextView tvAdmin,
      TextView participantNameText,
      TextView participantTypeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBlocked = ivBlocked;
    this.ivMicAllow = ivMicAllow;
    this.ivMicDeny = ivMicDeny;
    this.ivParticipantPic = ivParticipantPic;
    this.tvAdmin = tvAdmin;
    this.participantNameText = participantNameText;
    this.participantTypeText = participantTypeText;
  }

  public abstract void setParticipantName(@Nullable String participantName);

  public abstract void setParticipantType(@Nullable String participantType);

  public abstract void setBlockedCount(@Nullable Integer blockedCount);

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The checks run in order and stop at the first match. A value of the wrong type for the
    // matched id makes the cast throw ClassCastException, for example an Integer under
    // BR.participantName, while null passes every cast.
    if (BR.participantName == variableId) {
      setParticipantName((String) variable);
    } else if (BR.participantType == variableId) {
      setParticipantType((String) variable);
    } else if (BR.blockedCount == variableId) {
      setBlockedCount((Integer) variable);
    } else {
      return false;
    }
    return true;
  }
}
