/* Stand-in for the host platform's formula function library: functions by name. */
package kd.bos.entity.function;

import java.util.HashMap;
import java.util.Map;

public class FunctionManage {

    private final Map<String, BOSUDFunction> funcMap = new HashMap<>();

    public Map<String, BOSUDFunction> getFuncMap() {
        return funcMap;
    }
}
