/*
 * Shows a list of courses as cards, each with a thumbnail, a creator line and a price block. The
 * host fills the list through addCourses, which appends, or through updateCourses, which replaces
 * the list; both redraw every row. On each bind, the view holder reads one course and works out
 * the discounted price and the off-percentage from its price and discount. When the discount is
 * zero, it hides the original price and the percentage.
 */
package app.coupon.courses

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.R
import co.valmera.app.ui.tutor.couponManagement.couponModels.CoursesModel

import com.github.siyamed.shapeimageview.RoundedImageView

import app.utils.PriceUtils
import app.shared.core.utils.ViewUtils

/**
 * The constructor context is kept only to look up the created-by and percent-off strings during
 * binding; the placeholder image uses the item view's own context.
 */
class SelectedCoursesAdapter(context: Context) :
    RecyclerView.Adapter<SelectedCoursesAdapter.CourseViewHolder>() {

    /**
     * Backs both getItemCount and binding. After updateCourses it is the caller's own list
     * instance, so the adapter and the caller share one list.
     */
    var courseList = ArrayList<CoursesModel>()
    var context: Context? = context

    override fun getItemCount(): Int {
        return courseList.size
    }

    /**
     * Appends to the current items. A null list is ignored and triggers no redraw.
     */
    fun addCourses(list: ArrayList<CoursesModel>?) {
        if (list != null) {
            courseList.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        holder.bind(courseList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.coupon_course_selected_item, parent, false)
        return CourseViewHolder(view)
    }

    /**
     * Takes the given list itself rather than a copy, so changes the caller makes to it later
     * appear on the next redraw. A null list leaves the current items and skips the redraw.
     */
    fun updateCourses(list: ArrayList<CoursesModel>?) {
        if (list != null) {
            courseList = list
            notifyDataSetChanged()
        }
    }

    inner class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bind(courseDetails: CoursesModel) {
            val thumbnail: RoundedImageView = itemView.findViewById(co.valmera.doctor.R.id.img_Thumbnail)
            val heading = itemView.findViewById<TextView>(co.valmera.doctor.R.id.heading)
            val subheading = itemView.findViewById<TextView>(co.valmera.doctor.R.id.tv_subheading)
            val discountedPrice = itemView.findViewById<TextView>(R.id.tv_disc_price_text)
            val strikedPrice = itemView.findViewById<TextView>(co.valmera.doctor.R.id.tv_striked_price_text)
            val offPercent = itemView.findViewById<TextView>(co.valmera.doctor.R.id.tv_off_percent_text)

            heading.text = courseDetails.name
            // If the context or the creator is null, the string template writes the text null in
            // that spot.
            subheading.text = "${context?.getString(R.string.created_by)}${courseDetails.createdBy?.name}"
            strikedPrice.text = PriceUtils.getInstance().formatPrice(courseDetails.price.toString()) + "/-"
            // Recycled views may carry the strike-through flag from an earlier bind, so this
            // branch sets and then clears it, always ending with it off. Without a discount only
            // the discounted price, the same, shows.
            if (courseDetails.discount == 0f) {
                strikedPrice.visibility = View.GONE
                offPercent.visibility = View.GONE
                strikedPrice.paintFlags = strikedPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                strikedPrice.paintFlags = strikedPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            } else {
                strikedPrice.visibility = View.VISIBLE
                offPercent.visibility = View.VISIBLE
                strikedPrice.paintFlags = strikedPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            // Set in both branches; with no discount it equals the full price. For price 500 and
            // discount 100, the difference 400 is passed to formatPrice as text and gets the /-
            // suffix.
            discountedPrice.text =
                PriceUtils.getInstance().formatPrice((courseDetails.price - courseDetails.discount).toString()) + "/-"
            // Gives the discount as a share of the price, with one decimal place in the default
            // locale: discount 100 on price 500 gives 20.0, then the percent-off string is
            // appended. This runs even when the label is hidden.
            val percent = "%.1f".format(courseDetails.discount / courseDetails.price * 100)
            offPercent.text = "$percent${context?.getString(R.string.percent_off)}"
            // The placeholder drawable comes from the item view's context, so it does not depend
            // on the nullable context field.
            ViewUtils.loadImage(
                thumbnail,
                courseDetails.thumbnail,
                ContextCompat.getDrawable(itemView.context, R.drawable.ic_default_placeholder_course)
            )
        }
    }
}
