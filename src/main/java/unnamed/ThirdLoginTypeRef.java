/*
 * Fastjson TypeReference subclass whose generic superclass records Data<UserLoginRespBody> for
 * parsing; it also keeps its ThirdLoginRequestTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.UserLoginRespBody;
import com.fenvelio.gamestrategy.task.ThirdLoginRequestTask;

public class ThirdLoginTypeRef extends TypeReference<Data<UserLoginRespBody>> {
    final ThirdLoginRequestTask task;

    public ThirdLoginTypeRef(ThirdLoginRequestTask task) {
        this.task = task;
    }
}
