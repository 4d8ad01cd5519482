/*
 * A plain RecyclerView.ViewHolder that only wraps the given item view, with a view-type constant
 * of 0.
 */
package blocked.search.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {
	
	public static final int VIEW_TYPE = 0;
	
	public EmptyViewHolder(View itemView) {
		super(itemView);
	}
}
