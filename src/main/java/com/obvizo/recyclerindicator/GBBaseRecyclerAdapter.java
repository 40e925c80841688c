/*
 * Turns a list of data objects into indicators through generateIndicator, and lets each
 * indicator's class decide the cell type. Indicator classes get view type numbers in the order
 * they are first seen. A holder is built by the first indicator of that class, and each bind has
 * the item's own indicator refresh the cell. Clicks go to the listener with the indicator and the
 * holder's current position.
 */
package com.obvizo.recyclerindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose items are indicators: each data object given to addListData is turned into an
 * indicator by the subclass, and the indicator builds and refreshes its own cell.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class GBBaseRecyclerAdapter<T> extends RecyclerView.Adapter<GBRecyclerViewHolder> {

    public interface OnClickRecyclerAdapterViewListener {
        void onItemClick(View view, GBRecyclerViewIndicator<View, Object, BaseUIParameters> item, int position);
    }

    protected final Context mContext;
    protected final GBBaseAdapterConfigs mConfigs;
    protected final String mSectionId;
    protected final List<GBRecyclerViewIndicator> mIndicators = new ArrayList<>();
    // Indicator classes in first-seen order; a view type is an index into this list. It is not
    // cleared with the indicators, so type numbers stay the same across addListData calls.
    private final List<Class<?>> mViewTypes = new ArrayList<>();
    private OnClickRecyclerAdapterViewListener mOnClickListener;

    public GBBaseRecyclerAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId) {
        mContext = context;
        mConfigs = configs;
        mSectionId = sectionId;
    }

    protected abstract GBRecyclerViewIndicator generateIndicator(T item);

    /**
     * Adds an indicator for each item; with clearPrevious the list shown is replaced. A null list
     * adds nothing.
     */
    public void addListData(List<T> list, boolean clearPrevious) {
        if (clearPrevious) {
            mIndicators.clear();
        }
        if (list != null) {
            for (T item : list) {
                mIndicators.add(generateIndicator(item));
            }
        }
        notifyDataSetChanged();
    }

    public GBBaseAdapterConfigs getConfigs() {
        return mConfigs;
    }

    public void setOnClickRecyclerAdapterViewListener(OnClickRecyclerAdapterViewListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> type = mIndicators.get(position).getClass();
        // Example: indicators of classes A, B, A give view types 0, 1, 0.
        if (!mViewTypes.contains(type)) {
            mViewTypes.add(type);
        }
        return mViewTypes.indexOf(type);
    }

    @NonNull
    @Override
    public GBRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GBRecyclerViewIndicator indicator = null;
        // Any indicator of the class can build the cell, because per-item data is only applied in
        // onBindViewHolder.
        for (GBRecyclerViewIndicator candidate : mIndicators) {
            if (candidate.getClass() == mViewTypes.get(viewType)) {
                indicator = candidate;
                break;
            }
        }
        GBRecyclerViewHolder holder = new GBRecyclerViewHolder(indicator.getViewCell(parent.getContext(), parent));
        indicator.initCell(holder, indicator.getUIParameters(mSectionId));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull GBRecyclerViewHolder holder, int position) {
        GBRecyclerViewIndicator indicator = mIndicators.get(position);
        // The column position is always 0 in this adapter.
        indicator.refreshCell(holder, this, indicator.getUIParameters(mSectionId), position, 0);
        holder.itemView.setOnClickListener(view -> {
            if (mOnClickListener != null) {
                // The position is read at click time, so it follows moves made after the bind.
                mOnClickListener.onItemClick(view, indicator, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mIndicators.size();
    }
}
