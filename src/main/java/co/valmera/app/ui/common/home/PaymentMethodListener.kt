/*
 * A single callback that receives the payment method the student picked.
 */
package co.valmera.app.ui.common.home

import co.valmera.app.data.model.bundlerecommendation.GatewayMethodModel

interface PaymentMethodListener {
    fun onPaymentMethodSelected(methodModel: GatewayMethodModel)
}
