// Stand-in for the old support library's Fragment: ARouter's annotation processor looks this type up by name.
package android.support.v4.app;

public class Fragment {}
