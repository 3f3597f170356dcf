/*
 * 替身（stand-in）：代替 PI3000 框架中的业务实体基类（框架的 ORM 不可获得）。
 */
package nariis.pi3000.framework.businessentity;

import java.io.Serializable;

public abstract class BusinessEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}
