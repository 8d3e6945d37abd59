package co.valmera.app.ui.tutor.couponManagement.couponListing

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.coupon.listing.CouponListAdapter

import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.couponManagement.couponCreationDiscountType.CouponCreateDiscountType
import co.valmera.app.ui.tutor.couponManagement.couponHelp.CouponHelp
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListingModel

import javax.inject.Inject

/**
 * The tutor's coupons, each with its discount, who may use it, its status and its usage. A coupon
 * opens for editing; new coupons and the help screen start from here. The list is loaded again
 * whenever the screen comes back, so a coupon just saved shows.
 */
class CouponListing : BaseActivity(), CouponListingView, CouponListAdapter.CouponListAdapterInteraction {

    @Inject
    lateinit var presenter: CouponListingPresenter<CouponListingView>

    lateinit var adapter: CouponListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.coupon_listing)
        getActivityComponent().inject(this)
        presenter.onAttach(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.coupons))

        adapter = CouponListAdapter(this)
        val coupons = findViewById<RecyclerView>(R.id.rv_coupons)
        coupons.layoutManager = LinearLayoutManager(this)
        coupons.adapter = adapter
        findViewById<View>(R.id.b_create_coupon).setOnClickListener {
            startActivity(Intent(this, CouponCreateDiscountType::class.java))
        }
        findViewById<View>(R.id.tv_coupon_help).setOnClickListener {
            startActivity(Intent(this, CouponHelp::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.fetchCoupons()
    }

    override fun showCoupons(coupons: ArrayList<CouponListingModel>) {
        adapter.updateCoupons(coupons)
        findViewById<TextView>(R.id.tv_no_coupons).visibility = if (coupons.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onCouponClicked(coupon: CouponListingModel) {
        openCoupon(coupon)
    }

    override fun onMoreOptionsClicked(coupon: CouponListingModel) {
        openCoupon(coupon)
    }

    /** The coupon opens in the first creation step, in edit mode, which loads it by its code. */
    private fun openCoupon(coupon: CouponListingModel) {
        val intent = Intent(this, CouponCreateDiscountType::class.java)
        intent.putExtra("PARAM_EDIT_COUPON", true)
        intent.putExtra("PARAM_COUPON_CODE", coupon.couponCode?.code)
        startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
