package blocked.search.adapter;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public interface ChangeableAdapter {
	
	/**
	 * Returns the adapter's state map, declared never null.
	 */
	@NotNull
	HashMap<String, com.privatia.shield.blocked.domain.model.EmailStmlInfo> getState();
	
	abstract void notifyItemChanged(int position, Object payload);
}
