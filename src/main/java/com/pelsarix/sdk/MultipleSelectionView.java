/*
 * Recycler list of checkbox options that supports single or multiple selection. show() loads the
 * options into the adapter and attaches it with a vertical linear layout. Each holder reports taps
 * back to the adapter, which records checked positions in a SparseBooleanArray and keeps a running
 * count of checks. The adapter tells an optional ready listener whether any option is checked, and
 * items() rebuilds the checked options as new OptionItem objects in list order.
 */
package com.pelsarix.sdk;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

public class MultipleSelectionView extends RecyclerView {

    /**
     * The adapter is created together with the view, so a ready listener can be set before show().
     * The same adapter is reused across show() calls.
     */
    public Adapter adapter = new Adapter();

    public MultipleSelectionView(Context context) {
        this(context, null);
    }

    public MultipleSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrayList<InputListChatMessage.OptionItem> items() {
        return adapter.items();
    }

    public interface OnReady {
        /**
         * when ready state update
         * @param ready can continue if true, false if not ready yet
         */
        void onReady(boolean ready);
    }

    /**
     * Call when is ready to state update
     * @param listener that receive the state update
     */
    public void setOnReadyListener(OnReady listener) {
        if (adapter != null) {
            adapter.setOnReadyListener(listener);
        }
    }

    /**
     * Initialise view with selection options and single behaviour
     * @param selection with item lst
     * @param single multiple if false, or single if true
     */
    public void show(InputListChatMessage.Selection selection, boolean single) {
        // This replaces the options and clears the checked positions. single must be set before
        // setAdapter, because holders receive the flag only when onCreateViewHolder creates them.
        adapter.items(selection.options());
        adapter.single(single);
        setAdapter(adapter);
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public static final class Adapter extends RecyclerView.Adapter<Holder> {

        public boolean single;
        public OnReady onReadyListener;
        /**
         * Counts checked options in multiple mode. In single mode any tap sets it to 1.
         */
        public int checks = 0;
        public ArrayList<InputListChatMessage.OptionItem> items;
        public SparseBooleanArray result;

        private Adapter() {}

        /**
         * The list starts null, so items(List) must run before the adapter is attached.
         */
        @Override public int getItemCount() {
            return items.size();
        }

        public ArrayList<InputListChatMessage.OptionItem> items() {
            ArrayList<InputListChatMessage.OptionItem> checkedItems = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                // SparseBooleanArray.get returns false for positions never set, so untouched
                // options are skipped.
                if (result.get(i)) {
                    checkedItems.add(
                        new InputListChatMessage.OptionItem(items.get(i).id(),
                            items.get(i).severity(),
                            items.get(i).title()));
                }
            }
            return checkedItems;
        }

        public void items(List<InputListChatMessage.OptionItem> values) {
            this.items = new ArrayList<>(values);
            this.result = new SparseBooleanArray(values.size());

        }

        @Override public void onBindViewHolder(MultipleSelectionView.Holder holder, int position) {
            holder.option(items.get(position), result.get(position));
            holder.check(result.get(position));
            holder.onCheck(new Holder.OnCheckListener() {
                @Override public void onCheck(int position, boolean checked) {
                    Adapter.this.onItemChecked(position, checked);
                }
            });
        }

        @Override public MultipleSelectionView.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pager_layout_multiple_selection_item, parent, false), single);
        }

        public void setOnReadyListener(OnReady onReadyListener) {
            this.onReadyListener = onReadyListener;
        }

        /**
         * In multiple mode, checking positions 0 and 2 brings checks to 2, and unchecking 2 brings
         * it to 1, so the ready listener still gets true. In single mode the array is cleared and
         * only the tapped position is stored, and notifyDataSetChanged rebinds every row so
         * previously checked boxes show as unchecked.
         */
        private void onItemChecked(int position, boolean checked) {
            if (single) {
                result.clear();
                result.put(position, checked);
                checks = 1;
                notifyDataSetChanged();
            } else {
                result.put(position, checked);
                checks = checked ? checks + 1 : checks - 1;
            }
            if (onReadyListener != null) {
                onReadyListener.onReady(checks > 0);
            }
        }

        public void single(boolean single) {
            this.single = single;
        }
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public boolean isSingle;
        public final CheckBox optionView;
        public OnCheckListener listener;


        public Holder(View view, boolean single) {
            super(view);
            this.isSingle = single;
            // A tap anywhere on the row goes through onItemClick. In single mode check() forces
            // the box on first, so the adapter always receives checked=true. In multiple mode the
            // box's current state is reported as it stands.
            view.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View view) {
                    Holder.this.onItemClick(view);
                }
            });
            optionView = (CheckBox) view.findViewById(R.id.multiple_selection_option);
            optionView.setChecked(false);
        }

        private void onItemClick(View view) {
            if (listener != null ) {
                check();
                listener.onCheck(getAdapterPosition(), optionView.isChecked());
            }
        }

        private void check() {
            if (isSingle) {
                optionView.setChecked(true);
            }
        }

        public void check(boolean checked) {
            optionView.setChecked(checked);
        }

        public void onCheck(OnCheckListener listener) {
            this.listener = listener;
        }

        public void option(InputListChatMessage.OptionItem option, boolean checked) {
            optionView.setText(option.title());
            optionView.setChecked(checked);
        }

        public interface OnCheckListener {
            void onCheck(int position, boolean checked);
        }
    }
}
