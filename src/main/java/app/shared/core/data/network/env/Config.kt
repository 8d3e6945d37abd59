package app.shared.core.data.network.env

/** What the build-info screen edits and EnvironmentHolder saves: the org and the environments. */
data class Config(
    var orgId: String,
    var orgCode: String,
    val environments: List<Environment>,
    /** The environment the app talks to. */
    var selectedIndex: Int = 0
)

/** One set of backend URLs, one vertical (backend part) each. */
data class Environment(val name: String, val verticals: List<Vertical>)

/** What this build is: its flavor's name, build type, application id and default base URL. */
data class BuildFlavor(val name: String, val buildType: String, val appId: String, val baseUrl: String)
