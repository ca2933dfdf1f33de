/*
 * Fastjson TypeReference subclass whose generic superclass records Data<Body> for parsing; it also
 * keeps its UploadPhotoTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.UploadPhotoTask;

public class UploadPhotoTypeRef extends TypeReference<Data<Body>> {
    final UploadPhotoTask task;

    public UploadPhotoTypeRef(UploadPhotoTask task) {
        this.task = task;
    }
}
