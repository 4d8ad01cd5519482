/*
 * Implements zzeo with a stateless object whose zza ignores both its File and zzep arguments and
 * always returns zzen.zzxl.
 */
package app.translate;

import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzen;
import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzeo;
import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzep;

import java.io.File;

public final class DefaultFileStatusProvider
		implements zzeo
{
	/**
	 * The class has no fields, so this one shared instance can serve every caller.
	 */
	public static final DefaultFileStatusProvider instance = new DefaultFileStatusProvider();

	// Reports the same status for every file.
	@Override
	public final zzen zza(File file, zzep info)
	{return zzen.zzxl;}
}
