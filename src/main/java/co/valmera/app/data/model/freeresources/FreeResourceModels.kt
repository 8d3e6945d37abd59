package co.valmera.app.data.model.freeresources

/** A folder, file or video of the free resources, as the backend lists it. */
class ResourceItem(val id: Int, val name: String?)

/** The study-material page: its folders and its files. */
class StudyMaterial(val folders: List<ResourceItem>?, val files: List<ResourceItem>?)
