/*
 * Binding for the other-apps screen, with an apps area and a login area. The list's recycler view
 * stays private, so its adapter is set only through setAdapter.
 */
package com.ralberia.luckynumber.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ralberia.dailyluckynumber.R;

public class OtherAppsFragmentBinding extends ViewDataBinding {
    public final LinearLayout appsLayout;
    public final LinearLayout loginLayout;
    private final RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;

    public OtherAppsFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        appsLayout = root.findViewById(R.id.apps_layout);
        loginLayout = root.findViewById(R.id.login_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * The adapter is kept for getAdapter and attached to the recycler view immediately; null
     * removes the current adapter.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }
}
