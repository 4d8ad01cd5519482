/*
 * Turns a list of models and a task's matching list of Boolean results into the set of models
 * whose flag is true.
 */
package app.translate;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateRemoteModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ModelFilterContinuation
    implements Continuation
{
	public final Object models;

	public ModelFilterContinuation(ArrayList models)
	{
		this.models = models;
		return;
	}

	// Keeps the models whose result at the same index is true.
	@Override
	public final Object then(Task task)
	{
		List models = (List)this.models;
		List results = (List)task.getResult();
		HashSet found = new HashSet();
		// The loop is bounded by the results size, so extra models are ignored and a shorter
		// models list throws. For example, models [A, B, C] with results [true, false, true] give
		// {A, C}.
		for(int i = 0; i < results.size(); ++i)
		{
			if(((Boolean)results.get(i)).booleanValue())
				found.add((FirebaseTranslateRemoteModel)models.get(i));
		}

		// A HashSet is returned, so the input order is lost and a model repeated in the list
		// appears once.
		return found;
	}
}
