/*
 * Fastjson TypeReference subclass whose generic superclass records Data<NewGuideRespBody> for
 * parsing; it also keeps its PersonPlayGameRequestTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;
import com.fenvelio.gamestrategy.task.PersonPlayGameRequestTask;

public class PersonPlayGameTypeRef extends TypeReference<Data<NewGuideRespBody>> {
    final PersonPlayGameRequestTask task;

    public PersonPlayGameTypeRef(PersonPlayGameRequestTask task) {
        this.task = task;
    }
}
