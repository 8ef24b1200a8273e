/* Stand-in for the host platform's formula visitor: collects the functions a formula calls that the engine does not define. */
package kd.bos.entity.function;

import java.util.LinkedHashSet;
import java.util.Set;

public class UDFunctionVisitor {

    private final Set<String> funcNames = new LinkedHashSet<>();

    public Set<String> getFuncNames() {
        return funcNames;
    }
}
