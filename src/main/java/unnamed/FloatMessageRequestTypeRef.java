/*
 * Fastjson TypeReference subclass whose generic superclass records Data<FloatMessageRespBody> for
 * parsing; it also keeps its FloatMessageRequestTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.FloatMessageRespBody;
import com.fenvelio.gamestrategy.task.FloatMessageRequestTask;

public class FloatMessageRequestTypeRef extends TypeReference<Data<FloatMessageRespBody>> {
    final FloatMessageRequestTask task;

    public FloatMessageRequestTypeRef(FloatMessageRequestTask task) {
        this.task = task;
    }
}
