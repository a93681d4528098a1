// Stand-in for android.support.annotation.NonNull of the Android Support Library (not served by any
// registry here): a marker that a parameter must not be null. Like the original it is kept in the
// class files only and checks nothing at run time.
package android.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a parameter that must not be null.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.PARAMETER)
public @interface NonNull {
}
