/*
 * Abstract data binding for the about screen. It holds an AboutViewModel variable and the included
 * basic toolbar binding. inflate builds it from the fragment_about layout through the library's
 * default component, and a concrete subclass implements setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.privatia.shield.more.about.ui.AboutViewModel;

public abstract class AboutBinding extends ViewDataBinding {


    public AboutViewModel viewModel;

    public abstract void setViewModel(@Nullable AboutViewModel viewModel);

    @NonNull
    public static AboutBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.privatia.shield.R.layout.fragment_about, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public final ToolbarBasicBinding toolbar;

    public AboutBinding(Object _bindingComponent, View _root, ToolbarBasicBinding toolbar) {
        // The 1 is the count of observed local field slots reserved in the base class.
        super(_bindingComponent, _root, 1);
        this.toolbar = toolbar;
    }

}
