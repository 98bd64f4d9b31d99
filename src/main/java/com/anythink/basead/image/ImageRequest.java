/*
 * Downloads one image by url and keeps it locally: load requests go to the shared dispatcher, the
 * fetched stream is written to the disk cache under the url, and the saved file is recorded in the
 * image cache registry under that same url. Pause and finish need no handling.
 */
package com.anythink.basead.image;

import com.anythink.basead.common.CacheKeyBuilder;
import com.anythink.basead.resource.DiskCacheWriter;
import com.anythink.core.common.network.request.LoadRequest;
import com.anythink.core.common.network.request.RequestDispatcher;
import com.anythink.core.common.res.image.BaseImageResource;

import java.io.InputStream;
import java.util.Map;

public final class ImageRequest extends BaseImageResource {

    private final String type;

    public ImageRequest(String url) {
        super(url);
        type = "a";
    }

    @Override
    public final void onFinish() {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public final void onResult(LoadRequest request) {
        // The request is handed to the shared dispatcher with the fixed argument 5, not loaded
        // here.
        RequestDispatcher.getInstance().submit(request, 5);
    }

    @Override
    public final boolean saveStream(InputStream stream) {
        // the instance is fetched first; the write itself is a static call
        DiskCacheWriter.getInstance();
        // The writer's result is returned as this save's outcome.
        return DiskCacheWriter.write(url, stream, 3);
    }

    @Override
    public final void saveResource(String imageUrl, String savePath) {
        // The registry entry is keyed by this resource's url, not by imageUrl; its value is built
        // from imageUrl and savePath.
        ImageCacheRegistry.getInstance().put(url, CacheKeyBuilder.build(imageUrl, savePath));
    }
}
