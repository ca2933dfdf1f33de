/*
 * Fastjson TypeReference subclass whose generic superclass records Data<PushRespBody> for parsing;
 * it also keeps its PushRequestTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.PushRespBody;
import com.fenvelio.gamestrategy.task.PushRequestTask;

public class PushTypeRef extends TypeReference<Data<PushRespBody>> {
    final PushRequestTask task;

    public PushTypeRef(PushRequestTask task) {
        this.task = task;
    }
}
