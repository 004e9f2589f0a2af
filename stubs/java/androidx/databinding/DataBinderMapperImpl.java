// Stand-in for the mapper the data-binding compiler generates in the app module (the build here
// runs no data-binding compiler): DataBindingUtil loads it by this name, and it hands every layout
// to the app's own mapper, com.telmerel.sixjfkd.DataBinderMapperImpl, and that one's dependencies.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.telmerel.sixjfkd.DataBinderMapperImpl());
    }
}
