/*
 * Holds a map project's base URL, customer, project name, optional creation date and live flag.
 */
package app.telrolin.map

data class MapProject(val baseUrl: String,
                      val customer: String,
                      val project: String,
                      val creationDate: Long?,
                      val isLive: Boolean)
