/*
 * Fastjson TypeReference subclass whose generic superclass records Data<Body> for parsing; it also
 * keeps its ModifyPasswordRequestTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.ModifyPasswordRequestTask;

public class ModifyPasswordTypeRef extends TypeReference<Data<Body>> {
    final ModifyPasswordRequestTask task;

    public ModifyPasswordTypeRef(ModifyPasswordRequestTask task) {
        this.task = task;
    }
}
