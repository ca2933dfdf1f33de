package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GuidePageRespBody;
import com.fenvelio.gamestrategy.task.GameColumnRequestTask;

/**
 * Subclassing keeps Data<GuidePageRespBody> visible to fastjson at runtime despite erasure.
 */
public class GameColumnTypeRef extends TypeReference<Data<GuidePageRespBody>> {
    final GameColumnRequestTask task;

    public GameColumnTypeRef(GameColumnRequestTask task) {
        this.task = task;
    }
}
