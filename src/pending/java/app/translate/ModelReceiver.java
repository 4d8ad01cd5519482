/*
 * Handles any broadcast by posting a q0_2 built from the stored zze and the value 2 to the Handler
 * from zzdl.zzdc(). The Context and Intent are never read, and onReceive returns without waiting
 * for that posted work.
 */
package app.translate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.billingclient.api.q0_2;
import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzdl;
import com.google.firebase.ml.naturallanguage.translate.internal.zze;

public final class ModelReceiver
	extends BroadcastReceiver
{
	public final zze manager;

	public ModelReceiver(zze manager)
	{
		this.manager = manager;
		return;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		Handler handler = zzdl.zzdc().getHandler();
		handler.post(new q0_2(manager, 2));
		return;
	}
}
