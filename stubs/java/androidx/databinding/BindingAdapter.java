// Stand-in for androidx.databinding's runtime (@BindingAdapter), which no registry serves: marks a method that
// the data-binding compiler calls for layout attributes (the generated bindings call it directly).
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface BindingAdapter {
    String[] value();

    boolean requireAll() default true;
}
