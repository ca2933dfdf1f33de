/*
 * Fastjson TypeReference subclass whose generic superclass records Data<RandUserNameRespBody> for
 * parsing; it also keeps its RandUserNameRequestTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.RandUserNameRespBody;
import com.fenvelio.gamestrategy.task.RandUserNameRequestTask;

public class RandUserNameTypeRef extends TypeReference<Data<RandUserNameRespBody>> {
    final RandUserNameRequestTask task;

    public RandUserNameTypeRef(RandUserNameRequestTask task) {
        this.task = task;
    }
}
