package androidx.databinding;

/**
 * The mapper that DataBindingUtil looks up: it joins the app's mapper, which names the app's
 * layouts and pulls in the messenger's and the base adapters' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // by name, as for a feature module: loaded on the first layout that no mapper knows yet
    addMapper("com.privatia.shield");
  }
}
