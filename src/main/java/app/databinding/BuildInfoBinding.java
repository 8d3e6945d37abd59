/*
 * Holds typed references to the buttons, text fields, radio group and text views of the build_info
 * layout, so callers avoid repeated findViewById lookups. Both inflate overloads pass their
 * inflated view to bind. bind searches that view tree for every required id and either builds the
 * binding with all references or throws, naming the first id it could not find. The references are
 * final and set once in the private constructor, so a binding reflects only the tree it was bound
 * to and must be rebuilt for a new one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/**
 * View references for the build-info layout; rootView and scrollView are the same ScrollView.
 */
public final class BuildInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button collapse;

  @NonNull
  public final Button deletePb;

  @NonNull
  public final EditText etOrgCode;

  @NonNull
  public final EditText etOrgId;

  @NonNull
  public final Button expand;

  @NonNull
  public final LinearLayout infoSection;

  @NonNull
  public final RadioGroup rgEnv;

  @NonNull
  public final Button savePb;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvAppId;

  @NonNull
  public final TextView tvBaseUrl;

  @NonNull
  public final TextView tvBuildId;

  @NonNull
  public final TextView tvBuildType;

  @NonNull
  public final TextView tvEnv;

  @NonNull
  public final TextView tvLibVersion;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private so that every instance comes from bind, after all lookups have succeeded.
   */
  private BuildInfoBinding(@NonNull ScrollView rootView, @NonNull Button collapse,
      @NonNull Button deletePb, @NonNull EditText etOrgCode, @NonNull EditText etOrgId,
      @NonNull Button expand, @NonNull LinearLayout infoSection, @NonNull RadioGroup rgEnv,
      @NonNull Button savePb, @NonNull ScrollView scrollView, @NonNull TextView tvAppId,
      @NonNull TextView tvBaseUrl, @NonNull TextView tvBuildId, @NonNull TextView tvBuildType,
      @NonNull TextView tvEnv, @NonNull TextView tvLibVersion, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.collapse = collapse;
    this.deletePb = deletePb;
    this.etOrgCode = etOrgCode;
    this.etOrgId = etOrgId;
    this.expand = expand;
    this.infoSection = infoSection;
    this.rgEnv = rgEnv;
    this.savePb = savePb;
    this.scrollView = scrollView;
    this.tvAppId = tvAppId;
    this.tvBaseUrl = tvBaseUrl;
    this.tvBuildId = tvBuildId;
    this.tvBuildType = tvBuildType;
    this.tvEnv = tvEnv;
    this.tvLibVersion = tvLibVersion;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BuildInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes are not resolved against any container, and
    // the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuildInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false lets the parent supply layout params
    // for the root's XML attributes, while attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.build_info, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuildInfoBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the constructor call; id still
    // holds the resource id that was last tried, which the code after the block reports.
    missingId: {
      id = R.id.collapse;
      Button collapse = rootView.findViewById(id);
      if (collapse == null) {
        break missingId;
      }

      id = R.id.delete_pb;
      Button deletePb = rootView.findViewById(id);
      if (deletePb == null) {
        break missingId;
      }

      id = R.id.et_org_code;
      EditText etOrgCode = rootView.findViewById(id);
      if (etOrgCode == null) {
        break missingId;
      }

      id = R.id.et_org_id;
      EditText etOrgId = rootView.findViewById(id);
      if (etOrgId == null) {
        break missingId;
      }

      id = R.id.expand;
      Button expand = rootView.findViewById(id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.info_section;
      LinearLayout infoSection = rootView.findViewById(id);
      if (infoSection == null) {
        break missingId;
      }

      id = R.id.rg_env;
      RadioGroup rgEnv = rootView.findViewById(id);
      if (rgEnv == null) {
        break missingId;
      }

      id = R.id.save_pb;
      Button savePb = rootView.findViewById(id);
      if (savePb == null) {
        break missingId;
      }

      id = R.id.tv_app_id;
      TextView tvAppId = rootView.findViewById(id);
      if (tvAppId == null) {
        break missingId;
      }

      id = R.id.tv_base_url;
      TextView tvBaseUrl = rootView.findViewById(id);
      if (tvBaseUrl == null) {
        break missingId;
      }

      id = R.id.tv_build_id;
      TextView tvBuildId = rootView.findViewById(id);
      if (tvBuildId == null) {
        break missingId;
      }

      id = R.id.tv_build_type;
      TextView tvBuildType = rootView.findViewById(id);
      if (tvBuildType == null) {
        break missingId;
      }

      id = R.id.tv_env;
      TextView tvEnv = rootView.findViewById(id);
      if (tvEnv == null) {
        break missingId;
      }

      id = R.id.tv_lib_version;
      TextView tvLibVersion = rootView.findViewById(id);
      if (tvLibVersion == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root itself is cast only after all children are found, so a root that is not a
      // ScrollView throws ClassCastException here rather than the missing-view error.
      ScrollView scrollView = (ScrollView) rootView;

      // The same scrollView fills both the rootView and scrollView slots, since the root needs no
      // separate id lookup.
      return new BuildInfoBinding(scrollView, collapse, deletePb, etOrgCode, etOrgId, expand,
          infoSection, rgEnv, savePb, scrollView, tvAppId, tvBaseUrl, tvBuildId, tvBuildType, tvEnv,
          tvLibVersion, tvVersion);
    }
    // getResourceName turns the numeric id into its package:type/entry name; for example, a
    // missing save_pb yields a message ending in id/save_pb.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means callers never receive a binding with a null field, despite the NonNull
    // annotations on every reference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
