/*
 * Shows a one-line label with the course name and amount, then hands the order to the Razorpay
 * checkout, which answers through the PaymentResultListener callbacks. All order details and the
 * gateway key come from the starting intent's extras, and the key is set on the Checkout before it
 * opens. Each callback sets the result and finishes.
 */
package co.valmera.app.ui.common.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import co.valmera.app.R
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import org.json.JSONObject

/**
 * Pays an order through the payment gateway; answers RESULT_OK with PARAM_RAZORPAY_ID when paid,
 * else RESULT_CANCELED.
 */
class CommonOnlinePayActivity : AppCompatActivity(), PaymentResultListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read as a Serializable, not a typed number, so the label and the gateway options both
        // use whatever the caller stored; a missing extra shows as an empty amount.
        val amount = intent.getSerializableExtra("PARAM_AMOUNT")
        setContentView(TextView(this).apply {
            text = getString(R.string.paying_for, intent.getStringExtra("PARAM_COURSE_NAME"), amount?.toString() ?: "")
        })
        // On recreation the checkout was already opened once, so returning here rebuilds only the
        // label and keeps the checkout from opening a second time.
        if (savedInstanceState != null) return
        val options = JSONObject()
            .put("order_id", intent.getStringExtra("PARAM_GATEWAY_ORDER_ID"))
            .put("amount", amount)
            .put("notes", intent.getStringExtra("PARAM_GATEWAY_NOTES"))
            .put("prefill", intent.getStringExtra("PARAM_PREFILL_DATA"))
            .put("config", intent.getStringExtra("PARAM_GATEWAY_CONFIG"))
            .put("timeout", intent.getStringExtra("PARAM_TIMEOUT"))
        val checkout = Checkout()
        checkout.setKeyID(intent.getStringExtra("PARAM_GATEWAY_KEY"))
        checkout.open(this, options)
    }

    override fun onPaymentSuccess(paymentId: String) {
        setResult(Activity.RESULT_OK, Intent().putExtra("PARAM_RAZORPAY_ID", paymentId))
        finish()
    }

    override fun onPaymentError(code: Int, response: String?) {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
