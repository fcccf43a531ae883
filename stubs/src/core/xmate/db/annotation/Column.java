// Stand-in for the maker's xmate db ORM (core.xmate.db.annotation.Column): maps a field to a column;
// isId marks the INTEGER PRIMARY KEY AUTOINCREMENT column.
package core.xmate.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();

    boolean isId() default false;
}
