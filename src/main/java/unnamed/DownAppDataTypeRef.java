/*
 * Fastjson TypeReference subclass whose generic superclass records Data<Body> for parsing; it also
 * keeps its DownAppDataTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.DownAppDataTask;

public class DownAppDataTypeRef extends TypeReference<Data<Body>> {
    final DownAppDataTask task;

    public DownAppDataTypeRef(DownAppDataTask task) {
        this.task = task;
    }
}
