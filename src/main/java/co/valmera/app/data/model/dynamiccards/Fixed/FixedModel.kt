package co.valmera.app.data.model.dynamiccards.Fixed

import java.io.Serializable

/** The student's subscription, shown on the home tab. */
class FixedModel(val title: String? = null) : Serializable
