/*
 * Fastjson TypeReference subclass whose generic superclass records Data<Body> for parsing; it also
 * keeps its LikeGameRequestTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.LikeGameRequestTask;

public class LikeGameTypeRef extends TypeReference<Data<Body>> {
    final LikeGameRequestTask task;

    public LikeGameTypeRef(LikeGameRequestTask task) {
        this.task = task;
    }
}
