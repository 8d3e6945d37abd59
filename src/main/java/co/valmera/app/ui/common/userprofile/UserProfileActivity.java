package co.valmera.app.ui.common.userprofile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import javax.inject.Inject;

import app.data.DataManager;
import app.shared.core.utils.ViewUtils;
import co.valmera.app.R;
import co.valmera.app.data.model.tutordashboard.TutorProfile;
import co.valmera.app.ui.base.BaseActivity;

/** The signed-in user's profile, which the tutor dashboard opens: picture, name and PRO label. */
public class UserProfileActivity extends BaseActivity {

    @Inject
    public DataManager dataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        getActivityComponent().inject(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.profile);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> finish());
        // Loaded by the tutor home before the dashboard could open this screen.
        TutorProfile profile = dataManager.getTutorProfile();
        if (profile == null) profile = new TutorProfile();
        ViewUtils.loadProfileImage(findViewById(co.valmera.doctor.R.id.iv_dp), profile.getImage(), profile.getName());
        ((TextView) findViewById(co.valmera.doctor.R.id.tv_name)).setText(profile.getName());
        // As on the dashboard: a pro tutor shows the label unless it is to be hidden.
        findViewById(R.id.tv_pro).setVisibility(profile.isPro() && !profile.isHideProLabel() ? View.VISIBLE : View.GONE);
    }
}
