/*
 * Hosts two pages, study material and videos, in a tabbed ViewPager whose tab names, order and
 * toolbar title can be overridden by intent extras. The filter menu item asks the presenter for
 * tags. The received tags are merged with the current selection and opened in SelectTagsActivity
 * under request code 1234, and the returned selection is handed to both fragments, which reload.
 * At creation a video id from the intent may also be sent to the presenter, and its status reply
 * either opens a YouTube video deeplink or shows a message. The tags list is shared state: it is
 * created empty in initViews, replaced by mergeTags and by the selection result, and read by the
 * menu to choose the filter icon.
 */
package co.valmera.app.ui.common.freeresources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.content.ContextCompat;

import co.valmera.app.R;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel;
import co.valmera.app.data.model.common.deeplink.DeeplinkModel;
import co.valmera.app.data.model.tabs.StudyMaterialTabModel;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity;
import co.valmera.app.ui.common.freeresources.studymaterial.StudyMaterialFragment;

import com.google.android.material.tabs.TabLayout;

import co.valmera.app.ui.base.BaseFragment;
import co.valmera.app.ui.common.utils.AppUtils;
import app.shared.core.ui.common.helpers.pager.FreeResourcesPagerAdapter;
import app.shared.core.ui.common.freeresources.FreeResourcesPresenter;
import app.shared.core.ui.common.freeresources.FreeResourcesView;
import app.shared.core.ui.feature.content.videos.VideosFragment;
import co.valmera.app.utils.AppConstants;
import app.core.main.utils.CurrencyUtils;
import co.valmera.app.utils.DeeplinkUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FreeResourcesActivity extends BaseActivity implements FreeResourcesView, VideosFragment.VideosFragmentListener,
        StudyMaterialFragment.StudyMaterialFragmentListener {


    /**
     * Both keys are final fields set from literals, so they are compile-time constants and can
     * serve as the case labels in setupViewPager.
     */
    public final String studyMaterialTabKey = "STUDY_MATERIAL";
    public final String videosTabKey = "VIDEOS";
    @Inject
    public FreeResourcesPresenter<FreeResourcesView> presenter;

    @BindView(R.id.tab_layout_payments)
    public TabLayout tab_layout;
    @BindView(R.id.view_pager_payments)
    public ViewPager view_pager;
    @BindView(co.valmera.doctor.R.id.toolbar)
    public Toolbar toolbar;

    /**
     * Null until initViews sets it to an empty list; after that it only ever points at a whole new
     * list.
     */
    public ArrayList<NameId> tags;
    public String firstTabName, secondTabName;
    public String toolbarTitle;
    /**
     * When true the videos page comes first; set from the TAB_INTER_CHANGED extra in onCreate.
     */
    public boolean isTabOrderReversed = false;
    /**
     * Both fragment fields are set in setupViewPager, either to new instances or to fragments the
     * fragment manager restored.
     */
    public StudyMaterialFragment studyMaterialFragment;
    public VideosFragment videosFragment;
    public FreeResourcesPagerAdapter pagerAdapter;

    @Override
    public void setProgressVisible(boolean visible) {

    }

    @Override
    public boolean isViewActive() {
        return true;
    }

    @Override
    public void onTagsReceived(ArrayList<NameId> nameIds) {
        // Merging first means the selection screen gets the latest tags with the earlier choices
        // still marked.
        mergeTags(nameIds);
        openTagSelection();
    }

    @Override
    public void onResourceStatusReceived(ResourceStatusResponseModel responseModel) {
        // Anything other than the YES value counts as inactive and leads to a message instead of a
        // video.
        if (responseModel.getResourceStatusData().getVideoStatus() == AppConstants.YesNo.YES.getValue()) {
            String youtubeKey = responseModel.getYoutubeKey();
            // An active status with an empty key does nothing at all.
            if (!TextUtils.isEmpty(youtubeKey)) {
                DeeplinkModel deeplinkModel = new DeeplinkModel();
                deeplinkModel.setScreen("UTIL_VIDEO");
                deeplinkModel.setParamOne(youtubeKey);
                deeplinkModel.setParamTwo(CurrencyUtils.VideoType.YOUTUBE_HTML.getType());
                deeplinkModel.setParamThree("false");
                DeeplinkUtils.Companion.openDeeplink(this, deeplinkModel, null);
            }
        } else if (!TextUtils.isEmpty(responseModel.getMessage())) {
            showMessage(responseModel.getMessage());
        } else {
            showMessage(R.string.inactive_resource_fallback_message);
        }
    }

    /**
     * Stops at the first selected tag; an empty list gives false.
     */
    public final boolean hasSelectedTags() {
        boolean hasSelectedTag = false;
        for (NameId tag : tags) {
            if (tag.isSelected()) {
                hasSelectedTag = true;
                break;
            }
        }
        return hasSelectedTag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Result of the tag selection screen
            case 1234:
                if (resultCode == RESULT_OK) {
                    // The returned list replaces tags whole. Running setupToolbar again calls
                    // setSupportActionBar, which rebuilds the options menu so the filter icon
                    // reflects the new selection.
                    tags = data.getParcelableArrayListExtra("PARAM_ITEMS");
                    setupToolbar();

                    // Pass the selected tags to the study material tab
                    studyMaterialFragment.setSelectedTags(tags);
                    studyMaterialFragment.reloadMaterials();

                    // Pass the selected tags to the videos tab
                    videosFragment.setTags(tags);
                    videosFragment.reloadVideos();
                }
                // A cancelled selection leaves the tags and both fragments unchanged.
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments);
        // The presenter and views must be ready before initViews and fetchDeeplinkVideo use them.
        initDependencies();

        firstTabName = getString(R.string.study_material);
        secondTabName = getString(R.string.view_pager_free_resource_videos);
        toolbarTitle = getString(R.string.study_material);

        // An extra that is present but empty keeps the default name.
        if (getIntent().hasExtra("DEEPLINK_FIRST_TAB_NAME") &&
                AppUtils.isNotEmpty(getIntent().getStringExtra("DEEPLINK_FIRST_TAB_NAME")))
            firstTabName = getIntent().getStringExtra("DEEPLINK_FIRST_TAB_NAME");

        if (getIntent().hasExtra("DEEPLINK_SECOND_TAB_NAME") &&
                AppUtils.isNotEmpty(getIntent().getStringExtra("DEEPLINK_SECOND_TAB_NAME")))
            secondTabName = getIntent().getStringExtra("DEEPLINK_SECOND_TAB_NAME");

        if (getIntent().hasExtra("TAB_INTER_CHANGED"))
            isTabOrderReversed = AppUtils.toBoolean(getIntent().getStringExtra("TAB_INTER_CHANGED"));

        // The title is replaced only by a non-empty extra; otherwise it stays the study material
        // string.
        if (AppUtils.isNotEmpty(getIntent().getStringExtra("DEEPLINK_TOOLBAR_NAME")))
            toolbarTitle = getIntent().getStringExtra("DEEPLINK_TOOLBAR_NAME");

        // initViews builds the pager and tabs, which selectInitialTab then selects from, so this
        // order must hold.
        initViews();
        selectInitialTab();
        fetchDeeplinkVideo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_option, menu);
        MenuItem menuItem = menu.findItem(R.id.option_1);
        // The blank title leaves only the icon visible; the red-dot icon appears when any tag is
        // selected.
        menuItem.setTitle("");
        if (hasSelectedTags()) {
            menuItem.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter_red_dot_color_white_22dp));
        } else {
            menuItem.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter_color_white_20dp));
        }
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.option_1) {
            // The selection screen does not open here; it opens once the presenter calls
            // onTagsReceived.
            presenter.fetchTags();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public final void openTagSelection() {
        // The tags go out under param_selectable_list, and the chosen list comes back under
        // PARAM_ITEMS in onActivityResult.
        startActivityForResult(new Intent(this, SelectTagsActivity.class)
                .putParcelableArrayListExtra("param_selectable_list", tags).
                        putExtra("PARAM_SHOW_ADD_OPTION", false), 1234);
    }

    public final void fetchDeeplinkVideo() {
        String videoId = getIntent().getStringExtra("PARAM_VIDEO_ID");
        // AppUtils decides whether the extra must first be reduced to an id.
        if (AppUtils.needsParsing(videoId)) {
            videoId = AppUtils.parseVideoId(videoId);
        }

        // A null or empty id sends no request.
        if (!TextUtils.isEmpty(videoId)) {
            // The org id string resource must hold a decimal integer, or Integer.parseInt throws
            // NumberFormatException.
            presenter.fetchResourceStatus(videoId, Integer.parseInt(getString(R.string.valmera_org_id)));
        }
    }

    // Replaces the tag list with the received one, keeping the earlier selection
    public final void mergeTags(ArrayList<NameId> nameIds) {
        // Keying by id means a later duplicate id in the received list overwrites an earlier one.
        SparseArray<NameId> nameIdSparseArray = new SparseArray<>();
        for (NameId nameId : nameIds) {
            nameIdSparseArray.put(nameId.getId(), nameId);
        }

        for (NameId tag : tags) {
            if (tag.isSelected()) {
                // A selected tag missing from the received list is dropped; a flag already set on
                // a received tag is kept.
                NameId selectedNameId = nameIdSparseArray.get(tag.getId(), null);
                if (selectedNameId != null) {
                    selectedNameId.setIsSelected(true);
                }
            }
        }

        ArrayList<NameId> updatedTags = new ArrayList<>();
        // SparseArray iterates in ascending key order, so the result is sorted by id. For example,
        // old tags [3 selected, 5] and received [5, 3, 8] give [3 selected, 5, 8].
        for (int i = 0; i < nameIdSparseArray.size(); i++) {
            updatedTags.add(nameIdSparseArray.valueAt(i));
        }

        tags = updatedTags;
    }

    public final void selectInitialTab() {
        String tabName = getIntent().getStringExtra("PARAM_TAB_NAME");

        // Only the default videos tab string, compared case-insensitively, gives index 1, the
        // videos page in the usual order. A null or deeplink tab name gives 0, and so does the
        // videos name when the order is reversed, since the videos page is then the first.
        int tabPosition = !isTabOrderReversed && getString(R.string.view_pager_free_resource_videos).equalsIgnoreCase(tabName) ? 1 : 0;
        // Only position 1 needs a change, and the selection runs 100 ms later on the tab layout's
        // message queue.
        if (tabPosition > 0) {
            tab_layout.postDelayed(() -> selectTab(tabPosition), 100);
        }
    }

    private void selectTab(int pos) {
        tab_layout.getTabAt(pos).select();
    }

    public final void initDependencies() {
        setUnbinder(ButterKnife.bind(this));
        // Binding and injection set different fields, so their order here does not matter, but
        // onAttach must come last.
        getActivityComponent().inject(this);
        presenter.onAttach(this);
    }

    @Override
    public void refreshVisibleFragments() {
        // Only a page that is attached and visible, and has not loaded yet, loads, so this can be
        // called repeatedly without loading twice.
        if (videosFragment.isAdded() && videosFragment.isVisible()) {
            if(!videosFragment.isDataLoaded()) {
                videosFragment.loadData();
            }
        }

        if (studyMaterialFragment.isAdded() && studyMaterialFragment.isVisible()) {
            if(!studyMaterialFragment.isDataLoaded()) {
                studyMaterialFragment.loadData();
            }
        }
    }

    public final void setupViewPager() {
        pagerAdapter = new FreeResourcesPagerAdapter(getSupportFragmentManager());
        StudyMaterialTabModel studyMaterialTab = new StudyMaterialTabModel(studyMaterialTabKey, firstTabName);
        StudyMaterialTabModel videosTab = new StudyMaterialTabModel(videosTabKey, secondTabName);
        List<StudyMaterialTabModel> tabs = new ArrayList<>();
        // Each page keeps its own tab name, whichever position it takes.
        if (isTabOrderReversed) {
            tabs.add(0, videosTab);
            tabs.add(1, studyMaterialTab);
        } else {
            tabs.add(0, studyMaterialTab);
            tabs.add(1, videosTab);
        }

        for (StudyMaterialTabModel item : tabs) {
            // Reuse a fragment the fragment manager still holds, if any
            Fragment fragment = FreeResourcesPagerAdapter.findFragment(getSupportFragmentManager(),
                    view_pager.getId(), pagerAdapter.getFragmentTag(item.getFragmentNameToLoad()));

            // The fragment fields are assigned in every branch, so later calls reach the instance
            // actually shown in the pager.
            if (fragment == null) {
                switch (item.getFragmentNameToLoad()) {
                    case studyMaterialTabKey:
                        studyMaterialFragment = StudyMaterialFragment.Companion.newInstance();
                        fragment = studyMaterialFragment;
                        break;

                    case videosTabKey:
                        videosFragment = VideosFragment.Companion.newInstance(null, null, true, 0);
                        fragment = videosFragment;
                        break;

                    default:
                        break;
                }
            } else if (fragment instanceof StudyMaterialFragment) {
                studyMaterialFragment = (StudyMaterialFragment) fragment;
            } else if (fragment instanceof VideosFragment) {
                videosFragment = (VideosFragment) fragment;
            }
            pagerAdapter.addFragment(fragment, item.getTabNameToShow());
        }

        view_pager.setAdapter(pagerAdapter);
        // With the limit equal to the page count, both pages stay alive when the user switches
        // tabs.
        view_pager.setOffscreenPageLimit(pagerAdapter.getCount());

        // The tabs take their titles from the names given to addFragment.
        tab_layout.setupWithViewPager(view_pager);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page must be a BaseFragment for this cast; a page loads its data the first
                // time it is selected.
                BaseFragment fragment = (BaseFragment) pagerAdapter.getItem(position);
                if (!fragment.isDataLoaded())
                    fragment.loadData();
            }
        });

    }

    public final void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        // toolbarTitle must be set before this runs, which onCreate does ahead of initViews.
        getSupportActionBar().setTitle(toolbarTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public final void initViews() {
        setupToolbar();
        setupViewPager();
        // Starts the selection empty, so the menu shows the plain filter icon until tags are
        // chosen.
        tags = new ArrayList<>();
    }

    /**
     * tabName is matched in selectInitialTab. videoPath may be null, in which case no video is
     * opened.
     */
    public static void launch(Context context, String tabName, String videoPath) {
        // Only the tab name and video id are passed, so tab names, order and title keep their
        // defaults.
        Intent intent = new Intent(context, FreeResourcesActivity.class);
        intent.putExtra("PARAM_TAB_NAME", tabName);
        intent.putExtra("PARAM_VIDEO_ID", videoPath);
        context.startActivity(intent);
    }
}
