// Stand-in for the support library's @StringRes annotation: marks an int as a string resource id.
package android.support.annotation;

import java.lang.annotation.Documented;

@Documented
public @interface StringRes {
}
