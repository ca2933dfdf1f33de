/*
 * Fastjson TypeReference subclass whose generic superclass records Data<UserLoginRespBody> for
 * parsing; it also keeps its RegisterRequestTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.UserLoginRespBody;
import com.fenvelio.gamestrategy.task.RegisterRequestTask;

public class RegisterTypeRef extends TypeReference<Data<UserLoginRespBody>> {
    final RegisterRequestTask task;

    public RegisterTypeRef(RegisterRequestTask task) {
        this.task = task;
    }
}
