/*
 * Binds activity_compose.xml, a RelativeLayout screen with a toolbar inside a holder, a recipient
 * entry field, a recent contacts list, a progress bar, a floating action button and a bottom bar.
 * inflate builds the tree and calls bind, which finds each child by id in alphabetical order of id
 * and throws on the first one missing, naming its resource id.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ex.chips.RecipientEditTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.roughike.bottombar.BottomBar;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.view.WhitableToolbar;

/**
 * Holds the view references for views in activity_compose.xml
 */
public final class ActivityComposeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Written with its full class name, but it is the same WhitableToolbar type that bind casts
     * to.
     */
    @NonNull
    public final xyz.fenvaria.messenger.shared.view.WhitableToolbar toolbar;

    @NonNull
    public final BottomBar bottomNavigation;

    @NonNull
    public final RecipientEditTextView contactEntry;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final RecyclerView recentContacts;

    @NonNull
    public final FrameLayout toolbarHolder;

    @NonNull
    public static ActivityComposeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent with no attach, so the root's XML layout params are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public View getRoot() {
        return this.getRootView();
    }

    @NonNull
    public static ActivityComposeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        // The parent only supplies layout params here; addView below does the attaching and needs
        // a non-null parent when attachToParent is true.
        View view = inflater.inflate(R.layout.activity_compose, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public RelativeLayout getRootView() {
        return this.rootView;
    }

    /**
     * Parameter order differs from field declaration order: toolbar comes sixth here but is
     * declared first, so callers must follow this signature, as bind does.
     */
    private ActivityComposeBinding(@NonNull RelativeLayout rootView, @NonNull BottomBar bottomNavigation, @NonNull
                                   RecipientEditTextView contactEntry, @NonNull FloatingActionButton fab, @NonNull
                                   ProgressBar loading, @NonNull RecyclerView recentContacts, @NonNull
                                   WhitableToolbar toolbar, @NonNull FrameLayout toolbarHolder) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
        this.contactEntry = contactEntry;
        this.fab = fab;
        this.loading = loading;
        this.recentContacts = recentContacts;
        this.toolbar = toolbar;
        this.toolbarHolder = toolbarHolder;
    }

    @NonNull
    public static ActivityComposeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Lookups run in alphabetical order of id, which decides which id the error names when
            // several views are missing; for example, with both fab and loading absent the message
            // names fab.
            id = R.id.bottom_navigation;
            BottomBar bottomNavigation = (BottomBar) ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }

            id = R.id.contact_entry;
            RecipientEditTextView contactEntry = (RecipientEditTextView) ViewBindings.findChildViewById(rootView, id);
            if (contactEntry == null) {
                break missingId;
            }

            id = R.id.fab;
            FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.recent_contacts;
            RecyclerView recentContacts = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recentContacts == null) {
                break missingId;
            }

            id = R.id.toolbar;
            WhitableToolbar toolbar = (WhitableToolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_holder;
            FrameLayout toolbarHolder = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (toolbarHolder == null) {
                break missingId;
            }

            // The root cast needs a RelativeLayout root, otherwise ClassCastException is thrown
            // after all lookups have succeeded.
            return new ActivityComposeBinding((RelativeLayout) rootView, bottomNavigation, contactEntry, fab, loading, recentContacts, toolbar, toolbarHolder);
        }
        // Reached only through a break, with id holding the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
