package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads by name: the app module's mappers, each of which
 * brings the mappers of the modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.lanmenex.smartlife.main.DataBinderMapperImpl());
    addMapper(new com.lanmenex.smartlife.login.DataBinderMapperImpl());
    addMapper(new com.lanmenex.smartlife.scan.DataBinderMapperImpl());
    addMapper(new com.lanmenex.smartlife.device.DataBinderMapperImpl());
  }
}
