/*
 * 替身（stand-in）：代替 PI3000 框架中的表映射注解（框架的 ORM 不可获得）。
 */
package nariis.pi3000.framework.ormapping;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TableMapping {
	String fullTableName();
}
