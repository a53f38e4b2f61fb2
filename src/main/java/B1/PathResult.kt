package B1

/** A path found while listing a folder recursively. */
class PathResult(val path: String)

/** Hears each path that a recursive listing finds; label names the listing. */
interface PathResultListener {
    fun onPathResult(result: PathResult, label: String): Any?
}
