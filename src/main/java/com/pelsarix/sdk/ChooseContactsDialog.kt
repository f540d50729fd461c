/*
 * Shows a bottom sheet listing a fixed list of contacts, each row giving a code and a phone value
 * formatted for the device's country. Tapping a row hands that value to Intents.openPhone and
 * closes the sheet. The dialog builds the list in its constructor. The inner adapter reads the
 * dialog's contacts and country code, and its inner view holder reaches the dialog's dismiss().
 */
package com.pelsarix.sdk

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

class ChooseContactsDialog(
    val ctx: Context,
    val title: String,
    val contacts: List<ProviderContact>,
) : ThemedBottomSheetDialog(ContextThemeWrapper(ctx, ResourceIds.style.Pager_Theme_Dialog)) {

    /**
     * Country of the default locale, read once at construction and used as the region hint when
     * formatting; with "US", a value of 6505551234 is shown as (650) 555-1234.
     */
    private val defaultISOCode: String = Locale.getDefault().country

    init {
        val content = View.inflate(ctx, ResourceIds.layout.pager_layout_search_provider_contacts_list, null)
        val listView: RecyclerView = content.findViewById(ResourceIds.id.contact_list)
        val titleView: TextView = content.findViewById(ResourceIds.id.contact_list_title)
        titleView.text = "Call $title"
        setContentView(content)

        listView.layoutManager = LinearLayoutManager(listView.context, RecyclerView.VERTICAL, false)
        listView.adapter = ContactsAdapter()
        listView.addItemDecoration(DividerItemDecoration(listView.context, LinearLayoutManager.VERTICAL))
    }

    inner class ContactsAdapter : RecyclerView.Adapter<ContactsAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val codeView: TextView = itemView.findViewById(ResourceIds.id.contact_code)
            val valueView: TextView = itemView.findViewById(ResourceIds.id.contact_value)

            init {
                itemView.setOnClickListener {
                    // If value() is null, nothing is opened, but the sheet is still dismissed
                    // below.
                    contacts[adapterPosition].value()?.let { value ->
                        Intents.openPhone(ctx, value)
                    }
                    dismiss()
                }
            }
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            viewHolder.codeView.text = contacts[position].code()
            val formatted = contacts[position].value()?.let {
                // formatNumber returns null when it cannot format the value, so the next line
                // falls back to the raw value; a null value leaves the row's number text empty.
                PhoneNumberUtils.formatNumber(it, defaultISOCode)
            }
            viewHolder.valueView.text = formatted ?: contacts[position].value()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            val rowView = LayoutInflater
                .from(viewGroup.context)
                .inflate(ResourceIds.layout.pager_layout_search_provider_contact_item, viewGroup, false)
            return ViewHolder(rowView)
        }

        override fun getItemCount(): Int = contacts.size
    }
}
