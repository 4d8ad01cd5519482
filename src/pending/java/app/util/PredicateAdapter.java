/*
 * Feature callback whose mode picks the reaction: mode 0 sets the shared secondary-feature flag on
 * success, and other modes submit a LoadTask unless FensaTix already tracks FeatureLoader. The
 * remaining methods make the same object a folder mapper and several Commons Lang failable
 * predicates and functions, each forwarding to a static helper; the combinators pass this object
 * as their first operand.
 */
package app.util;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.d1_2;
import com.melletix.k9.mailstore.FolderDetailsAccessor;
import com.melletix.k9.mailstore.FolderMapper;
import com.melletix.k9.mailstore.K9BackendStorage;
import com.google.android.material.textfield.TextInputLayout;

import functions.FailableBiPredicates;
import functions.FailableFunctions;
import functions.FailableLongPredicates;
import functions.FailableToLongFunctions;

import loading.FeatureLoader;
import loading.LoadTask;

import org.apache.commons.lang3.function.FailableBiPredicate;
import org.apache.commons.lang3.function.FailableFunction;
import org.apache.commons.lang3.function.FailableLongPredicate;
import org.apache.commons.lang3.function.FailableToLongFunction;

import app.fensatix.FensaTix;

public final class PredicateAdapter implements FeatureManager.Callback, FolderMapper, TextInputLayout.e_2, FailableBiPredicate, FailableFunction, FailableLongPredicate, FailableToLongFunction {
    public final int mode;
    @Override
    public final boolean test(long j) throws Throwable {
        return FailableLongPredicates.test(j);
    }
    @Override
    public final void onCompleted(boolean z) {

            switch (this.mode) {
                case 0:
                    // A false result changes nothing in either mode.
                    if (z) {
                        SdkState.secondaryFeatureEnabled = true;
                        return;
                    }
                    SdkState state = SdkState.INSTANCE;
                    return;
                default:
                    if (z) {
                        FeatureLoader loader = FeatureLoader.INSTANCE;
                        // The load is skipped when FensaTix already tracks FeatureLoader.
                        if (!FensaTix.isTracked(FeatureLoader.class)) {
                            try {
                                // A new LoadTask is created on each call, so every successful
                                // callback that passes the tracking check submits its own task.
                                d1_2.L(new LoadTask());
                            } catch (Throwable t) {
                                // A failure to submit is reported to FensaTix against
                                // FeatureLoader and not rethrown, so the callback returns
                                // normally.
                                FensaTix.reportCrash(FeatureLoader.class, t);
                            }
                        }
                        return;
                    }
                    return;
            }

    }

    @Override
    public FailableLongPredicate and(FailableLongPredicate a) {
        // and, or and negate come in long-predicate and bi-predicate forms, and Java picks the
        // overload by argument type, so passing a bare null is ambiguous at compile time without a
        // cast.
        return FailableLongPredicates.and(this, a);
    }

    @Override
    public final Object apply(Object obj) throws Throwable {
        return FailableFunctions.apply(obj);
    }

    @Override
    public final long applyAsLong(Object obj) throws Throwable {
        return FailableToLongFunctions.applyAsLong(obj);
    }

    @Override
    public final Object map(FolderDetailsAccessor folder) {
        // The mapper ignores mode and hands the folder straight to K9BackendStorage.
        return K9BackendStorage.mapFolder(folder);
    }

    @Override
    public final FailableFunction andThen(FailableFunction failableFunction) {
        return FailableFunctions.andThen(this, failableFunction);
    }

    @Override
    public final FailableFunction compose(FailableFunction failableFunction) {
        return FailableFunctions.compose(this, failableFunction);
    }

    @Override
    public FailableBiPredicate and(FailableBiPredicate a) {
        return FailableBiPredicates.and(this,a);
    }

    @Override
    public FailableBiPredicate negate_3() {
        return FailableBiPredicates.negate(this);
    }

        @Override
        public FailableLongPredicate negate_2() {
            return FailableLongPredicates.negate(this);
        }

        @Override
        public FailableBiPredicate or(FailableBiPredicate a) {
            return FailableBiPredicates.or(this,a);
        }

        @Override
        public FailableLongPredicate or(FailableLongPredicate a) {
            return FailableLongPredicates.or(this,a);
        }

    @Override
    public boolean test(Object obj, Object obj2) throws Throwable {
        // This two-argument test serves FailableBiPredicate, while the single-long test above
        // serves FailableLongPredicate.
        return FailableBiPredicates.test(obj, obj2);
    }

    /**
     * Mode is fixed at construction; 0 selects the secondary-feature branch in onCompleted.
     */
    public PredicateAdapter(int mode) {
        this.mode = mode;
    }

}
