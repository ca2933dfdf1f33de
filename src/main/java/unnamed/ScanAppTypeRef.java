/*
 * Fastjson TypeReference subclass whose generic superclass records Data<ScanRespBody> for parsing;
 * it also keeps its ScanAppRequestTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.ScanRespBody;
import com.fenvelio.gamestrategy.task.ScanAppRequestTask;

public class ScanAppTypeRef extends TypeReference<Data<ScanRespBody>> {
    final ScanAppRequestTask task;

    public ScanAppTypeRef(ScanAppRequestTask task) {
        this.task = task;
    }
}
