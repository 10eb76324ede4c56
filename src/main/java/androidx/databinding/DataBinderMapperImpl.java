package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil loads by name; it hands layouts to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.evtefen.misalarmas.DataBinderMapperImpl());
  }
}
