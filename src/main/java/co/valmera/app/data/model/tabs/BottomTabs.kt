/*
 * Shapes the backend's bottom-tab reply: BottomTabsResponse wraps BottomTabsData, which carries
 * the tab list together with a subscription card, toolbar items and app-sharing data. Every
 * property is nullable and defaults to null, so readers must check each level before use.
 */
package co.valmera.app.data.model.tabs

import co.valmera.app.data.model.base.ToolbarItem
import co.valmera.app.data.model.dynamiccards.Fixed.FixedModel
import co.valmera.app.ui.common.appSharability.data.AppSharingData

/** A bottom tab the backend gives: its screen, name, icons and flags. */
class BottomTabs(
    val screen: String? = null,
    val name: String? = null,
    val query: String? = null,
    val imageUrl: String? = null,
    val selectedImageUrl: String? = null,
    val isNew: Int? = null,
    val isHighlighted: Boolean? = null
)

class BottomTabsResponse(val data: BottomTabsData? = null)

class BottomTabsData(
    val tabs: ArrayList<BottomTabs>? = null,
    val subscription: FixedModel? = null,
    val toolbarItems: ArrayList<ToolbarItem>? = null,
    val appSharing: AppSharingData? = null
)
