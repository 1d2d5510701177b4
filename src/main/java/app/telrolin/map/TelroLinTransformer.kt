/*
 * Turns a region's tiles URL into a MapProject. It finds the live or testing segment, then reads
 * the customer before it, the project after it and an optional version after that.
 */
package app.telrolin.map

import android.net.Uri
import app.features.telrolin.data.TimeParser
import app.map.telrolin.MapRegion

/**
 * Reads the map project from a region's tiles URL, which follows the map server's layout:
 * <base>/<customer>/<live|testing>/<project>, optionally followed by /<updated> for one version.
 */
class TelroLinTransformer(private val timeParser: TimeParser = TimeParser()) {

	fun transform(mapRegion: MapRegion): MapProject {
		val uri = Uri.parse(mapRegion.tilesUrl)
		val segments = uri.pathSegments
		// For example, path segments a, cust, testing, proj give index 2: base path a, customer
		// cust, project proj, no version, live false. With no such segment indexOfFirst gives -1
		// and require throws IllegalArgumentException.
		val instanceIndex = segments.indexOfFirst { it == "live" || it == "testing" }
		require(instanceIndex > 0 && instanceIndex + 1 < segments.size) { "No map project in ${mapRegion.tilesUrl}" }
		// Only the segments before the customer form the base path, while scheme and host come
		// from the tiles URL.
		val base = uri.buildUpon().path(segments.subList(0, instanceIndex - 1).joinToString("/")).build().toString()
		return MapProject(
			base,
			segments[instanceIndex - 1],
			segments[instanceIndex + 1],
			segments.getOrNull(instanceIndex + 2)?.let { timeParser.parse(it) },
			segments[instanceIndex] == "live"
		)
	}
}
