package app.shared.core.data.network.env

/** The build information lines of the build-info screen. */
object ConfigFormatter {

    fun formatBuildType(flavor: BuildFlavor) = "Build type: ${flavor.buildType}"

    fun formatAppId(flavor: BuildFlavor) = "App id: ${flavor.appId}"

    fun formatBaseUrl(flavor: BuildFlavor) = "Base URL: ${flavor.baseUrl}"
}
