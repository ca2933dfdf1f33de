/*
 * Fastjson TypeReference subclass whose generic superclass records Data<UserLoginRespBody> for
 * parsing; it also keeps its ModifyUserInfoTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.UserLoginRespBody;
import com.fenvelio.gamestrategy.task.ModifyUserInfoTask;

public class ModifyUserInfoTypeRef extends TypeReference<Data<UserLoginRespBody>> {
    final ModifyUserInfoTask task;

    public ModifyUserInfoTypeRef(ModifyUserInfoTask task) {
        this.task = task;
    }
}
