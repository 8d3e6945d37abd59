package co.valmera.app.data.model.bundlerecommendation

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** An order the backend created, with what its payment gateway needs and where to go after. */
class DataCart(
    val orderId: String? = null,
    val gatewayCode: String? = null,
    val gatewayOrderId: String? = null,
    val gatewayKey: String? = null,
    val gatewayNotes: String? = null,
    val prefillData: String? = null,
    val gatewayConfig: String? = null,
    val gatewayTimeout: Int? = null,
    val completeUrl: String? = null,
    val errorUrl: String? = null,
    val deepLink: DeeplinkModel? = null
)

/** A way to pay: a gateway and one of its methods. */
class GatewayMethodModel(val gatewayCode: String? = null, val methodCode: String? = null, val name: String? = null)

class GatewaysPayloadData(val response: GatewaysResponse? = null)

/** Whether the student picks a method (showModal), the methods, else the default gateway. */
class GatewaysResponse(
    val showModal: Boolean? = null,
    val methods: List<GatewayMethodModel>? = null,
    val defaultGatewayCode: String? = null
)
