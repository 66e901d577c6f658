/*
 * Loads an HTTP response body fully into a byte array for xUtils, without disk caching.
 * loadFromCache returns null and save2Cache does nothing, so every load goes to the network.
 */
package com.selrelia.android.report.utils.http.loader;

import org.xutils.cache.DiskCacheEntity;
import org.xutils.common.util.IOUtil;
import org.xutils.http.loader.Loader;
import org.xutils.http.request.UriRequest;

import java.io.InputStream;

class ByteArrayLoader extends Loader<byte[]> {
    @Override
    public Loader<byte[]> newInstance() {
        return new ByteArrayLoader();
    }

    @Override
    public byte[] load(final InputStream in) throws Throwable {
        return IOUtil.readBytes(in);
    }

    @Override
    public byte[] load(final UriRequest request) throws Throwable {
        // The request must be sent before its input stream can be read. The stream overload then
        // buffers the whole body, so a large response is held in memory in full.
        request.sendRequest();
        return load(request.getInputStream());
    }

    @Override
    public byte[] loadFromCache(final DiskCacheEntity cacheEntity) throws Throwable {
        return null;
    }

    @Override
    public void save2Cache(UriRequest request) {
    }
}
