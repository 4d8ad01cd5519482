/*
 * Contract for an adapter that exposes a non-null map of EmailStmlInfo keyed by String and can be
 * told that the item at a position changed.
 */
package blocked.search.adapter;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface ChangeableAdapter {
	
	@NotNull
	Map<String, com.privatia.shield.blocked.domain.model.EmailStmlInfo> getState();
	
	abstract void notifyItemChanged(int position, Object payload);
}
