/*
 * Abstract data binding for an editable row in the advanced blocking settings. It holds an Input
 * item as viewModel, AdvancedBlockItemCallbacks as dialogModel and a single EditText. A subclass
 * implements both setters.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.privatia.shield.more.block_settings.ui.BlockListItem.Input;

import app.settings.AdvancedBlockItemCallbacks;

public abstract class BlockEditBinding extends ViewDataBinding {

    public Input viewModel;

    public AdvancedBlockItemCallbacks dialogModel;

    public abstract void setViewModel(@Nullable Input viewModel);

    public abstract void setDialogModel(@Nullable AdvancedBlockItemCallbacks dialogModel);


    @NonNull
    public final EditText editText;

    public BlockEditBinding(Object _bindingComponent, View _root, EditText editText) {
        // One observed local field slot is reserved in the base class.
        super(_bindingComponent, _root, 1);
        this.editText = editText;
    }

    public static BlockEditBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return new SearchBarBinding(inflater.inflate(com.privatia.shield.R.layout.item_advanced_blocking_item_select_list_header, root, attachToRoot), null);
    }

}
