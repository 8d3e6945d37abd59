/*
 * Lists coupons as cards and passes taps to the host through CouponListAdapterInteraction. The
 * host loads data through addCoupons, which appends, or through updateCoupons, which replaces the
 * list; both redraw every row even when given null. Binding copies each coupon's texts onto its
 * card. It colours the student-type text and the status label from colour strings carried by the
 * coupon, with fixed defaults when those are missing.
 */
package app.coupon.listing

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.R
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListingModel

import app.shared.core.utils.ViewUtils

/**
 * The listener is fixed for the adapter's lifetime, and every bound card reports to it.
 */
class CouponListAdapter(val couponListAdapterInteraction: CouponListAdapterInteraction) :
    RecyclerView.Adapter<CouponListAdapter.CouponViewHolder>() {

    var couponList = ArrayList<CouponListingModel>()

    override fun getItemCount(): Int {
        return couponList.size
    }

    /**
     * A null list adds nothing but still redraws the list.
     */
    fun addCoupons(list: ArrayList<CouponListingModel>?) {
        if (list != null) {
            couponList.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        holder.bind(couponList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.coupon_listing_item, parent, false)
        return CouponViewHolder(view)
    }

    /**
     * Keeps the caller's list instance rather than a copy. A null list keeps the old items but
     * still redraws.
     */
    fun updateCoupons(list: ArrayList<CouponListingModel>?) {
        if (list != null) {
            couponList = list
        }
        notifyDataSetChanged()
    }

    /**
     * The host implements this. The three-dots icon and the card body go to separate callbacks,
     * and each callback receives the coupon its card shows.
     */
    interface CouponListAdapterInteraction {
        fun onMoreOptionsClicked(coupon: CouponListingModel)

        fun onCouponClicked(coupon: CouponListingModel)
    }

    inner class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bind(coupon: CouponListingModel) {
            val couponListItem = itemView.findViewById<View>(R.id.couponlistitem) as CardView
            val discountAmount = itemView.findViewById<View>(co.valmera.doctor.R.id.discountAmount) as TextView
            val studentType = itemView.findViewById<View>(co.valmera.doctor.R.id.studentType) as TextView
            val couponStatus = itemView.findViewById<View>(co.valmera.doctor.R.id.couponStatus) as TextView
            val couponName = itemView.findViewById<View>(co.valmera.doctor.R.id.couponName) as TextView
            val couponCodeText = itemView.findViewById<View>(R.id.tv_couponCodeText) as TextView
            val couponCode = itemView.findViewById<View>(co.valmera.doctor.R.id.couponCode) as TextView
            val couponUsageHistory = itemView.findViewById<View>(R.id.couponUsageHistory) as TextView
            val imgThreeDots = itemView.findViewById<View>(R.id.imgThreeDots) as ImageView
            val llLabel = itemView.findViewById<View>(co.valmera.doctor.R.id.llLabel) as LinearLayout

            discountAmount.text = coupon.discount
            studentType.text = coupon.studentType?.text
            // Passes the coupon's colour string to ViewUtils, with black as the fallback.
            ViewUtils.setTextColor(studentType, coupon.studentType?.color, "#000000")
            couponStatus.text = coupon.status?.text
            // Tints the status label with the coupon's colour, or with the green default when none
            // is given. Color.parseColor throws IllegalArgumentException for a string it cannot
            // parse, so a malformed status colour makes the bind fail.
            ViewUtils.tintDrawable(llLabel.background, Color.parseColor(coupon.status?.color ?: "#52B062"))
            couponName.text = coupon.name
            // With no coupon-code object, the label reads as the text null followed by the colon.
            couponCodeText.text = "${coupon.couponCode?.label} : "
            couponCode.text = coupon.couponCode?.code
            couponUsageHistory.text = coupon.usageHistory

            // Both listeners are replaced on every bind and capture this coupon, so a recycled
            // card always reports the item it currently shows.
            imgThreeDots.setOnClickListener {
                couponListAdapterInteraction.onMoreOptionsClicked(coupon)
            }
            couponListItem.setOnClickListener {
                couponListAdapterInteraction.onCouponClicked(coupon)
            }
        }
    }
}
