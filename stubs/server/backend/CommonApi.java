/*
 * Backend replacement (not the real server): Common/UploadImages, the multipart upload of images (the
 * avatar, evaluation photos). Each file part is stored and served back at its path on the image host.
 */
package backend;

import com.alibaba.fastjson.JSONArray;

import java.util.Map;

public class CommonApi {
    static void register(BackendServer s) {
        // files "file" or "file[0]", "file[1]", ... in the order of their names; answers their paths in that order
        s.on("Common/UploadImages", params -> {
            JSONArray paths = new JSONArray();
            for (Map.Entry<String, byte[]> file : s.files().entrySet()) {
                String path = "upload/" + params.get("userId") + "_" + (s.images.size() + 1) + ".jpg";
                s.images.put(path, file.getValue());
                paths.add(path);
            }
            return BackendServer.ok(paths);
        });
    }
}
