/*
 * Activity for the last coupon step. It reads the coupon built so far from a JSON intent extra,
 * asks the presenter for the courses with their discounts and shows them in a list. On save it
 * works out which course ids to send and whether this is an edit. After the presenter reports
 * success, it returns to the coupon list and closes.
 */
package co.valmera.app.ui.tutor.couponManagement.couponCourseDetails

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.coupon.courses.SelectedCoursesAdapter

import co.valmera.app.R
import co.valmera.app.data.model.coupon.CouponCreateModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.couponManagement.couponListing.CouponListing
import co.valmera.app.ui.tutor.couponManagement.couponModels.CoursesModel
import co.valmera.app.ui.tutor.couponManagement.createCoupon.INTENT_EXTRA_COUPON_BUNDLE
import co.valmera.app.ui.tutor.couponManagement.createCoupon.INTENT_EXTRA_EDIT_COUPON

import com.google.gson.Gson

import javax.inject.Inject

/**
 * The last step of creating or editing a coupon: the courses that it applies to, with what each
 * comes to after the discount, and the coupon's creation. A saved coupon leads to the coupon list.
 */
class CouponCourseDetails : BaseActivity(), CouponCourseDetailsView {

    @Inject
    lateinit var presenter: CouponCourseDetailsPresenter<CouponCourseDetailsView>

    lateinit var adapter: SelectedCoursesAdapter

    private lateinit var coupon: CouponCreateModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.coupon_course_details)
        getActivityComponent().inject(this)
        // Injection has to come before this line, and attaching has to come before fetchCourses
        // below, so the presenter exists and has a view to answer.
        presenter.onAttach(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.coupon_courses))

        coupon = Gson().fromJson(intent.getStringExtra(INTENT_EXTRA_COUPON_BUNDLE), CouponCreateModel::class.java)
        adapter = SelectedCoursesAdapter(this)
        val courses = findViewById<RecyclerView>(R.id.rv_coupon_courses)
        courses.layoutManager = LinearLayoutManager(this)
        courses.adapter = adapter
        findViewById<Button>(R.id.b_save_coupon).setOnClickListener { onSaveClicked() }
        presenter.fetchCourses(coupon)
    }

    private fun onSaveClicked() {
        // A missing extra gives null, and null == true is false, so the coupon then counts as
        // applying to all courses.
        val specific = intent.getStringExtra("PARAM_COUPON_TYPE")?.endsWith("SPECIFIC_COURSES") == true
        // Only a specific-course coupon sends the ids of the courses in the adapter's list. Any
        // other sends an empty list.
        val courseIds = if (specific) adapter.courseList.map { it.id } else emptyList()
        // Without the edit extra the flag is false, and the coupon is saved as new.
        presenter.saveCoupon(coupon, courseIds, intent.getBooleanExtra(INTENT_EXTRA_EDIT_COUPON, false))
    }

    override fun showCourses(courses: ArrayList<CoursesModel>) {
        adapter.updateCourses(courses)
    }

    override fun onCouponSaved() {
        showToastRes(R.string.coupon_saved)
        val intent = Intent(this, CouponListing::class.java)
        // With both flags, a coupon list already below this screen is brought back with the
        // screens above it closed, instead of a second list opening. Its onResume then loads the
        // coupons again.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
