package app.shared.core.data.network.env

/** One backend part: the URLs it may be reached at and the one chosen. */
data class Vertical(val name: String, var urls: List<String>, var selectedIndex: Int = 0)
