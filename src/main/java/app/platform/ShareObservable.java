/*
 * Base for share targets that supply a name and an Intent; subscribe rejects a null Observer, runs
 * the subclass's subscribeActual and rethrows its failures.
 */
package app.platform;

import android.content.Intent;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Observer;

public abstract class ShareObservable
{
    public ShareObservable() {}

    public ShareObservable(int i) {}

    public abstract void subscribeActual(Observer observer);

    public void subscribe(Observer observer)
    {
        ObjectHelper.requireNonNull(observer, "observer is null");

        try
        {
            subscribeActual(observer);
        }
        catch (NullPointerException ex) {
            throw ex;
        }
        catch (Throwable ex) {
            // Fatal errors propagate from here; any other failure goes to RxJavaPlugins.onError
            // and is then rethrown as a NullPointerException with the original as its cause.
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);

            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(ex);
            throw npe;
        }
    }

    public abstract String getName();

    public abstract Intent createIntent();

    /**
     * When b equals a, float division gives infinity or NaN, not an exception.
     */
    public static float inverseLerp(float a, float b, float x) {
        // For a=2, b=6 and x=3 this gives 0.25; an x outside a..b gives a value outside 0..1.
        return (x - a) / (b - a);
    }
}
