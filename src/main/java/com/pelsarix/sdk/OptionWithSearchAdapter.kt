/*
 * Shows grouped options as a searchable RecyclerView list of header rows and checkbox rows.
 * setOptions flattens each group into one header container followed by its option containers, and
 * getFilter narrows that full list into the displayed list that every count, view-type, bind and
 * id lookup reads. Selection lives in each container's selected flag: a row tap flips it and
 * reports the option through the listener, and unSelectOption clears it from outside. Both lists
 * hold the same container objects, so a flag changed through one is seen through the other.
 */
package com.pelsarix.sdk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

internal class OptionWithSearchAdapter(val listener: OptionItemSelected) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Full flattened list in group order; the search filter reads only from this list, never from
     * the filtered one.
     */
    private var options = ArrayList<OptionsDataContainer>()
    /**
     * Rows currently shown; after setOptions or an empty search this is the very same list object
     * as options.
     */
    private var optionsFiltered = ArrayList<OptionsDataContainer>()

    override fun getItemCount() = optionsFiltered.size

    /**
     * Appends to any options already held rather than replacing them; for example, two groups of 2
     * and 3 options give 7 rows: header, 2 options, header, 3 options.
     */
    fun setOptions(optionGroupList: List<InputListChatMessage.OptionGroup>) {
        for (optionGroup in optionGroupList) {
            options.add(OptionsDataContainer(title = optionGroup.groupTitle(), isHeader = true))
            for (option in optionGroup.options()) {
                options.add(OptionsDataContainer(optionItem = option))
            }
        }

        optionsFiltered = options
        setHasStableIds(true)
    }

    fun unSelectOption(optionItem: InputListChatMessage.OptionItem) {
        // Matches by id against the full list, so the flag is cleared even while the option is
        // filtered out of view.
        val selectedItem = options.firstOrNull { o -> o.optionItem != null && o.optionItem.id() == optionItem.id() }
        selectedItem?.selected = false
        // indexOf uses data-class equality on the container just cleared; when no option matched,
        // it looks up null and gets -1.
        val idx = optionsFiltered.indexOf(selectedItem)
        // The option may be hidden by the current search filter
        if (idx >= 0) {
            optionsFiltered[idx].selected = false
            notifyItemChanged(idx)
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val charString = constraint?.toString() ?: ""
                // An empty or null query brings back the full list, headers included.
                val filtered = if (charString.isEmpty()) {
                    options
                } else {
                    // Headers are dropped from any search result, and the match ignores case, so
                    // "app" keeps "Apple" and "Pineapple" but no group titles.
                    options.filter { o -> !o.isHeader && o.optionItem?.title()?.contains(charString, true) == true }
                        .let {
                            // Copied into an ArrayList because publishResults casts the results to
                            // that type.
                            val filteredList = ArrayList<OptionsDataContainer>()
                            for (item in it) {
                                filteredList.add(item)
                            }
                            filteredList
                        }
                }

                return FilterResults().apply { values = filtered }
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Null results show an empty list.
                optionsFiltered = (results?.values ?: arrayListOf<OptionsDataContainer>()) as ArrayList<OptionsDataContainer>
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val rowType = if (optionsFiltered[position].isHeader) {
            RowType.HEADER
        }else {
            RowType.ROW
        }
        // HEADER maps to ordinal 0 and ROW to 1; onCreateViewHolder turns them back into holder
        // types.
        return rowType.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the ROW ordinal gets a header row.
        val viewHolder: RecyclerView.ViewHolder = if (viewType == RowType.ROW.ordinal) {
            OptionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.pager_layout_input_list_selection_item, parent, false)
            )
        } else {
            HeaderViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.pager_layout_input_list_selection_header, parent, false)
            )
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val optionsDataContainer = optionsFiltered[position]
        if (holder is HeaderViewHolder) {
            holder.bind(optionsDataContainer)
        }else if (holder is OptionViewHolder) {
            holder.bind(optionsDataContainer)
        }
    }

    override fun getItemId(position: Int): Long {
        // Option rows use their option id; header rows have no option item and fall back to the
        // base adapter's id.
        return optionsFiltered[position].optionItem?.id()?.toLong() ?: super.getItemId(position)
    }

    inner class OptionViewHolder(val view: View): RecyclerView.ViewHolder(view), View.OnClickListener {
        /**
         * Container from the latest bind, read back when the row is tapped.
         */
        private var item: OptionsDataContainer? = null

        fun bind(item: OptionsDataContainer) {
            view.setOnClickListener(this)
            val cb = view.findViewById<CheckBox>(R.id.selection_option)
            this.item = item

            cb.text = item.optionItem?.title()
            cb.setChecked(item.selected)
        }

        override fun onClick(v: View) {
            // Flips the flag on the shared container, so later binds show the new state; with no
            // bound item there is nothing to flip or report.
            item?.selected = !(item?.selected ?: false)
            item?.optionItem?.let {
                listener.onOptionItemSelected(it)
            }
        }
    }

    inner class HeaderViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        fun bind(item: OptionsDataContainer) {
            view.findViewById<TextView>(R.id.header_title).text = item.title
        }
    }

    interface OptionItemSelected {
        fun onOptionItemSelected(optionItem: InputListChatMessage.OptionItem)
    }

    enum class RowType {
        HEADER, ROW
    }

    /**
     * Serves both row kinds: headers set title and isHeader, options set optionItem. Equality
     * covers all four fields, selected included.
     */
    data class OptionsDataContainer(
        val optionItem: InputListChatMessage.OptionItem? = null,
        val title: String? = null,
        val isHeader: Boolean = false,
        var selected: Boolean = false
    )
}
