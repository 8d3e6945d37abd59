/*
 * Lists payment methods in a bottom sheet built in code, with a heading and one tappable row per
 * method. A tap closes the sheet and passes that method to the listener given to the constructor.
 */
package co.valmera.app.ui.common.home.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.data.model.bundlerecommendation.GatewayMethodModel
import co.valmera.app.ui.common.home.PaymentMethodListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Lets the student pick how to pay; the pick goes to the listener. */
class PaymentMethodBottomSheet(
    private val listener: PaymentMethodListener,
    private val methods: List<GatewayMethodModel>?
) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(requireContext()).apply { setText(R.string.choose_payment_method) })
        // With a null list, only the heading shows.
        methods?.forEach { method ->
            layout.addView(TextView(requireContext()).apply {
                // A row without a name shows the method code instead.
                text = method.name ?: method.methodCode
                // setPadding takes pixels, so the padding is 32 px on each side whatever the
                // screen density.
                setPadding(32, 32, 32, 32)
                setOnClickListener {
                    dismiss()
                    listener.onPaymentMethodSelected(method)
                }
            })
        }
        return layout
    }
}
