/*
 * A RecyclerView that follows every normal layout request with one extra layout pass, posted to
 * the view's message queue. Repeated requestLayout calls made before that pass runs collapse into
 * a single posted task through the layoutPending flag, which the task clears.
 */
package com.privatia.shield.blocked.ui.email;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecentEmailsRecyclerView extends RecyclerView {
    /**
     * True while a posted layout task is waiting; this stops a task from being posted for every
     * request.
     */
    public boolean layoutPending = false;

    public RecentEmailsRecyclerView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RecentEmailsRecyclerView(@NonNull Context context, AttributeSet attributeSet, int i10) {
        super(context, attributeSet, i10);
    }

    @Override
    public final void requestLayout() {
        super.requestLayout();
        if (!this.layoutPending) {
            this.layoutPending = true;
            post(new Runnable() {
                @Override
                @SuppressLint("WrongCall")
                public final void run() {
                    RecentEmailsRecyclerView recentEmailsRecyclerView = RecentEmailsRecyclerView.this;
                    // Cleared first, so a requestLayout made during this pass can schedule another
                    // one.
                    recentEmailsRecyclerView.layoutPending = false;
                    // Lays the view out again at its current bounds, then calls onLayout directly
                    // with changed set to false and the same bounds.
                    recentEmailsRecyclerView.layout(recentEmailsRecyclerView.getLeft(), recentEmailsRecyclerView.getTop(), recentEmailsRecyclerView.getRight(), recentEmailsRecyclerView.getBottom());
                    RecentEmailsRecyclerView recentEmailsRecyclerView2 = RecentEmailsRecyclerView.this;
                    recentEmailsRecyclerView2.onLayout(false, recentEmailsRecyclerView2.getLeft(), recentEmailsRecyclerView2.getTop(), recentEmailsRecyclerView2.getRight(), recentEmailsRecyclerView2.getBottom());
                }
            });
        }
    }
}
