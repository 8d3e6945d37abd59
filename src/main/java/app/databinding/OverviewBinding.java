/*
 * Binds the views of the fragment_overview layout to final fields, so callers reach them without
 * repeated lookups. inflate creates the layout, optionally adds it to a parent, and hands the root
 * to bind. bind finds each child by id, wraps four of the found views in their own binding types,
 * casts the root to RelativeLayout and passes everything to the constructor. The constructor only
 * stores the references. The object holds no other state, and its fields never change after
 * construction because all are final.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.valmera.app.R;
import co.valmera.app.ui.custom.CommonTextWithIconButton;

import com.github.siyamed.shapeimageview.CircularImageView;

/**
 * Implements ViewBinding and narrows getRoot to RelativeLayout. Instances come from bind, from
 * inflate, or from the public constructor, which checks nothing.
 */
public final class OverviewBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Found under co.valmera.doctor.R.id.b_done rather than the imported co.valmera.app.R. The
     * inflated tree must carry that class's integer on this Button, or bind stops at its very
     * first lookup. It is the one field kept in snake case.
     */
    public final Button b_done;
    /**
     * Both ctwib fields are of the custom CommonTextWithIconButton type. The views under their ids
     * must be that class or a subclass for bind to produce them.
     */
    public final CommonTextWithIconButton ctwibAddBatchTimings;
    public final CommonTextWithIconButton ctwibEditBatchDetails;
    /**
     * The idIv and idTv fields come from ids prefixed id_ and are separate from the similarly
     * named iv and tv fields. For example, idTvAttendance and tvAttendance are two distinct views,
     * bound from id_tv_attendance and tv_attendance, and both must be present.
     */
    public final ImageView idIvAttendance;
    public final ImageView idIvBatchCode;
    public final ImageView idIvBook;
    public final ImageView idIvClass;
    public final ImageView idIvClock;
    /**
     * Each idTv field is a plain TextView. This class never sets its text, so its content is
     * whatever the layout declares until caller code changes it.
     */
    public final TextView idTvAttendance;
    public final TextView idTvBatchCode;
    public final TextView idTvClass;
    public final TextView idTvSubject;
    /**
     * idTvTimings is found through co.valmera.app.R, while tvTimings is found through
     * co.valmera.doctor.R. The two timing text views therefore come from ids in different R
     * classes.
     */
    public final TextView idTvTimings;
    /**
     * The three faculty image slots are fixed fields. bind requires all three to exist, so a
     * layout with fewer slots fails to bind instead of leaving a field null.
     */
    public final CircularImageView ivFaculty1;
    public final CircularImageView ivFaculty2;
    public final CircularImageView ivFaculty3;
    /**
     * ivShareWhatsapp is a plain ImageView, found between the faculty and student images. No click
     * handling is attached by this class.
     */
    public final ImageView ivShareWhatsapp;
    /**
     * Like the faculty slots, all three student images must be present. Each is looked up on its
     * own, so a missing second image is reported even when the first exists.
     */
    public final CircularImageView ivStudent1;
    public final CircularImageView ivStudent2;
    public final CircularImageView ivStudent3;
    /**
     * layoutFaculties and layoutStudents are LinearLayouts found under their own ids, separate
     * from the llFaculties and llStudents fields further down.
     */
    public final LinearLayout layoutFaculties;
    /**
     * Holds the RecentAnnouncementBinding built from the view with id layout_recent_announcement,
     * not that view itself. Views inside that include are reached through this object.
     */
    public final RecentAnnouncementBinding layoutRecentAnnouncement;
    public final LinearLayout layoutStudents;
    /**
     * llAnnouncements and llAnnouncementsBody are two separate LinearLayout lookups. Both must
     * exist for bind to succeed, whatever their nesting in the layout.
     */
    public final LinearLayout llAnnouncements;
    public final LinearLayout llAnnouncementsBody;
    public final LinearLayout llAttendance;
    public final LinearLayout llBatchCodeWhatsapp;
    public final LinearLayout llBatchNoTimings;
    public final LinearLayout llBatchTimings;
    public final LinearLayout llBatchTimingsViewAll;
    public final LinearLayout llBatches;
    public final LinearLayout llBtnDone;
    /**
     * Despite its ll prefix, llChallenges is a RankPointsBinding, not a LinearLayout. bind builds
     * it from the view found under R.id.ll_challenges.
     */
    public final RankPointsBinding llChallenges;
    public final LinearLayout llContent;
    public final LinearLayout llCourse;
    public final LinearLayout llFaculties;
    public final LinearLayout llJoinRequests;
    /**
     * llLiveStream and llZoomLive share the RowBottomTextBinding type but are two separate
     * instances, each built over its own view. A change made through one reaches a different view
     * than the other.
     */
    public final RowBottomTextBinding llLiveStream;
    public final LinearLayout llStudents;
    public final LinearLayout llSubjects;
    public final RowBottomTextBinding llZoomLive;
    /**
     * rvBatches is only located here. This class sets no adapter and no layout manager, so the
     * caller must supply both before the list can show items.
     */
    public final RecyclerView rvBatches;
    /**
     * Holds the view passed to bind, cast to RelativeLayout; getRoot returns it. Every other field
     * was found through it with findViewById.
     */
    public final RelativeLayout rootView;
    /**
     * svContent is a NestedScrollView. Nothing in this class links it to swipeRefreshLayout, so
     * any scroll or refresh coordination depends on the layout and on caller code.
     */
    public final NestedScrollView svContent;
    /**
     * Comes from co.valmera.doctor.R.id.swipe_refresh_layout. Its constructor parameter has the
     * same name as the field, unlike every other parameter.
     */
    public final SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Though named like text views, tvAddFaculty and tvAddStudent are typed
     * CommonTextWithIconButton. tvAddFaculty's id comes from co.valmera.doctor.R, while
     * tvAddStudent's comes from co.valmera.app.R.
     */
    public final CommonTextWithIconButton tvAddFaculty;
    public final CommonTextWithIconButton tvAddStudent;
    /**
     * bind and the constructor never change visibility, text or any other attribute.
     * tvAnnouncementEmpty and every other view keep the state the layout declares until caller
     * code changes them.
     */
    public final TextView tvAnnouncementEmpty;
    public final TextView tvArchiveLabel;
    public final TextView tvAttendance;
    public final TextView tvBatchCode;
    public final TextView tvBatchName;
    public final TextView tvBatchTimings;
    public final TextView tvChallenges;
    public final TextView tvClass;
    public final TextView tvFaculties;
    /**
     * tvFacultyCount and tvTotalStudents are plain TextViews. Any count they show is text set by
     * the caller, not computed by this class.
     */
    public final TextView tvFacultyCount;
    public final TextView tvJoinRequests;
    public final TextView tvMarkReviewAttendance;
    public final TextView tvRecentAnnouncements;
    public final TextView tvStudents;
    public final TextView tvSubject;
    public final TextView tvTimings;
    public final TextView tvTotalStudents;
    /**
     * tvViewAll is found through co.valmera.doctor.R and tvViewAllBatch through co.valmera.app.R.
     * They are separate lookups bound to separate views.
     */
    public final TextView tvViewAll;
    public final TextView tvViewAllBatch;
    /**
     * As the last lookup in bind, its absence is reported only when every other required view was
     * found. A layout missing both this view and an earlier one reports the earlier one.
     */
    public final TextView tvViewAnnouncements;

    /**
     * Stores each argument in its field without null or type checks, so a direct call can leave
     * fields null, which bind never does. Many parameters share the TextView, LinearLayout,
     * ImageView or CommonTextWithIconButton types. Swapping two of those compiles but binds the
     * wrong view, so bind's argument list must follow this exact order.
     */
    public OverviewBinding(RelativeLayout rootView, Button b_done, CommonTextWithIconButton ctwib_add_batch_timings, CommonTextWithIconButton ctwib_edit_batch_details, ImageView id_iv_attendance, ImageView id_iv_batch_code, ImageView id_iv_book, ImageView id_iv_class, ImageView id_iv_clock, TextView id_tv_attendance, TextView id_tv_batch_code, TextView id_tv_class, TextView id_tv_subject, TextView id_tv_timings, CircularImageView iv_faculty_1, CircularImageView iv_faculty_2, CircularImageView iv_faculty_3, ImageView iv_share_whatsapp, CircularImageView iv_student_1, CircularImageView iv_student_2, CircularImageView iv_student_3, LinearLayout layout_faculties, RecentAnnouncementBinding layout_recent_announcement, LinearLayout layout_students, LinearLayout ll_announcements, LinearLayout ll_announcements_body, LinearLayout ll_attendance, LinearLayout ll_batch_code_whatsapp, LinearLayout ll_batch_no_timings, LinearLayout ll_batch_timings, LinearLayout ll_batch_timings_view_all, LinearLayout ll_batches, LinearLayout ll_btn_done, RankPointsBinding ll_challenges, LinearLayout ll_content, LinearLayout ll_course, LinearLayout ll_faculties, LinearLayout ll_join_requests, RowBottomTextBinding ll_live_stream, LinearLayout ll_students, LinearLayout ll_subjects, RowBottomTextBinding ll_zoom_live, RecyclerView rv_batches, NestedScrollView sv_content, SwipeRefreshLayout swipeRefreshLayout, CommonTextWithIconButton tv_add_faculty, CommonTextWithIconButton tv_add_student, TextView tv_announcement_empty, TextView tv_archive_label, TextView tv_attendance, TextView tv_batch_code, TextView tv_batch_name, TextView tv_batch_timings, TextView tv_challenges, TextView tv_class, TextView tv_faculties, TextView tv_faculty_count, TextView tv_join_requests, TextView tv_mark_review_attendance, TextView tv_recent_announcements, TextView tv_students, TextView tv_subject, TextView tv_timings, TextView tv_total_students, TextView tv_view_all, TextView tv_view_all_batch, TextView tv_view_announcements) {
        // Java requires each final field to be assigned exactly once before the constructor
        // returns. Adding a field therefore also means adding a parameter, an assignment here and
        // an argument in bind.
        this.rootView = rootView;
        this.b_done = b_done;
        this.ctwibAddBatchTimings = ctwib_add_batch_timings;
        this.ctwibEditBatchDetails = ctwib_edit_batch_details;
        this.idIvAttendance = id_iv_attendance;
        this.idIvBatchCode = id_iv_batch_code;
        this.idIvBook = id_iv_book;
        this.idIvClass = id_iv_class;
        this.idIvClock = id_iv_clock;
        this.idTvAttendance = id_tv_attendance;
        this.idTvBatchCode = id_tv_batch_code;
        this.idTvClass = id_tv_class;
        this.idTvSubject = id_tv_subject;
        this.idTvTimings = id_tv_timings;
        this.ivFaculty1 = iv_faculty_1;
        this.ivFaculty2 = iv_faculty_2;
        this.ivFaculty3 = iv_faculty_3;
        this.ivShareWhatsapp = iv_share_whatsapp;
        this.ivStudent1 = iv_student_1;
        this.ivStudent2 = iv_student_2;
        this.ivStudent3 = iv_student_3;
        this.layoutFaculties = layout_faculties;
        // Receives a nested binding rather than a view. The distinct parameter type makes the
        // compiler catch a swap here, unlike the same-typed view parameters around it.
        this.layoutRecentAnnouncement = layout_recent_announcement;
        this.layoutStudents = layout_students;
        this.llAnnouncements = ll_announcements;
        this.llAnnouncementsBody = ll_announcements_body;
        this.llAttendance = ll_attendance;
        this.llBatchCodeWhatsapp = ll_batch_code_whatsapp;
        this.llBatchNoTimings = ll_batch_no_timings;
        this.llBatchTimings = ll_batch_timings;
        this.llBatchTimingsViewAll = ll_batch_timings_view_all;
        this.llBatches = ll_batches;
        this.llBtnDone = ll_btn_done;
        // Receives the RankPointsBinding built in bind. llLiveStream and llZoomLive below likewise
        // receive RowBottomTextBinding objects, not the found views.
        this.llChallenges = ll_challenges;
        this.llContent = ll_content;
        this.llCourse = ll_course;
        this.llFaculties = ll_faculties;
        this.llJoinRequests = ll_join_requests;
        this.llLiveStream = ll_live_stream;
        this.llStudents = ll_students;
        this.llSubjects = ll_subjects;
        this.llZoomLive = ll_zoom_live;
        this.rvBatches = rv_batches;
        this.svContent = sv_content;
        // this. is required because the parameter shadows the field. Without it the statement
        // would assign the parameter to itself and leave the final field unset, which the compiler
        // rejects.
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.tvAddFaculty = tv_add_faculty;
        this.tvAddStudent = tv_add_student;
        this.tvAnnouncementEmpty = tv_announcement_empty;
        this.tvArchiveLabel = tv_archive_label;
        this.tvAttendance = tv_attendance;
        this.tvBatchCode = tv_batch_code;
        this.tvBatchName = tv_batch_name;
        this.tvBatchTimings = tv_batch_timings;
        this.tvChallenges = tv_challenges;
        this.tvClass = tv_class;
        this.tvFaculties = tv_faculties;
        this.tvFacultyCount = tv_faculty_count;
        this.tvJoinRequests = tv_join_requests;
        this.tvMarkReviewAttendance = tv_mark_review_attendance;
        this.tvRecentAnnouncements = tv_recent_announcements;
        this.tvStudents = tv_students;
        this.tvSubject = tv_subject;
        this.tvTimings = tv_timings;
        this.tvTotalStudents = tv_total_students;
        this.tvViewAll = tv_view_all;
        this.tvViewAllBatch = tv_view_all_batch;
        this.tvViewAnnouncements = tv_view_announcements;
    }

    @Override
    public RelativeLayout getRoot() {
        // Returns the stored RelativeLayout. The covariant return type spares callers the cast
        // that ViewBinding's View return type would need.
        return this.rootView;
    }

    /**
     * Inflates fragment_overview and binds it. With attachToParent true, parent must be non-null
     * or addView throws a NullPointerException. With a null parent and attachToParent false, the
     * inflater gets no root, so the root element's layout attributes that need a parent produce no
     * LayoutParams.
     */
    public static OverviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build LayoutParams suited to
        // parent without adding the view. Whether to add it is decided by the next step.
        View root = inflater.inflate(R.layout.fragment_overview, parent, false);
        if (attachToParent) {
            // The view is added before bind runs. If bind then throws, root stays inside parent
            // and no binding is returned for it.
            parent.addView(root);
        }
        // The inflated root goes straight to bind, which for this layout must see a RelativeLayout
        // root at its final cast.
        return bind(root);
    }

    /**
     * Looks up every required view under rootView in field order. Each lookup sits inside the
     * previous non-null check, so the first missing view skips all later lookups and falls through
     * the closing braces to the throw. Only that first missing id is reported. A null rootView
     * throws a NullPointerException at the first findViewById.
     */
    public static OverviewBinding bind(View rootView) {
        // id is always set just before the lookup it names. The throw at the end therefore reports
        // the lookup that failed, including this first one. Ids here come from both
        // co.valmera.doctor.R and co.valmera.app.R, and each line searches for the integer of
        // the class it names.
        int id = co.valmera.doctor.R.id.b_done;
        // A view found under this id but of another type throws a ClassCastException at this
        // assignment, not the missing-view exception. The same holds for every lookup below.
        Button bDone = rootView.findViewById(co.valmera.doctor.R.id.b_done);
        // A null bDone skips every nested block and lands on the throw, with id still holding
        // co.valmera.doctor.R.id.b_done. Each later check behaves the same way for its own id.
        if (bDone != null) {
            // From here id takes co.valmera.app.R values. Each id assignment and the findViewById
            // argument below it must name the same constant, or the error message would name a
            // view other than the missing one.
            id = R.id.ctwib_add_batch_timings;
            CommonTextWithIconButton ctwibAddBatchTimings = rootView.findViewById(R.id.ctwib_add_batch_timings);
            if (ctwibAddBatchTimings != null) {
                id = R.id.ctwib_edit_batch_details;
                CommonTextWithIconButton ctwibEditBatchDetails = rootView.findViewById(R.id.ctwib_edit_batch_details);
                if (ctwibEditBatchDetails != null) {
                    id = R.id.id_iv_attendance;
                    // Each lookup searches rootView and all its descendants. If two views share an
                    // id, only the one findViewById returns is bound, and the other is ignored.
                    ImageView idIvAttendance = rootView.findViewById(R.id.id_iv_attendance);
                    if (idIvAttendance != null) {
                        id = R.id.id_iv_batch_code;
                        ImageView idIvBatchCode = rootView.findViewById(R.id.id_iv_batch_code);
                        if (idIvBatchCode != null) {
                            id = R.id.id_iv_book;
                            ImageView idIvBook = rootView.findViewById(R.id.id_iv_book);
                            if (idIvBook != null) {
                                id = R.id.id_iv_class;
                                // The id_ prefixed lookups run as one block before any iv_faculty
                                // lookup. The order decides which missing id is reported first,
                                // not which views are required, since every view is required.
                                ImageView idIvClass = rootView.findViewById(R.id.id_iv_class);
                                if (idIvClass != null) {
                                    id = R.id.id_iv_clock;
                                    ImageView idIvClock = rootView.findViewById(R.id.id_iv_clock);
                                    if (idIvClock != null) {
                                        id = R.id.id_tv_attendance;
                                        TextView idTvAttendance = rootView.findViewById(R.id.id_tv_attendance);
                                        if (idTvAttendance != null) {
                                            id = R.id.id_tv_batch_code;
                                            TextView idTvBatchCode = rootView.findViewById(R.id.id_tv_batch_code);
                                            if (idTvBatchCode != null) {
                                                id = R.id.id_tv_class;
                                                // Worked case: a layout lacking only id_tv_class
                                                // passes every earlier check. This lookup then
                                                // returns null, id holds R.id.id_tv_class, control
                                                // falls through to the throw, and nothing after it
                                                // is searched.
                                                TextView idTvClass = rootView.findViewById(R.id.id_tv_class);
                                                if (idTvClass != null) {
                                                    id = R.id.id_tv_subject;
                                                    TextView idTvSubject = rootView.findViewById(R.id.id_tv_subject);
                                                    if (idTvSubject != null) {
                                                        id = R.id.id_tv_timings;
                                                        TextView idTvTimings = rootView.findViewById(R.id.id_tv_timings);
                                                        if (idTvTimings != null) {
                                                            id = R.id.iv_faculty_1;
                                                            // The faculty images are checked one at a time. If
                                                            // only iv_faculty_3 is absent, the first two lookups
                                                            // succeed and the message names iv_faculty_3.
                                                            CircularImageView ivFaculty1 = rootView.findViewById(R.id.iv_faculty_1);
                                                            if (ivFaculty1 != null) {
                                                                id = R.id.iv_faculty_2;
                                                                CircularImageView ivFaculty2 = rootView.findViewById(R.id.iv_faculty_2);
                                                                if (ivFaculty2 != null) {
                                                                    id = R.id.iv_faculty_3;
                                                                    CircularImageView ivFaculty3 = rootView.findViewById(R.id.iv_faculty_3);
                                                                    if (ivFaculty3 != null) {
                                                                        id = R.id.iv_share_whatsapp;
                                                                        // Placed between the faculty and student images in
                                                                        // the chain. A layout missing both this view and
                                                                        // iv_student_1 reports iv_share_whatsapp.
                                                                        ImageView ivShareWhatsapp = rootView.findViewById(R.id.iv_share_whatsapp);
                                                                        if (ivShareWhatsapp != null) {
                                                                            id = R.id.iv_student_1;
                                                                            CircularImageView ivStudent1 = rootView.findViewById(R.id.iv_student_1);
                                                                            if (ivStudent1 != null) {
                                                                                id = R.id.iv_student_2;
                                                                                CircularImageView ivStudent2 = rootView.findViewById(R.id.iv_student_2);
                                                                                if (ivStudent2 != null) {
                                                                                    id = R.id.iv_student_3;
                                                                                    CircularImageView ivStudent3 = rootView.findViewById(R.id.iv_student_3);
                                                                                    if (ivStudent3 != null) {
                                                                                        id = R.id.layout_faculties;
                                                                                        // layout_faculties is searched in the whole tree
                                                                                        // under rootView. A matching id inside an included
                                                                                        // layout would satisfy it just as well.
                                                                                        LinearLayout layoutFaculties = rootView.findViewById(R.id.layout_faculties);
                                                                                        if (layoutFaculties != null) {
                                                                                            id = R.id.layout_recent_announcement;
                                                                                            // Found as a plain View because the binding type,
                                                                                            // not the view type, is what gets stored. The null
                                                                                            // check guards the id before the nested bind is
                                                                                            // called.
                                                                                            View layoutRecentAnnouncementView = rootView.findViewById(R.id.layout_recent_announcement);
                                                                                            if (layoutRecentAnnouncementView != null) {
                                                                                                // RecentAnnouncementBinding.bind runs before any
                                                                                                // later lookup. Any exception it throws leaves this
                                                                                                // method directly, skipping the missing-view throw
                                                                                                // at the end.
                                                                                                RecentAnnouncementBinding layoutRecentAnnouncement = RecentAnnouncementBinding.bind(layoutRecentAnnouncementView);
                                                                                                // Indentation stops deepening here, but each if
                                                                                                // still nests inside the previous one, so the
                                                                                                // skip-to-throw rule still holds. The matching
                                                                                                // closing braces all appear after the return.
                                                                                                id = R.id.layout_students;
                                                                                                LinearLayout layoutStudents = rootView.findViewById(R.id.layout_students);
                                                                                                if (layoutStudents != null) {
                                                                                                id = R.id.ll_announcements;
                                                                                                LinearLayout llAnnouncements = rootView.findViewById(R.id.ll_announcements);
                                                                                                if (llAnnouncements != null) {
                                                                                                id = R.id.ll_announcements_body;
                                                                                                LinearLayout llAnnouncementsBody = rootView.findViewById(R.id.ll_announcements_body);
                                                                                                if (llAnnouncementsBody != null) {
                                                                                                // Worked case: if ll_attendance is absent, every
                                                                                                // view from b_done through ll_announcements_body was
                                                                                                // found and RecentAnnouncementBinding.bind already
                                                                                                // ran. Its result is discarded when the throw fires.
                                                                                                id = R.id.ll_attendance;
                                                                                                LinearLayout llAttendance = rootView.findViewById(R.id.ll_attendance);
                                                                                                if (llAttendance != null) {
                                                                                                id = R.id.ll_batch_code_whatsapp;
                                                                                                LinearLayout llBatchCodeWhatsapp = rootView.findViewById(R.id.ll_batch_code_whatsapp);
                                                                                                if (llBatchCodeWhatsapp != null) {
                                                                                                id = R.id.ll_batch_no_timings;
                                                                                                LinearLayout llBatchNoTimings = rootView.findViewById(R.id.ll_batch_no_timings);
                                                                                                if (llBatchNoTimings != null) {
                                                                                                id = R.id.ll_batch_timings;
                                                                                                LinearLayout llBatchTimings = rootView.findViewById(R.id.ll_batch_timings);
                                                                                                if (llBatchTimings != null) {
                                                                                                id = R.id.ll_batch_timings_view_all;
                                                                                                LinearLayout llBatchTimingsViewAll = rootView.findViewById(R.id.ll_batch_timings_view_all);
                                                                                                if (llBatchTimingsViewAll != null) {
                                                                                                // ll_batches is a LinearLayout lookup, separate from
                                                                                                // the rv_batches RecyclerView looked up later under
                                                                                                // a co.valmera.doctor.R id.
                                                                                                id = R.id.ll_batches;
                                                                                                LinearLayout llBatches = rootView.findViewById(R.id.ll_batches);
                                                                                                if (llBatches != null) {
                                                                                                // id switches to co.valmera.doctor.R for
                                                                                                // ll_btn_done. If this view is missing, the message
                                                                                                // is built from that class's integer, and
                                                                                                // getResourceName resolves it only if rootView's
                                                                                                // resources contain it.
                                                                                                id = co.valmera.doctor.R.id.ll_btn_done;
                                                                                                LinearLayout llBtnDone = rootView.findViewById(co.valmera.doctor.R.id.ll_btn_done);
                                                                                                if (llBtnDone != null) {
                                                                                                id = R.id.ll_challenges;
                                                                                                // ll_challenges is looked up as a View and then
                                                                                                // wrapped, which is why its field type is
                                                                                                // RankPointsBinding rather than LinearLayout.
                                                                                                View llChallengesView = rootView.findViewById(R.id.ll_challenges);
                                                                                                if (llChallengesView != null) {
                                                                                                    // RankPointsBinding.bind runs here, after
                                                                                                    // RecentAnnouncementBinding.bind. A failure inside
                                                                                                    // it ends the method before ll_content is searched.
                                                                                                    RankPointsBinding llChallenges = RankPointsBinding.bind(llChallengesView);
                                                                                                    // ll_content, ll_course, ll_faculties and
                                                                                                    // ll_join_requests are plain LinearLayout lookups
                                                                                                    // from co.valmera.app.R. If one fails, the message
                                                                                                    // names an app resource.
                                                                                                    id = R.id.ll_content;
                                                                                                    LinearLayout llContent = rootView.findViewById(R.id.ll_content);
                                                                                                    if (llContent != null) {
                                                                                                    id = R.id.ll_course;
                                                                                                    LinearLayout llCourse = rootView.findViewById(R.id.ll_course);
                                                                                                    if (llCourse != null) {
                                                                                                    id = R.id.ll_faculties;
                                                                                                    LinearLayout llFaculties = rootView.findViewById(R.id.ll_faculties);
                                                                                                    if (llFaculties != null) {
                                                                                                    id = R.id.ll_join_requests;
                                                                                                    LinearLayout llJoinRequests = rootView.findViewById(R.id.ll_join_requests);
                                                                                                    if (llJoinRequests != null) {
                                                                                                    // ll_live_stream and ll_zoom_live both use
                                                                                                    // co.valmera.doctor.R ids and are both wrapped with
                                                                                                    // RowBottomTextBinding.
                                                                                                    id = co.valmera.doctor.R.id.ll_live_stream;
                                                                                                    View llLiveStreamView = rootView.findViewById(co.valmera.doctor.R.id.ll_live_stream);
                                                                                                    if (llLiveStreamView != null) {
                                                                                                        // This RowBottomTextBinding instance is built over
                                                                                                        // llLiveStreamView only. llZoomLive below gets its
                                                                                                        // own instance from a separate bind call.
                                                                                                        RowBottomTextBinding llLiveStream = RowBottomTextBinding.bind(llLiveStreamView);
                                                                                                        id = R.id.ll_students;
                                                                                                        LinearLayout llStudents = rootView.findViewById(R.id.ll_students);
                                                                                                        if (llStudents != null) {
                                                                                                        id = R.id.ll_subjects;
                                                                                                        LinearLayout llSubjects = rootView.findViewById(R.id.ll_subjects);
                                                                                                        if (llSubjects != null) {
                                                                                                        id = co.valmera.doctor.R.id.ll_zoom_live;
                                                                                                        View llZoomLiveView = rootView.findViewById(co.valmera.doctor.R.id.ll_zoom_live);
                                                                                                        if (llZoomLiveView != null) {
                                                                                                            // The second RowBottomTextBinding.bind call, over a
                                                                                                            // different view. Three nested bind calls have now
                                                                                                            // run, and a later missing view discards all three
                                                                                                            // results.
                                                                                                            RowBottomTextBinding llZoomLive = RowBottomTextBinding.bind(llZoomLiveView);
                                                                                                            // From here to the last lookup, ids mix
                                                                                                            // co.valmera.doctor.R and co.valmera.app.R. Each id
                                                                                                            // assignment must use the same class as the lookup
                                                                                                            // beneath it.
                                                                                                            id = co.valmera.doctor.R.id.rv_batches;
                                                                                                            RecyclerView rvBatches = rootView.findViewById(co.valmera.doctor.R.id.rv_batches);
                                                                                                            if (rvBatches != null) {
                                                                                                            id = R.id.sv_content;
                                                                                                            NestedScrollView svContent = rootView.findViewById(R.id.sv_content);
                                                                                                            if (svContent != null) {
                                                                                                            id = co.valmera.doctor.R.id.swipe_refresh_layout;
                                                                                                            // The SwipeRefreshLayout is only located here. No
                                                                                                            // refresh listener is attached by this class.
                                                                                                            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(co.valmera.doctor.R.id.swipe_refresh_layout);
                                                                                                            if (swipeRefreshLayout != null) {
                                                                                                            id = co.valmera.doctor.R.id.tv_add_faculty;
                                                                                                            // tv_add_faculty is a co.valmera.doctor.R id, while
                                                                                                            // tv_add_student just below is a co.valmera.app.R
                                                                                                            // id. Both views must be CommonTextWithIconButton
                                                                                                            // instances.
                                                                                                            CommonTextWithIconButton tvAddFaculty = rootView.findViewById(co.valmera.doctor.R.id.tv_add_faculty);
                                                                                                            if (tvAddFaculty != null) {
                                                                                                            id = R.id.tv_add_student;
                                                                                                            CommonTextWithIconButton tvAddStudent = rootView.findViewById(R.id.tv_add_student);
                                                                                                            if (tvAddStudent != null) {
                                                                                                            id = R.id.tv_announcement_empty;
                                                                                                            // The TextView lookups from here on differ only in
                                                                                                            // id. Every local shares the TextView type, so
                                                                                                            // mixing up two names in the constructor call
                                                                                                            // compiles without error.
                                                                                                            TextView tvAnnouncementEmpty = rootView.findViewById(R.id.tv_announcement_empty);
                                                                                                            if (tvAnnouncementEmpty != null) {
                                                                                                            id = R.id.tv_archive_label;
                                                                                                            TextView tvArchiveLabel = rootView.findViewById(R.id.tv_archive_label);
                                                                                                            if (tvArchiveLabel != null) {
                                                                                                            id = R.id.tv_attendance;
                                                                                                            TextView tvAttendance = rootView.findViewById(R.id.tv_attendance);
                                                                                                            if (tvAttendance != null) {
                                                                                                            id = R.id.tv_batch_code;
                                                                                                            TextView tvBatchCode = rootView.findViewById(R.id.tv_batch_code);
                                                                                                            if (tvBatchCode != null) {
                                                                                                            id = R.id.tv_batch_name;
                                                                                                            TextView tvBatchName = rootView.findViewById(R.id.tv_batch_name);
                                                                                                            if (tvBatchName != null) {
                                                                                                            id = R.id.tv_batch_timings;
                                                                                                            TextView tvBatchTimings = rootView.findViewById(R.id.tv_batch_timings);
                                                                                                            if (tvBatchTimings != null) {
                                                                                                            id = R.id.tv_challenges;
                                                                                                            TextView tvChallenges = rootView.findViewById(R.id.tv_challenges);
                                                                                                            if (tvChallenges != null) {
                                                                                                            id = R.id.tv_class;
                                                                                                            TextView tvClass = rootView.findViewById(R.id.tv_class);
                                                                                                            if (tvClass != null) {
                                                                                                            id = R.id.tv_faculties;
                                                                                                            TextView tvFaculties = rootView.findViewById(R.id.tv_faculties);
                                                                                                            if (tvFaculties != null) {
                                                                                                            id = R.id.tv_faculty_count;
                                                                                                            // tv_faculty_count is looked up right after
                                                                                                            // tv_faculties. A layout missing both reports
                                                                                                            // tv_faculties, because that check comes first.
                                                                                                            TextView tvFacultyCount = rootView.findViewById(R.id.tv_faculty_count);
                                                                                                            if (tvFacultyCount != null) {
                                                                                                            id = R.id.tv_join_requests;
                                                                                                            TextView tvJoinRequests = rootView.findViewById(R.id.tv_join_requests);
                                                                                                            if (tvJoinRequests != null) {
                                                                                                            id = R.id.tv_mark_review_attendance;
                                                                                                            TextView tvMarkReviewAttendance = rootView.findViewById(R.id.tv_mark_review_attendance);
                                                                                                            if (tvMarkReviewAttendance != null) {
                                                                                                            id = R.id.tv_recent_announcements;
                                                                                                            TextView tvRecentAnnouncements = rootView.findViewById(R.id.tv_recent_announcements);
                                                                                                            if (tvRecentAnnouncements != null) {
                                                                                                            id = R.id.tv_students;
                                                                                                            TextView tvStudents = rootView.findViewById(R.id.tv_students);
                                                                                                            if (tvStudents != null) {
                                                                                                            id = R.id.tv_subject;
                                                                                                            TextView tvSubject = rootView.findViewById(R.id.tv_subject);
                                                                                                            if (tvSubject != null) {
                                                                                                            id = co.valmera.doctor.R.id.tv_timings;
                                                                                                            // tv_timings comes from co.valmera.doctor.R, unlike
                                                                                                            // id_tv_timings, which was looked up earlier from
                                                                                                            // co.valmera.app.R.
                                                                                                            TextView tvTimings = rootView.findViewById(co.valmera.doctor.R.id.tv_timings);
                                                                                                            if (tvTimings != null) {
                                                                                                            id = R.id.tv_total_students;
                                                                                                            TextView tvTotalStudents = rootView.findViewById(R.id.tv_total_students);
                                                                                                            if (tvTotalStudents != null) {
                                                                                                            id = co.valmera.doctor.R.id.tv_view_all;
                                                                                                            // tv_view_all uses a co.valmera.doctor.R id, while
                                                                                                            // tv_view_all_batch right after uses a
                                                                                                            // co.valmera.app.R id.
                                                                                                            TextView tvViewAll = rootView.findViewById(co.valmera.doctor.R.id.tv_view_all);
                                                                                                            if (tvViewAll != null) {
                                                                                                            id = R.id.tv_view_all_batch;
                                                                                                            TextView tvViewAllBatch = rootView.findViewById(R.id.tv_view_all_batch);
                                                                                                            if (tvViewAllBatch != null) {
                                                                                                            id = R.id.tv_view_announcements;
                                                                                                            // The final lookup. Once it succeeds, no path
                                                                                                            // reaches the throw, because the block it guards
                                                                                                            // always returns.
                                                                                                            TextView tvViewAnnouncements = rootView.findViewById(R.id.tv_view_announcements);
                                                                                                            if (tvViewAnnouncements != null) {
                                                                                                                // Reached only when all lookups above returned
                                                                                                                // non-null. The root cast runs last, so a root of
                                                                                                                // another type throws a ClassCastException only
                                                                                                                // after every child lookup succeeded. Arguments
                                                                                                                // follow the constructor's declared order;
                                                                                                                // llChallenges, llLiveStream, llZoomLive and
                                                                                                                // layoutRecentAnnouncement are the nested bindings,
                                                                                                                // not the found views.
                                                                                                                return new OverviewBinding((RelativeLayout) rootView, bDone, ctwibAddBatchTimings, ctwibEditBatchDetails, idIvAttendance, idIvBatchCode, idIvBook, idIvClass, idIvClock, idTvAttendance, idTvBatchCode, idTvClass, idTvSubject, idTvTimings, ivFaculty1, ivFaculty2, ivFaculty3, ivShareWhatsapp, ivStudent1, ivStudent2, ivStudent3, layoutFaculties, layoutRecentAnnouncement, layoutStudents, llAnnouncements, llAnnouncementsBody, llAttendance, llBatchCodeWhatsapp, llBatchNoTimings, llBatchTimings, llBatchTimingsViewAll, llBatches, llBtnDone, llChallenges, llContent, llCourse, llFaculties, llJoinRequests, llLiveStream, llStudents, llSubjects, llZoomLive, rvBatches, svContent, swipeRefreshLayout, tvAddFaculty, tvAddStudent, tvAnnouncementEmpty, tvArchiveLabel, tvAttendance, tvBatchCode, tvBatchName, tvBatchTimings, tvChallenges, tvClass, tvFaculties, tvFacultyCount, tvJoinRequests, tvMarkReviewAttendance, tvRecentAnnouncements, tvStudents, tvSubject, tvTimings, tvTotalStudents, tvViewAll, tvViewAllBatch, tvViewAnnouncements);
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, and id then holds that lookup's id.
        // getResourceName renders it as package:type/entry, such as a name ending in
        // :id/tv_view_all. If id is not in rootView's resources, getResourceName throws
        // Resources.NotFoundException instead of this exception. Callers catching
        // NullPointerException here also catch one from a null parent or rootView.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
