/*
 * Lists the tutor's live courses as checkboxes and returns the ticked ones. onCreate builds a
 * scrolling list above a Done button and collects the ids of the courses the caller marked as
 * selected. It then loads the courses for PARAM_ENTITY_ID. show adds one checkbox per course,
 * ticked when its id was marked. onDone turns each ticked row back into a LiveCourseModel and
 * returns them with RESULT_OK.
 */
package co.valmera.app.ui.common.liveClasses.courseList;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import co.valmera.app.R;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.model.liveClasses.Course;
import co.valmera.app.data.model.liveClasses.courseList.LiveCourseModel;
import co.valmera.app.di.component.ApplicationComponent;
import co.valmera.app.ui.base.ApiError;
import co.valmera.app.ui.base.BaseActivity;
import io.reactivex.disposables.Disposable;

/**
 * The tutor's courses, to choose the ones a live class is held for: those in PARAM_COURSE_LIST
 * come ticked, Done hands the ticked ones back under PARAM_COURSE_LIST.
 */
public class CourseListLiveActivity extends BaseActivity {

    /**
     * This list runs parallel to courses: the box at index i belongs to the course at index i,
     * which onDone relies on.
     */
    private final List<CheckBox> boxes = new ArrayList<>();
    private final List<Course> courses = new ArrayList<>();
    private LinearLayout list;
    private Disposable loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        // A height of 0 with a weight of 1 lets the scroll view take all the space left over,
        // keeping Done at the bottom.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText(R.string.done);
        done.setOnClickListener(view -> onDone());
        root.addView(done);
        setContentView(root);

        List<Integer> chosen = new ArrayList<>();
        ArrayList<LiveCourseModel> given = getIntent().getParcelableArrayListExtra("PARAM_COURSE_LIST");
        if (given != null) {
            for (LiveCourseModel model : given) {
                // Only entries with selected equal to 1 and a non-null course id count.
                if (model.getSelected() == 1 && model.getCourseId() != null) chosen.add(model.getCourseId());
            }
        }
        ApplicationComponent app = ((ValmeraApplication) getApplication()).getApplicationComponent();
        // Without the extra, the entity id is -1.
        loading = app.getDataManager().getLiveCourses(getIntent().getIntExtra("PARAM_ENTITY_ID", -1))
                .subscribeOn(app.getSchedulerProvider().io())
                .observeOn(app.getSchedulerProvider().ui())
                .subscribe(answer -> show(answer, chosen), error -> showErrorMessage(ApiError.Companion.from(error).getMessage()));
    }

    private void show(List<Course> answer, List<Integer> chosen) {
        for (Course course : answer) {
            CheckBox box = new CheckBox(this);
            box.setText(course.getName());
            // A course stays unticked when the caller gave no list or did not mark that course.
            box.setChecked(chosen.contains(course.getId()));
            list.addView(box);
            boxes.add(box);
            courses.add(course);
        }
    }

    private void onDone() {
        ArrayList<LiveCourseModel> picked = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            if (!boxes.get(i).isChecked()) continue;
            LiveCourseModel model = new LiveCourseModel();
            model.setCourseId(courses.get(i).getId());
            model.setName(courses.get(i).getName());
            model.setSubscribers(courses.get(i).getSubscribers());
            // Each returned model carries the id, name and subscribers, with selected set to 1;
            // nothing else from the course is copied.
            model.setSelected(1);
            picked.add(model);
        }
        // Tapped before the courses arrive, or after a failed load, Done returns an empty list.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("PARAM_COURSE_LIST", picked));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps a late answer from adding rows to a finished screen.
        if (loading != null) loading.dispose();
        super.onDestroy();
    }
}
