package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.CategoryRespBody;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.GameCategoryRequestTask;

/**
 * Subclassing keeps Data<CategoryRespBody> visible to fastjson at runtime, which erasure would
 * otherwise drop.
 */
public class GameCategoryTypeRef extends TypeReference<Data<CategoryRespBody>> {
    final GameCategoryRequestTask task;

    public GameCategoryTypeRef(GameCategoryRequestTask task) {
        this.task = task;
    }
}
