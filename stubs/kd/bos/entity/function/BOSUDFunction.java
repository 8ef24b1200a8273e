/* Stand-in for the host platform's user-defined formula function. */
package kd.bos.entity.function;

import kd.bos.entity.botp.runtime.CRExpressionContext;

public interface BOSUDFunction {

    String getName();

    Object call(Object... args);

    /** An instance of this function bound to the given context. */
    BOSUDFunction getInstance(CRExpressionContext expContext);
}
