/*
 * Dialog click listener in which kind 0 invokes the target as a Kotlin function. Any other kind
 * passes the target, as an activity, with the dialog and button to
 * PermissionsUtils.requestMainPermissions.
 */
package app.sms.messages;

import android.app.Activity;
import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

import xyz.fenvaria.messenger.shared.util.PermissionsUtils;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    
    public final Object target;
    /**
     * Takes the target before the kind.
     */
    public PermissionDialogClickListener( Object target, int kind) {
        this.kind = kind;
        this.target = target;

    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ((Function0) target).invoke();
                break;
            default:
                PermissionsUtils.requestMainPermissions((Activity) target, dialog, which);
        }
    }
}
