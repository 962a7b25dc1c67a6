/*
 * Shows each app entry as a card with its title, description and a Glide-loaded icon, and opens
 * the entry's url when tapped. The adapter keeps and mutates the list the host passes in.
 * updateApps refills that same list in place and redraws every row, so the caller's original list
 * object changes too. Each tap first reports the app id to the listener and then launches a view
 * intent for the url.
 */
package app.otherapps

import android.content.Context
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.model.OtherAppData
import com.bumptech.glide.Glide

class OtherAppsAdapter(
    private val mContext: Context,
    private val apps: ArrayList<OtherAppData>,
    private val mListener: OnAppClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * clear() runs before addAll, so passing this adapter's own list object would leave it empty.
     */
    fun updateApps(updatedApps: ArrayList<OtherAppData>) {
        apps.clear()
        apps.addAll(updatedApps)
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AppViewHolder).titleView!!.text = apps[position].title
        holder.descriptionView!!.text = apps[position].description
        Glide.with(mContext).load(apps[position].img_url).into(holder.iconView!!)

        // onclick for the entire item
        holder.cardView!!.setOnClickListener { view ->
            mListener.onAppClicked(apps[position].id!!)
            // Runs after the click has been reported, so the log request starts even when no
            // activity can open the url; then the tap opens nothing.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(apps[position].url))
            try {
                mContext.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // With a null root, the layout attributes set on the row's root in XML are not applied.
        val view = LayoutInflater.from(mContext).inflate(R.layout.other_apps_item_row, null, false)
        return AppViewHolder(view)
    }


    override fun getItemCount(): Int {
        return apps.size
    }


    /**
     * The lookups are nullable, but onBindViewHolder unwraps them with !!, so a row layout without
     * one of these ids crashes at bind time.
     */
    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView? = itemView.findViewById(R.id.tv_title)
        var descriptionView: TextView? = itemView.findViewById(R.id.tv_description)
        var iconView: ImageView? = itemView.findViewById(R.id.img_app_icon)
        var cardView: CardView? = itemView.findViewById(R.id.main)
    }


}
