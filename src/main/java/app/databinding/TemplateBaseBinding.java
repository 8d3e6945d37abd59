/*
 * Holds every view with an id in the share-template layout as a final public field, so the
 * subclass and callers reach the views without lookups. The subclass passes the views to the
 * constructor, which stores each one once. The layout has no variables, so setVariable accepts
 * none and the binding has nothing to update from data.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Fields of layout_share_template, bound by ShareTemplateBinding.
 */
public abstract class TemplateBaseBinding extends ViewDataBinding {
  /**
   * The fields run alphabetically, in the same order as the constructor parameters. When the
   * layout gains or loses a view, the fields, the parameters and the subclass's argument order
   * must all change together.
   */
  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final ImageView bgImageType2;

  @NonNull
  public final ImageView bgImageType3;

  /**
   * The blank views are typed as plain View, so only View's own methods apply to them without a
   * cast.
   */
  @NonNull
  public final View blankView;

  @NonNull
  public final View blankView2;

  @NonNull
  public final View blankView2Type2;

  @NonNull
  public final View blankView2Type3;

  @NonNull
  public final ConstraintLayout clTemplateType1;

  @NonNull
  public final ConstraintLayout clTemplateType2;

  @NonNull
  public final ConstraintLayout clTemplateType3;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ConstraintLayout cta1;

  @NonNull
  public final ConstraintLayout cta2;

  @NonNull
  public final ConstraintLayout cta3;

  /**
   * cvContent is the only CardView, so card settings such as corner radius and elevation are
   * reachable through it directly.
   */
  @NonNull
  public final CardView cvContent;

  @NonNull
  public final ImageView frontImage;

  @NonNull
  public final ImageView frontImageType2;

  @NonNull
  public final ImageView ivDownloadIcon;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivLogoType2;

  @NonNull
  public final ImageView ivLogoType3;

  @NonNull
  public final ImageView ivMainContentImage;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivPhoneType2;

  @NonNull
  public final ImageView ivPhoneType3;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivWhatsAppIcon;

  /**
   * llDownloadButton, llShareButton and llWhatsAppButton are the only LinearLayout fields; their
   * icons and labels are held in separate fields.
   */
  @NonNull
  public final LinearLayout llDownloadButton;

  @NonNull
  public final LinearLayout llShareButton;

  @NonNull
  public final LinearLayout llWhatsAppButton;

  @NonNull
  public final TextView tvAppNameSubtitle;

  @NonNull
  public final TextView tvAppNameSubtitleType2;

  @NonNull
  public final TextView tvAppNameSubtitleType3;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvMaxMarks;

  @NonNull
  public final TextView tvOrgName;

  @NonNull
  public final TextView tvOrgNameType2;

  @NonNull
  public final TextView tvOrgNameType3;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle1Type2;

  @NonNull
  public final TextView tvTitle1Type3;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvTitle2Type2;

  @NonNull
  public final TextView tvTitle2Type3;

  @NonNull
  public final TextView tvTitle3Type3;

  @NonNull
  public final TextView tvTitle4Type3;

  @NonNull
  public final TextView tvTitle5Type3;

  @NonNull
  public final TextView tvTitle6Type3;

  @NonNull
  public final TextView tvWhatsAppShare;

  /**
   * Many parameters share a type (ImageView, View, TextView, ConstraintLayout). Arguments passed
   * in the wrong order still compile but store the wrong view in a field, so the subclass must
   * keep exactly the declared order.
   */
  protected TemplateBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bgImage,
      ImageView bgImageType2,
      ImageView bgImageType3,
      View blankView,
      View blankView2,
      View blankView2Type2,
      View blankView2Type3,
      ConstraintLayout clTemplateType1,
      ConstraintLayout clTemplateType2,
      ConstraintLayout clTemplateType3,
      ImageView closeButton,
      ConstraintLayout cta1,
      ConstraintLayout cta2,
      ConstraintLayout cta3,
      CardView cvContent,
      ImageView frontImage,
      ImageView frontImageType2,
      ImageView ivDownloadIcon,
      ImageView ivLogo,
      ImageView ivLogoType2,
      ImageView ivLogoType3,
      ImageView ivMainContentImage,
      ImageView ivPhone,
      ImageView ivPhoneType2,
      ImageView ivPhoneType3,
      ImageView ivShare,
      ImageView ivWhatsAppIcon,
      LinearLayout llDownloadButton,
      LinearLayout llShareButton,
      LinearLayout llWhatsAppButton,
      TextView tvAppNameSubtitle,
      TextView tvAppNameSubtitleType2,
      TextView tvAppNameSubtitleType3,
      TextView tvDescription,
      TextView tvDownload,
      TextView tvMaxMarks,
      TextView tvOrgName,
      TextView tvOrgNameType2,
      TextView tvOrgNameType3,
      TextView tvShare,
      TextView tvTitle,
      TextView tvTitle1,
      TextView tvTitle1Type2,
      TextView tvTitle1Type3,
      TextView tvTitle2,
      TextView tvTitle2Type2,
      TextView tvTitle2Type3,
      TextView tvTitle3Type3,
      TextView tvTitle4Type3,
      TextView tvTitle5Type3,
      TextView tvTitle6Type3,
      TextView tvWhatsAppShare) {
    // _localFieldCount, the number of observable fields the subclass watches, goes straight to
    // ViewDataBinding before the fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.bgImage = bgImage;
    this.bgImageType2 = bgImageType2;
    this.bgImageType3 = bgImageType3;
    this.blankView = blankView;
    this.blankView2 = blankView2;
    this.blankView2Type2 = blankView2Type2;
    this.blankView2Type3 = blankView2Type3;
    this.clTemplateType1 = clTemplateType1;
    this.clTemplateType2 = clTemplateType2;
    this.clTemplateType3 = clTemplateType3;
    this.closeButton = closeButton;
    this.cta1 = cta1;
    this.cta2 = cta2;
    this.cta3 = cta3;
    this.cvContent = cvContent;
    this.frontImage = frontImage;
    this.frontImageType2 = frontImageType2;
    this.ivDownloadIcon = ivDownloadIcon;
    this.ivLogo = ivLogo;
    this.ivLogoType2 = ivLogoType2;
    this.ivLogoType3 = ivLogoType3;
    this.ivMainContentImage = ivMainContentImage;
    this.ivPhone = ivPhone;
    this.ivPhoneType2 = ivPhoneType2;
    this.ivPhoneType3 = ivPhoneType3;
    this.ivShare = ivShare;
    this.ivWhatsAppIcon = ivWhatsAppIcon;
    this.llDownloadButton = llDownloadButton;
    this.llShareButton = llShareButton;
    this.llWhatsAppButton = llWhatsAppButton;
    this.tvAppNameSubtitle = tvAppNameSubtitle;
    this.tvAppNameSubtitleType2 = tvAppNameSubtitleType2;
    this.tvAppNameSubtitleType3 = tvAppNameSubtitleType3;
    this.tvDescription = tvDescription;
    this.tvDownload = tvDownload;
    this.tvMaxMarks = tvMaxMarks;
    this.tvOrgName = tvOrgName;
    this.tvOrgNameType2 = tvOrgNameType2;
    this.tvOrgNameType3 = tvOrgNameType3;
    this.tvShare = tvShare;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
    this.tvTitle1Type2 = tvTitle1Type2;
    this.tvTitle1Type3 = tvTitle1Type3;
    this.tvTitle2 = tvTitle2;
    this.tvTitle2Type2 = tvTitle2Type2;
    this.tvTitle2Type3 = tvTitle2Type3;
    this.tvTitle3Type3 = tvTitle3Type3;
    this.tvTitle4Type3 = tvTitle4Type3;
    this.tvTitle5Type3 = tvTitle5Type3;
    this.tvTitle6Type3 = tvTitle6Type3;
    this.tvWhatsAppShare = tvWhatsAppShare;
  }

  /**
   * Returning false tells the caller that the id was not accepted, so no value is stored.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return false;
  }
}
