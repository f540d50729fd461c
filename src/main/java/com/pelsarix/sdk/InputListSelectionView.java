/*
 * Shows the options of a selection message as a list of checkboxes, in single or multiple mode,
 * and tracks which ones are checked. show() passes the options and mode to the adapter and
 * attaches it. The adapter keeps a position-to-checked map and a count of checked rows. Each tap
 * reported by a Holder updates both and tells the OnReady listener whether any row is checked. The
 * map is saved and restored with the view state, and items() returns the checked options.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InputListSelectionView extends RecyclerView {

	private static final String CUSTOM_STATE = "customState";
	private static final String VIEW_STATE = "viewState";

	/**
	 * One adapter instance lives as long as the view, so show() can run again without losing the
	 * checked map, and setOnReadyListener works before or after show().
	 */
	private final Adapter adapter = new Adapter();

	public InputListSelectionView(Context context) {
		this(context, null);
	}

	public InputListSelectionView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@NonNull
	public ArrayList<InputListChatMessage.OptionItem> items() {
		return adapter.items();
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			// Replaces the adapter's map with the saved one and recounts checked rows, so the
			// listener learns whether something was already checked. The inner RecyclerView state
			// is then unwrapped for super; a non-Bundle state goes to super unchanged.
			adapter.result = (HashMap<Integer, Boolean>) bundle.getSerializable(CUSTOM_STATE);
			adapter.restoreCheckState();
			state = bundle.getParcelable(VIEW_STATE);
		}
		super.onRestoreInstanceState(state);
	}

	@Override
	@NonNull
	public Parcelable onSaveInstanceState() {
		Parcelable viewState = super.onSaveInstanceState();
		// Packs RecyclerView's own state and the checked map under the same two keys that
		// onRestoreInstanceState reads back.
		Bundle bundle = new Bundle();
		bundle.putParcelable(VIEW_STATE, viewState);
		bundle.putSerializable(CUSTOM_STATE, adapter.result);
		return bundle;
	}

	public void setOnReadyListener(OnReady onReadyListener) {
		if (adapter != null) {
			adapter.setOnReadyListener(onReadyListener);
		}
	}

	public void show(InputListChatMessage.Selection selection) {
		final boolean isSingle = selection instanceof InputListChatMessage.SingleSelection;
		adapter.items(selection.options());
		// The mode is set before setAdapter because each holder reads it only once, when it is
		// created.
		adapter.single(isSingle);
		setAdapter(adapter);
		setLayoutManager(new LinearLayoutManager(getContext()));
	}

	public interface OnReady {
		void onReady(boolean ready);
	}

	public static final class Adapter extends RecyclerView.Adapter<Holder> {
		private int checks = 0;
		private HashMap<Integer, Boolean> result;
		private OnReady onReadyListener;
		private ArrayList<InputListChatMessage.OptionItem> items;
		private boolean single;

		private Adapter() {
		}

		/**
		 * Walks the options in order and builds a new OptionItem for each position whose entry is
		 * TRUE. For example, entries {0: true, 1: false, 2: true} yield options 0 and 2; positions
		 * with no entry are skipped.
		 */
		public ArrayList<InputListChatMessage.OptionItem> items() {
			ArrayList<InputListChatMessage.OptionItem> selection = new ArrayList<>();
			for (int index = 0; index < items.size(); index++) {
				if (Boolean.TRUE.equals(result.get(index))) {
					selection.add(new InputListChatMessage.OptionItem(
							items.get(index).id(),
							items.get(index).severity(),
							items.get(index).title()));
				}
			}
			return selection;
		}

		public void items(List<InputListChatMessage.OptionItem> items) {
			this.items = new ArrayList<>(items);
			// The map is created only if none exists, so a map restored from saved state before
			// show() survives the new option list.
			if (this.result == null) {
				this.result = new HashMap<>(items.size());
			}
		}

		@Override
		public void onBindViewHolder(@NonNull Holder holder, int position) {
			// A row with no map entry is shown unchecked.
			boolean state = result.get(position) != null ? result.get(position) : false;
			holder.option(items.get(position), state);
			holder.check(state);
			holder.onCheck((index, checked) -> {
				if (single) {
					// Only the tapped option stays checked; refresh every other row
					result.clear();
					result.put(index, checked);
					checks = 1;
					notifyItemRangeChanged(0, index);
					notifyItemRangeChanged(index + 1, items.size());
				} else {
					result.put(index, checked);
					// Each tap moves the count by one. Checking rows 0 and 2 gives 2 (ready);
					// unchecking both brings it back to 0 (not ready).
					checks = checked ? checks + 1 : checks - 1;
				}
				if (onReadyListener != null) {
					onReadyListener.onReady(checks > 0);
				}
			});
		}

		@NonNull
		@Override
		public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new Holder(LayoutInflater
					.from(parent.getContext())
					.inflate(R.layout.pager_layout_input_list_selection_item, parent, false), single);
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		public void restoreCheckState() {
			for (boolean checked : result.values()) {
				if (checked) {
					this.checks++;
				}
			}
			if (onReadyListener != null) {
				onReadyListener.onReady(checks > 0);
			}
		}

		public void setOnReadyListener(OnReady onReadyListener) {
			this.onReadyListener = onReadyListener;
		}

		public void single(boolean single) {
			this.single = single;
		}
	}

	public static final class Holder extends RecyclerView.ViewHolder {
		private final CheckBox optionView;
		private final boolean isSingle;
		private OnCheckListener listener;

		// In single mode a tap always leaves the option checked
		private void check() {
			if (isSingle) {
				optionView.setChecked(true);
			}
		}

		public void check(boolean checked) {
			optionView.setChecked(checked);
		}

		public Holder(@NonNull View itemView, boolean isSingle) {
			super(itemView);
			this.isSingle = isSingle;
			optionView = itemView.findViewById(R.id.selection_option);
			optionView.setChecked(false);

			itemView.setOnClickListener(v -> {
				if (listener != null) {
					check();
					// Sends the tapped row's current adapter position and the checkbox's state
					// after the tap. Taps do nothing until the adapter has set a listener.
					listener.onCheck(getAdapterPosition(), optionView.isChecked());
				}
			});
		}

		public void onCheck(OnCheckListener listener) {
			this.listener = listener;
		}

		public void option(InputListChatMessage.OptionItem optionItem, boolean check) {
			optionView.setText(optionItem.title());
			optionView.setChecked(check);
		}

		public interface OnCheckListener {
			void onCheck(int position, boolean checked);
		}
	}
}
