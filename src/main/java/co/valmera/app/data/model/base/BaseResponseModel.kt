package co.valmera.app.data.model.base

/** A backend answer that carries only a message. */
class BaseResponseModel(val message: String? = null)

/** An action that the backend offers in the home toolbar. */
class ToolbarItem(val name: String? = null)
