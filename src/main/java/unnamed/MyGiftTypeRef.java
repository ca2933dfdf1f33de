/*
 * Fastjson TypeReference subclass whose generic superclass records Data<AllPackRespBody> for
 * parsing; it also keeps its MyGiftRequestTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.AllPackRespBody;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.MyGiftRequestTask;

public class MyGiftTypeRef extends TypeReference<Data<AllPackRespBody>> {
    final MyGiftRequestTask task;

    public MyGiftTypeRef(MyGiftRequestTask task) {
        this.task = task;
    }
}
