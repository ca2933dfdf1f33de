/*
 * Fastjson TypeReference subclass whose generic superclass records Data<LoginRespBody> for
 * parsing; it also keeps its SessionRequestTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.LoginRespBody;
import com.fenvelio.gamestrategy.task.SessionRequestTask;

public class SessionTypeRef extends TypeReference<Data<LoginRespBody>> {
    final SessionRequestTask task;

    public SessionTypeRef(SessionRequestTask task) {
        this.task = task;
    }
}
