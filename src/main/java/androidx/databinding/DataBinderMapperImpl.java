package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name: it joins the app's own mapper, which in turn
 * collects the libraries' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ixlevel.whochat.DataBinderMapperImpl());
  }
}
