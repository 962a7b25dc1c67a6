/*
 * Feeds a RecyclerView with message rows, each showing a greeting built from the current user
 * name, then the message body and the author line. A long press on a row's card opens a yes/no
 * dialog, and "Yes" copies the row's shown text through AppUtils. The adapter keeps the list it
 * was given and refills that same object in updateMessages.
 */
package app.message

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import app.lucky.AppUtils

import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.model.MessageModel

import java.util.ArrayList

/**
 * Holds the caller's list itself rather than a copy, so updateMessages edits that list object;
 * userName is var so a refresh can change the greeting.
 */
class MessageAdapter(
    private val mContext: Context,
    private val messages: ArrayList<MessageModel>,
    private var userName: String
) :
    RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {

    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var messageText: TextView? = itemView.findViewById(R.id.message)
        var cardView: CardView? = itemView.findViewById(R.id.main)
        var messageByText: TextView? = itemView.findViewById(R.id.message_by)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.message_row, parent, false)
        return MessageViewHolder(view)
    }


    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        // The greeting is added at bind time, so the stored message stays unchanged; with userName
        // "User" a row reads "Dear User, Namaste", a line break, then the body.
        holder.messageText!!.text = "Dear $userName, Namaste \n"+messages[position].message

        // Set again on each bind so the listener uses the holder now showing this position;
        // returning true marks the long press as handled.
        holder.cardView?.setOnLongClickListener {

            val dialogBuilder =
                AlertDialog.Builder(mContext)
            dialogBuilder.setTitle("StarPath")
            dialogBuilder.setMessage("Do you want to copy the Message?")
            dialogBuilder.setPositiveButton("Yes") { dialog: DialogInterface, _: Int ->
                AppUtils.copyToClipboard(mContext, holder.messageText!!.text.toString())
                dialog.dismiss()

            }
            dialogBuilder.setNegativeButton("No") { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
            dialogBuilder.create().show()
            true
        }
        if (!(messages[position].messageby.isNullOrEmpty())) {
            holder.messageByText?.text = messages[position].messageby
        } else {
            // A recycled row would otherwise keep the previous message's author.
            holder.messageByText?.text = ""
        }

    }

    fun updateMessages(updatesMessages: ArrayList<MessageModel>, userName: String) {
        this.userName = userName
        // clear runs before addAll, so the argument must be a different list from the one held, or
        // the adapter ends up empty.
        this.messages.clear()
        this.messages.addAll(updatesMessages)
        // Redraws every row, which also applies the new userName to each greeting.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return messages.size
    }

}
