/*
 * Binds activity_messenger.xml to typed references for the main messenger screen: app bar, content
 * area, conversation and message list containers, two search views, floating action button,
 * navigation parts, snackbar container and toolbar. inflate builds the tree and calls bind, which
 * checks the required views in a fixed order and throws on the first one missing, naming its
 * resource id. The root itself is used as drawerLayout, and statusBar is looked up but allowed to
 * be absent.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.view.WhitableToolbar;

/**
 * Holds the view references for views in activity_messenger.xml
 */
public final class ActivityMessengerBinding implements ViewBinding {
    /**
     * Kept as a plain View, so bind accepts whatever root type the layout variant uses.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final CoordinatorLayout content;

    @NonNull
    public final FrameLayout conversationListContainer;

    @NonNull
    public final FrameLayout conversationSearchList;

    /**
     * Separate from searchView; bind looks it up under conversation_search_view.
     */
    @NonNull
    public final MaterialSearchView conversationSearchView;

    /**
     * Same object as rootView; bind assigns the root here instead of searching for a child.
     */
    @NonNull
    public final View drawerLayout;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final FrameLayout messageListContainer;

    /**
     * Typed as a plain View, so bind does no cast for it and checks only that it is present.
     */
    @NonNull
    public final View navBarDivider;

    @NonNull
    public final NavigationView navigationView;

    @NonNull
    public final MaterialSearchView searchView;

    @NonNull
    public final FrameLayout snackbarContainer;

    // Not present in every layout variant, so it may be null.
    public final View statusBar;

    @NonNull
    public final WhitableToolbar toolbar;

    /**
     * Inflates with no parent and no attach, so the root's XML layout params are not applied.
     */
    @NonNull
    public static ActivityMessengerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMessengerBinding inflate(@NonNull LayoutInflater inflater,
                                                   ViewGroup parent, boolean attachToParent) {
        // A non-null parent only supplies layout params here; attaching is done by addView below,
        // which needs a non-null parent when attachToParent is true.
        View view = inflater.inflate(R.layout.activity_messenger, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    private ActivityMessengerBinding(@NonNull View rootView, @NonNull AppBarLayout appBarLayout,
                                     @NonNull CoordinatorLayout content,
                                     @NonNull FrameLayout conversationListContainer,
                                     @NonNull FrameLayout conversationSearchList,
                                     @NonNull MaterialSearchView conversationSearchView,
                                     @NonNull View drawerLayout,
                                     @NonNull FloatingActionButton fab,
                                     @NonNull FrameLayout messageListContainer,
                                     @NonNull View navBarDivider,
                                     @NonNull NavigationView navigationView,
                                     @NonNull MaterialSearchView searchView,
                                     @NonNull FrameLayout snackbarContainer, View statusBar,
                                     @NonNull WhitableToolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.content = content;
        this.conversationListContainer = conversationListContainer;
        this.conversationSearchList = conversationSearchList;
        this.conversationSearchView = conversationSearchView;
        this.drawerLayout = drawerLayout;
        this.fab = fab;
        this.messageListContainer = messageListContainer;
        this.navBarDivider = navBarDivider;
        this.navigationView = navigationView;
        this.searchView = searchView;
        this.snackbarContainer = snackbarContainer;
        this.statusBar = statusBar;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityMessengerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // A view found with an unexpected class fails its cast with ClassCastException rather than
        // reaching the missing-id message.
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.content;
            CoordinatorLayout content = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.conversation_list_container;
            FrameLayout conversationListContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (conversationListContainer == null) {
                break missingId;
            }

            id = R.id.conversation_search_list;
            FrameLayout conversationSearchList = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (conversationSearchList == null) {
                break missingId;
            }

            id = R.id.conversation_search_view;
            MaterialSearchView conversationSearchView = (MaterialSearchView) ViewBindings.findChildViewById(rootView, id);
            if (conversationSearchView == null) {
                break missingId;
            }

            // No lookup and no null check: the root is taken as the drawer layout whatever its
            // type.
            View drawerLayout = rootView;

            id = R.id.fab;
            FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }

            id = R.id.message_list_container;
            FrameLayout messageListContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (messageListContainer == null) {
                break missingId;
            }

            id = R.id.nav_bar_divider;
            View navBarDivider = ViewBindings.findChildViewById(rootView, id);
            if (navBarDivider == null) {
                break missingId;
            }

            id = R.id.navigation_view;
            NavigationView navigationView = (NavigationView) ViewBindings.findChildViewById(rootView, id);
            if (navigationView == null) {
                break missingId;
            }

            id = R.id.search_view;
            MaterialSearchView searchView = (MaterialSearchView) ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.snackbar_container;
            FrameLayout snackbarContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (snackbarContainer == null) {
                break missingId;
            }

            // id is not updated and there is no null check, so a missing status bar never ends the
            // block and never appears in the error message; statusBar is then stored as null.
            View statusBar = ViewBindings.findChildViewById(rootView, R.id.status_bar);

            id = R.id.toolbar;
            // If the toolbar is missing, id was just set to R.id.toolbar, so the message names the
            // toolbar even though status_bar was looked up in between.
            WhitableToolbar toolbar = (WhitableToolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order; swapping two values of the same
            // type, such as the two MaterialSearchView or the FrameLayout values, would still
            // compile but bind the wrong views.
            return new ActivityMessengerBinding(rootView, appBarLayout, content, conversationListContainer, conversationSearchList, conversationSearchView, drawerLayout, fab, messageListContainer, navBarDivider, navigationView, searchView, snackbarContainer, statusBar, toolbar);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message; an
        // id with no matching resource makes it throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
