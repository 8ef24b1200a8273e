/* Stand-in for the host platform's operation result: the messages an operation gave. */
package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.List;

public class OperationResult {

    private final List<IOperateInfo> allErrorInfo = new ArrayList<>();

    public void setAllErrorInfo(List<OperateErrorInfo> errorInfos) {
        allErrorInfo.clear();
        allErrorInfo.addAll(errorInfos);
    }

    public List<IOperateInfo> getAllErrorOrValidateInfo() {
        return allErrorInfo;
    }
}
