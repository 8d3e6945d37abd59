package co.valmera.app.data.model.dynamiccards

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** A card of the home: its title, image, emblem and two actions. */
class CardResponseModel(
    val title: String? = null,
    val titleColor: String? = null,
    val imageUrl: String? = null,
    val emblem1: EmblemModel? = null,
    val cta: CtaModel? = null,
    val cta2: CtaModel? = null
)

/** A card's action: its button text and colours and the deeplink it opens. */
class CtaModel(val text: String? = null, val color: String? = null, val bgColor: String? = null, val deeplink: DeeplinkModel? = null)

class EmblemModel(val text: String? = null, val color: String? = null)
