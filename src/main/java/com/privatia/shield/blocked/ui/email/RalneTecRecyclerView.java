package com.privatia.shield.blocked.ui.email;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RalneTecRecyclerView extends RecyclerView {
    public boolean layoutPending = false;

    public RalneTecRecyclerView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RalneTecRecyclerView(@NonNull Context context, AttributeSet attributeSet, int i10) {
        super(context, attributeSet, i10);
    }

    /**
     * Coalesces layout requests: at most one posted relayout is pending at a time.
     */
    @Override
    public final void requestLayout() {
        super.requestLayout();
        if (!this.layoutPending) {
            this.layoutPending = true;
            post(new Runnable() {
                @Override
                @SuppressLint("WrongCall")
                public final void run() {
                    RalneTecRecyclerView ralneTecRecyclerView = RalneTecRecyclerView.this;
                    // Clearing the flag before laying out lets a requestLayout made during this
                    // layout schedule another pass.
                    ralneTecRecyclerView.layoutPending = false;
                    ralneTecRecyclerView.layout(ralneTecRecyclerView.getLeft(), ralneTecRecyclerView.getTop(), ralneTecRecyclerView.getRight(), ralneTecRecyclerView.getBottom());
                    RalneTecRecyclerView ralneTecRecyclerView2 = RalneTecRecyclerView.this;
                    // Calls onLayout directly, with changed=false and the current bounds, after
                    // layout(); hence the WrongCall suppression.
                    ralneTecRecyclerView2.onLayout(false, ralneTecRecyclerView2.getLeft(), ralneTecRecyclerView2.getTop(), ralneTecRecyclerView2.getRight(), ralneTecRecyclerView2.getBottom());
                }
            });
        }
    }
}
