/*
 * Lets the adapter report a tapped app's id back to its host.
 */
package app.otherapps

interface OnAppClickListener {
    fun onAppClicked(appId: Int)
}
