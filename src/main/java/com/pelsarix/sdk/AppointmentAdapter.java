/*
 * Backs the appointments RecyclerView with a growing list of rows: a row without an appointment is
 * a section header, and a row with one shows provider, speciality, date and avatar. Pages are
 * appended through appointmentDataList, and an optional loading row sits after the last item while
 * showLoadingMore is set. getItemViewType picks the row kind by position, onCreateViewHolder
 * inflates the matching layout and onBindViewHolder fills it. Taps on appointment rows go through
 * a debounced listener to the callback set with setCallback.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of AppointmentsView: section headers (entries without appointment) and appointments, then a
 * loading row while the next page loads.
 */
final class AppointmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType; onCreateViewHolder throws for any other value.
     */
    private static final int VIEW_TYPE_SECTION = 0;
    private static final int VIEW_TYPE_APPOINTMENT = 1;
    private static final int VIEW_TYPE_LOADING = 2;

    private final Context context;
    private final ImageDownloader imageDownloader;
    /**
     * Rows only grow here: pages are appended and nothing in this adapter removes or clears them.
     */
    private final List<AppointmentDataClass> items = new ArrayList<>();
    private AppointmentSelectedListener callback;
    /**
     * When true, one extra loading row is counted after the items, at position items.size().
     */
    private boolean showLoadingMore;

    AppointmentAdapter(Context context, ImageDownloader imageDownloader) {
        this.context = context;
        this.imageDownloader = imageDownloader;
    }

    public void setCallback(AppointmentSelectedListener callback) {
        this.callback = callback;
    }

    /**
     * Appends a page of rows after the ones already shown.
     */
    public void appointmentDataList(List<AppointmentDataClass> page) {
        // Only the inserted range is announced, so existing rows stay in place. For example, with
        // 3 rows shown and a page of 2, positions 3 and 4 are announced, and a loading row already
        // showing moves down past them.
        int start = items.size();
        items.addAll(page);
        notifyItemRangeInserted(start, page.size());
    }

    public void showLoadingMoreBottomView() {
        // The guard stops a second call from announcing a row that already exists; the loading row
        // goes in right after the last item.
        if (showLoadingMore) return;
        showLoadingMore = true;
        notifyItemInserted(items.size());
    }

    public void hideLoadingMoreBottomView() {
        // Removes the row at items.size(), which is where the loading row sits after any pages
        // appended while it showed.
        if (!showLoadingMore) return;
        showLoadingMore = false;
        notifyItemRemoved(items.size());
    }

    @Override
    public int getItemCount() {
        return showLoadingMore ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the items is the loading row; with 5 items and loading shown, position
        // 5 gives VIEW_TYPE_LOADING.
        if (position >= items.size()) return VIEW_TYPE_LOADING;
        return items.get(position).getAppointment() == null ? VIEW_TYPE_SECTION : VIEW_TYPE_APPOINTMENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_SECTION:
                return new SectionHolder(inflater.inflate(R.layout.pager_layout_recyclerview_section, parent, false));
            case VIEW_TYPE_APPOINTMENT:
                return new AppointmentHolder(inflater.inflate(R.layout.pager_layout_appointment_item, parent, false));
            case VIEW_TYPE_LOADING:
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the
                // loading row only shows its layout and needs no binding.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.pager_layout_item_loading, parent, false)) {
                };
            default:
                throw new IllegalStateException("Unsupported View type");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The loading holder matches neither branch and is left as inflated.
        if (holder instanceof SectionHolder) {
            ((SectionHolder) holder).title.setText(items.get(position).getSectionTitle());
        } else if (holder instanceof AppointmentHolder) {
            ((AppointmentHolder) holder).bind(items.get(position).getAppointment());
        }
    }

    private static final class SectionHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        SectionHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.section_text);
        }
    }

    /**
     * An inner class, so binding can read the adapter's context and imageDownloader and clicks can
     * reach the current callback.
     */
    private final class AppointmentHolder extends RecyclerView.ViewHolder {
        private final ImageView avatar;
        private final TextView name;
        private final TextView speciality;
        private final TextView date;
        /**
         * Set on each bind, so a recycled holder's click reports the appointment it shows now.
         */
        private Appointment appointment;

        AppointmentHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.appointment_avatar);
            name = itemView.findViewById(R.id.appointment_provider_name);
            speciality = itemView.findViewById(R.id.appointment_provider_speciality);
            date = itemView.findViewById(R.id.appointment_date);
            itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick() {
                    // The callback is read at click time, so one set after the rows are bound
                    // still gets the tap; when no callback is set, or before the first bind, the
                    // tap is ignored.
                    if (callback != null && appointment != null) {
                        callback.onAppointmentSelected(appointment);
                    }
                }
            });
        }

        void bind(Appointment appointment) {
            this.appointment = appointment;
            name.setText(appointment.providerName());
            // A null speciality falls back to the default string, but an empty one is shown as it
            // is.
            speciality.setText(appointment.providerSpeciality() == null
                    ? context.getString(R.string.pager_appointment_provider_default)
                    : appointment.providerSpeciality());
            // The date text comes from a string resource that combines the short date and the
            // hour.
            date.setText(context.getString(R.string.pager_placeholder_appointment_date,
                    appointment.shortDate(), appointment.hour()));
            // The gender placeholder shows when there is no avatar URL and while a given one
            // loads.
            int placeholder = appointment.isMale() ? R.drawable.pager_ic_avatar_male
                    : appointment.isFemale() ? R.drawable.pager_ic_avatar_female : R.drawable.pager_ic_avatar_neutral;
            if (StringUtils.isNullOrEmpty(appointment.avatar())) {
                avatar.setImageResource(placeholder);
            } else {
                imageDownloader.download(appointment.avatar(), avatar,
                        new ImageDownloader.Options.Builder().fit().centerInside().placeholder(placeholder).build());
            }
        }
    }
}
