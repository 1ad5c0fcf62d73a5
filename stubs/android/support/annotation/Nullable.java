// Stand-in for the support library's @Nullable annotation: documentation only.
package android.support.annotation;

import java.lang.annotation.Documented;

@Documented
public @interface Nullable {
}
