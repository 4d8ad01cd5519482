/*
 * A ViewModel exposing a title LiveData preset to "Spam Screen". Because setValue must run on the
 * main thread, construction must run there too.
 */
package ui.hilt;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

public final class SpamScreenViewModel extends ViewModel {
	
	@NotNull
	public final MutableLiveData<String> title;

	public SpamScreenViewModel() {
		MutableLiveData<String> liveData = new MutableLiveData<>();
		liveData.setValue("Spam Screen");
		title = liveData;
	}
}
