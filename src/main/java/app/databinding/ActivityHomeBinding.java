/*
 * Binds the activity_home layout, whose root is a DrawerLayout. It collects a bottom navigation
 * bar, a floating action button, a search view, a tab layout, a toolbar and a
 * NonSwipableViewPager. Four included sections are wrapped in their own bindings: fixed card,
 * common drawer, sticky card and a no-connection retry layout. inflate creates the layout and
 * hands it to bind. bind checks each id in turn and throws on the first one missing; otherwise it
 * builds the binding. The root drawer is stored twice, as rootView and drawerLayout, and both
 * fields point to the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;
import co.valmera.app.ui.custom.NonSwipableViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final BottomNavigationView bottomView;

  /**
   * Holds a FixedCardBinding over the view with id cl_fixed_card rather than the view itself.
   */
  @NonNull
  public final FixedCardBinding clFixedCard;

  /**
   * This is the same object as rootView: the root itself is used as the drawer, not a child found
   * by id.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout dynamicIcon;

  @NonNull
  public final FloatingActionButton fabHome;

  @NonNull
  public final ImageView ivNotificationPanel;

  @NonNull
  public final ImageView ivSearchHome;

  /**
   * Bound from the view with id ll_common_drawer, so the field name does not match the id it comes
   * from.
   */
  @NonNull
  public final CommonDrawerBinding commonDrawer;

  @NonNull
  public final LayoutStickyCardBinding layoutStickyCard;

  @NonNull
  public final LinearLayout llNew;

  /**
   * Holds a NoConnectionBinding over the view with id ll_retry_layout, so the offline and retry
   * text views are reached as retryLayout.bOffline and retryLayout.bRetry.
   */
  @NonNull
  public final NoConnectionBinding retryLayout;

  @NonNull
  public final RelativeLayout rlBottomView;

  @NonNull
  public final SearchView searchViewHome;

  @NonNull
  public final TabLayout tabLayoutHome;

  @NonNull
  public final Toolbar toolbarHome;

  @NonNull
  public final TextView tvNew;

  @NonNull
  public final TextView tvSearchHome;

  @NonNull
  public final NonSwipableViewPager viewPagerHome;

  /**
   * The drawer is passed twice, first as the root and later as drawerLayout; bind supplies the
   * same object for both.
   */
  public ActivityHomeBinding(@NonNull DrawerLayout rootView,
      @NonNull BottomNavigationView bottomView, @NonNull FixedCardBinding clFixedCard,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout dynamicIcon,
      @NonNull FloatingActionButton fabHome, @NonNull ImageView ivNotificationPanel,
      @NonNull ImageView ivSearchHome, @NonNull CommonDrawerBinding commonDrawer,
      @NonNull LayoutStickyCardBinding layoutStickyCard, @NonNull LinearLayout llNew, @NonNull NoConnectionBinding retryLayout,
      @NonNull RelativeLayout rlBottomView, @NonNull SearchView searchViewHome,
      @NonNull TabLayout tabLayoutHome, @NonNull Toolbar toolbarHome, @NonNull TextView tvNew,
      @NonNull TextView tvSearchHome, @NonNull NonSwipableViewPager viewPagerHome) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.clFixedCard = clFixedCard;
    this.drawerLayout = drawerLayout;
    this.dynamicIcon = dynamicIcon;
    this.fabHome = fabHome;
    this.ivNotificationPanel = ivNotificationPanel;
    this.ivSearchHome = ivSearchHome;
    this.commonDrawer = commonDrawer;
    this.layoutStickyCard = layoutStickyCard;
    this.llNew = llNew;
    this.retryLayout = retryLayout;
    this.rlBottomView = rlBottomView;
    this.searchViewHome = searchViewHome;
    this.tabLayoutHome = tabLayoutHome;
    this.toolbarHome = toolbarHome;
    this.tvNew = tvNew;
    this.tvSearchHome = tvSearchHome;
    this.viewPagerHome = viewPagerHome;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone: with a null parent and false, the root is neither given container
    // layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching to the addView call below; with attachToParent true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // id is set before each lookup so that a break leaves it holding the failing id. For example,
    // if tab_layout_home is missing, the twelve lookups before it have already succeeded, id still
    // holds tab_layout_home's id and the message names it; later ids are never looked up.
    missingId: {
      id = R.id.bottom_view;
      BottomNavigationView bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.cl_fixed_card;
      View clFixedCard = rootView.findViewById(id);
      if (clFixedCard == null) {
        break missingId;
      }
      FixedCardBinding binding_clFixedCard = FixedCardBinding.bind(clFixedCard);

      // The root is cast without a lookup, between two lookups. A root that is not a DrawerLayout
      // therefore throws ClassCastException here, after bottom_view and cl_fixed_card were found,
      // instead of producing the missing-view message.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.dynamicIcon;
      LinearLayout dynamicIcon = rootView.findViewById(id);
      if (dynamicIcon == null) {
        break missingId;
      }

      id = R.id.fab_home;
      FloatingActionButton fabHome = rootView.findViewById(id);
      if (fabHome == null) {
        break missingId;
      }

      id = R.id.iv_notification_panel;
      ImageView ivNotificationPanel = rootView.findViewById(id);
      if (ivNotificationPanel == null) {
        break missingId;
      }

      id = R.id.iv_search_home;
      ImageView ivSearchHome = rootView.findViewById(id);
      if (ivSearchHome == null) {
        break missingId;
      }

      id = R.id.ll_common_drawer;
      View llCommonDrawer = rootView.findViewById(id);
      if (llCommonDrawer == null) {
        break missingId;
      }
      CommonDrawerBinding binding_commonDrawer = CommonDrawerBinding.bind(llCommonDrawer);

      id = R.id.layout_sticky_card;
      View layoutStickyCard = rootView.findViewById(id);
      if (layoutStickyCard == null) {
        break missingId;
      }
      LayoutStickyCardBinding binding_layoutStickyCard = LayoutStickyCardBinding.bind(layoutStickyCard);

      id = R.id.ll_new;
      LinearLayout llNew = rootView.findViewById(id);
      if (llNew == null) {
        break missingId;
      }

      // This id comes from co.valmera.doctor.R, while the ids around it come from the imported R.
      id = co.valmera.doctor.R.id.ll_retry_layout;
      View retryLayout = rootView.findViewById(id);
      if (retryLayout == null) {
        break missingId;
      }
      NoConnectionBinding binding_retryLayout = NoConnectionBinding.bind(retryLayout);

      id = R.id.rl_bottom_view;
      RelativeLayout rlBottomView = rootView.findViewById(id);
      if (rlBottomView == null) {
        break missingId;
      }

      id = R.id.search_view_home;
      SearchView searchViewHome = rootView.findViewById(id);
      if (searchViewHome == null) {
        break missingId;
      }

      id = R.id.tab_layout_home;
      TabLayout tabLayoutHome = rootView.findViewById(id);
      if (tabLayoutHome == null) {
        break missingId;
      }

      id = R.id.toolbar_home;
      Toolbar toolbarHome = rootView.findViewById(id);
      if (toolbarHome == null) {
        break missingId;
      }

      id = R.id.tv_new;
      TextView tvNew = rootView.findViewById(id);
      if (tvNew == null) {
        break missingId;
      }

      id = R.id.tv_search_home;
      TextView tvSearchHome = rootView.findViewById(id);
      if (tvSearchHome == null) {
        break missingId;
      }

      id = R.id.view_pager_home;
      // findViewById infers its return type, so a view under this id that is not a
      // NonSwipableViewPager throws ClassCastException on this assignment rather than returning
      // null.
      NonSwipableViewPager viewPagerHome = rootView.findViewById(id);
      if (viewPagerHome == null) {
        break missingId;
      }

      // drawerLayout appears twice in the call: once for rootView and once for the drawerLayout
      // field.
      return new ActivityHomeBinding(drawerLayout, bottomView, binding_clFixedCard,
          drawerLayout, dynamicIcon, fabHome, ivNotificationPanel, ivSearchHome, binding_commonDrawer,
          binding_layoutStickyCard, llNew, binding_retryLayout, rlBottomView, searchViewHome, tabLayoutHome, toolbarHome,
          tvNew, tvSearchHome, viewPagerHome);
    }
    // Reached only through a break out of the block above, with id holding the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
