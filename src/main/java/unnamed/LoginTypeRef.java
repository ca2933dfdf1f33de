/*
 * Fastjson TypeReference subclass whose generic superclass records Data<UserLoginRespBody> for
 * parsing; it also keeps its LoginRequestTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.UserLoginRespBody;
import com.fenvelio.gamestrategy.task.LoginRequestTask;

public class LoginTypeRef extends TypeReference<Data<UserLoginRespBody>> {
    final LoginRequestTask task;

    public LoginTypeRef(LoginRequestTask task) {
        this.task = task;
    }
}
