/*
 * Binding for the message screen layout. It exposes the refresh, empty and content views but keeps
 * the recycler view private, so the list adapter is attached only through setAdapter. setViewModel
 * makes the notification time text open the view model's time picker.
 */
package com.ralberia.luckynumber.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.message.MessageViewModel;
import com.ralberia.dailyluckynumber.R;

public class LayoutMessageBinding extends ViewDataBinding {
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final TextView emptyView;
    public final LinearLayout contentLayout;
    public final TextView notificationTimeText;
    private final RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private MessageViewModel viewModel;

    public LayoutMessageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        emptyView = root.findViewById(R.id.empty_view);
        contentLayout = root.findViewById(R.id.content_layout);
        notificationTimeText = root.findViewById(R.id.notification_time_text);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * Stores the adapter and attaches it to the recycler view at once; passing null detaches the
     * current one.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public MessageViewModel getViewModel() {
        return viewModel;
    }

    /**
     * The listener calls the view model passed here; a later call replaces it.
     */
    public void setViewModel(MessageViewModel viewModel) {
        this.viewModel = viewModel;
        notificationTimeText.setOnClickListener(v -> viewModel.openTimePicker());
    }
}
