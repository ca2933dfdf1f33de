/*
 * Fastjson TypeReference subclass whose generic superclass records Data<FloatMessageRespBody> for
 * parsing; it also keeps its FloatDataCollectTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.FloatMessageRespBody;
import com.fenvelio.gamestrategy.task.FloatDataCollectTask;

public class FloatDataCollectTypeRef extends TypeReference<Data<FloatMessageRespBody>> {
    final FloatDataCollectTask task;

    public FloatDataCollectTypeRef(FloatDataCollectTask task) {
        this.task = task;
    }
}
