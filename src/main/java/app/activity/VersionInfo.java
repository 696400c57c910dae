/*
 * Annotation holding a version name and code. SOURCE retention means the compiler drops it, so
 * nothing can read it at run time.
 */
package app.activity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE,
        ElementType.TYPE_PARAMETER, ElementType.PARAMETER,
        ElementType.TYPE, ElementType.METHOD})
public @interface VersionInfo {
    String versionName();
    int versionCode();
}
