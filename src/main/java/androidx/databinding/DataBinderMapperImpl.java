package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: the app's own mapper, which brings in the base adapters one.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.renvoro.sm.DataBinderMapperImpl());
  }
}
